/*
 * Covers MainMenu: launch counting and the splash, the banner slider with its indicator, the
 * category grid and its failure cases, the offline dialog, the favourites button, the drawer, the
 * store link, and back presses that ask for a rating or leave with an interstitial. Launch state
 * in the default SharedPreferences, "rate" and "rated", carries from one launch to the next within
 * a test.
 */
package com.cd.s6;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainMenuTest extends AppTest {

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void launchShowsSplashAndCountsLaunchesUntilRated() {
		MainMenu menu = launchMainMenu();
		assertEquals(1, logged("StartAppSDK", "init"));
		assertEquals(1, logged("StartAppAd", "showSplash"));
		assertNotNull(((TextView) menu.findViewById(R.id.tvMaterial)).getTypeface());
		assertEquals(1, prefs().getInt("rate", 0));
		launchMainMenu();
		assertEquals(2, prefs().getInt("rate", 0));

		// Once rated and pro, a launch neither counts nor shows a splash: rate stays at 2 and the
		// splash count stays at 2 from the two earlier launches.
		prefs().edit().putBoolean("rated", true).commit();
		NavigationDrawerFragment.isPro = true;
		launchMainMenu();
		assertEquals(2, prefs().getInt("rate", 0));
		assertEquals(2, logged("StartAppAd", "showSplash"));
	}

	@Test
	public void bannerSliderPagesThroughTheBannersAndWrapsUntilTheMenuIsGone() throws Exception {
		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
		MainMenu menu = controller.get();
		AutoScrollLoopViewPager pager = (AutoScrollLoopViewPager) menu.findViewById(R.id.picslooper);
		CircleIndicator indicator = (CircleIndicator) menu.findViewById(R.id.indicator);
		assertEquals(3, pager.getAdapter().getCount());
		// Waits until the first banner page shows its loaded 160 by 80 image.
		waitForBitmap((ImageView) pager.getChildAt(0), 160, 80);

		// The asserts pair currentPage 2 with pager item 1 and currentPage 1 with item 0, so the
		// pager sits one below currentPage.
		waitFor(() -> menu.currentPage == 2);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, indicator.getChildCount());
		assertTrue(indicator.getChildAt(1).isSelected());
		assertFalse(indicator.getChildAt(0).isSelected());

		waitFor(() -> menu.currentPage == 3);
		// After the third banner the counter wraps back to 1, so paging loops 1, 2, 3, 1.
		waitFor(() -> menu.currentPage == 1);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(indicator.getChildAt(0).isSelected());

		// Destroying the menu must stop the slider: after 3.2 s and an idle looper the counter is
		// still 1.
		controller.pause().stop().destroy();
		Thread.sleep(3200);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, menu.currentPage);
	}

	@Test
	public void categoryGridShowsTheCatalogAndOpensSubCategory() throws Exception {
		GridView grid = loadedGrid(launchMainMenu());
		assertEquals(2, grid.getAdapter().getCount());
		View cell = tapCell(grid, 1);
		assertEquals("Space", text(cell, R.id.grid_name));
		assertEquals("2", text(cell, R.id.grid_text));
		waitForBitmap((ImageView) cell.findViewById(R.id.grid_image), 64, 64);

		Intent intent = nextStarted();
		assertEquals(SubCategory.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("categoryId", -1));
		assertEquals("2", intent.getStringExtra("categoryName"));
		assertEquals("Space", intent.getStringExtra("categoryTitle"));

		assertEquals(2, loadedGrid(launchMainMenu()).getAdapter().getCount());
	}

	@Test
	public void unreachableOrUnreadableCatalogLeavesTheGridEmpty() throws Exception {
		// Binds a free loopback port and closes it, so the proxy port then has no listener and
		// every request fails to connect.
		java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		// A failed catalog request still sets a grid adapter, one with no categories.
		assertEquals(0, loadedGrid(launchMainMenu()).getAdapter().getCount());
		// Sets the catalog server as proxy again; fetching a PNG then gives a body that is not a
		// JSON object, which Jsonparser turns into an empty object.
		startCatalog();
		assertEquals(0, new Jsonparser().makeHttpRequest("http://catalog.example/SamsungApp/images/banner1.png", "GET",
				new ArrayList<NameValuePair>()).length());
	}

	@Test
	public void noConnectionDialogRetriesUntilOnline() throws Exception {
		NetworkInfo connected = connectivity().getActiveNetworkInfo();
		// With no active network ConnectionDetector reports offline; the original info is kept to
		// restore later.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		MainMenu menu = launchMainMenu();
		Dialog offline = ShadowDialog.getLatestDialog();
		// Try again while still offline closes this dialog and shows a new one.
		offline.findViewById(R.id.tryAgain).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(offline, again);
		assertTrue(again.isShowing());
		assertFalse(offline.isShowing());

		shadowOf(connectivity()).setActiveNetworkInfo(connected);
		// Once online, try again closes the dialog and the grid loads its two categories.
		again.findViewById(R.id.tryAgain).performClick();
		assertFalse(again.isShowing());
		assertEquals(2, loadedGrid(menu).getAdapter().getCount());
	}

	@Test
	public void favouritesButtonFollowsTheFavouritesAndOpensThem() {
		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
		MainMenu menu = controller.get();
		ImageView fav = (ImageView) menu.findViewById(R.id.imgFav);
		// This menu is not in the launched list that the cleanup cancels, so its timer is
		// cancelled here.
		menu.swipeTimer.cancel();
		assertEquals(R.drawable.fav_blank, shadowOf(fav.getDrawable()).getCreatedFromResId());

		List<NameValuePair> favourite = new ArrayList<NameValuePair>();
		favourite.add(new BasicNameValuePair("id", "101"));
		SingleTonImages.getInstance().favimage.add(favourite);
		// Pause and resume make the menu look at the favourites again, and the icon becomes the
		// filled one once the list holds an entry.
		controller.pause().resume();
		assertEquals(R.drawable.fav_fill, shadowOf(fav.getDrawable()).getCreatedFromResId());

		fav.performClick();
		assertEquals(FavActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void menuIconOpensTheDrawerAndBackClosesIt() {
		MainMenu menu = launchMainMenu();
		// The drawer starts hidden; the menu icon shows it, and the first back closes it without
		// finishing the activity.
		View drawer = menu.getFragmentManager().findFragmentById(R.id.navigation).getView();
		assertNotEquals(View.VISIBLE, drawer.getVisibility());
		tapMenuIcon(menu);
		assertEquals(View.VISIBLE, drawer.getVisibility());
		menu.onBackPressed();
		assertNotEquals(View.VISIBLE, drawer.getVisibility());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void playStoreButtonOpensTheStorePage() {
		launchMainMenu().findViewById(R.id.web).performClick();
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.cd.samsung", intent.getDataString());
	}

	@Test
	public void backAtTheFifthLaunchAsksForARating() {
		// The stored 4 becomes 5 at this launch, and back then asks for a rating instead of
		// leaving, setting rate to 0.
		prefs().edit().putInt("rate", 4).commit();
		MainMenu menu = launchMainMenu();
		menu.onBackPressed();
		assertFalse(menu.isFinishing());
		assertEquals(0, prefs().getInt("rate", -1));
		Dialog rate = ShadowDialog.getLatestDialog();

		rate.findViewById(R.id.rateIt).performClick();
		assertTrue(prefs().getBoolean("rated", false));
		assertEquals("https://play.google.com/store/apps/details?id=com.cd.s6", nextStarted().getDataString());

		// rate is set to 3 so the cancel's reset to 0 can be seen; cancel also finishes the menu,
		// and neither choice shows an interstitial.
		prefs().edit().putInt("rate", 3).commit();
		rate.findViewById(R.id.rateCancel).performClick();
		assertEquals(0, prefs().getInt("rate", -1));
		assertTrue(menu.isFinishing());
		assertEquals(0, logged("StartAppAd", "showAd"));
	}

	@Test
	public void backOtherwiseLeavesWithAnInterstitial() {
		// Back below the fifth launch finishes with one interstitial; a pro user leaves without
		// one, so the count stays at 1.
		MainMenu menu = launchMainMenu();
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
		assertEquals(1, logged("StartAppAd", "showAd"));

		NavigationDrawerFragment.isPro = true;
		launchMainMenu().onBackPressed();
		assertEquals(1, logged("StartAppAd", "showAd"));
	}
}
