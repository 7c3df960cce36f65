/*
 * Tests WallpaperActivity opened through the category grid: the id shown, swipes through the
 * category's wallpapers that stop at both ends, preview mode, setting the wallpaper, saving to
 * storage, sharing, and adding favourites with no repeats. Every test opens the first category,
 * Nature, whose wallpapers have ids 101 to 103.
 */
package com.cd.s6;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

public class WallpaperActivityTest extends AppTest {

	@Test
	public void showsTheImageOfTheGivenId() throws Exception {
		WallpaperActivity wallpaper = openWallpaper(openCategory(0), 1);
		assertEquals("102", shownId(wallpaper));
		assertEquals(90, shown(wallpaper.image).getWidth());
	}

	@Test
	public void swipesMoveThroughTheListAndStopAtItsEnds() throws Exception {
		WallpaperActivity wallpaper = openWallpaper(openCategory(0), 1);
		// A vertical fling is ignored; only horizontal flings change the wallpaper.
		fling(wallpaper, 0, -200);
		assertEquals("102", shownId(wallpaper));
		// A left swipe goes forward, 102 to 103; another left on the last item stays on 103.
		fling(wallpaper, -200, 0);
		assertEquals("103", shownId(wallpaper));
		fling(wallpaper, -200, 0);
		assertEquals("103", shownId(wallpaper));
		// Two right swipes go back to 101 and a third stays there, so neither end wraps.
		fling(wallpaper, 200, 0);
		fling(wallpaper, 200, 0);
		assertEquals("101", shownId(wallpaper));
		fling(wallpaper, 200, 0);
		assertEquals("101", shownId(wallpaper));
	}

	@Test
	public void previewHidesTheMenuUntilTappedOrBack() throws Exception {
		WallpaperActivity wallpaper = openWallpaper(openCategory(0), 0);
		View menu = wallpaper.findViewById(R.id.multiple_actions);
		View preview = wallpaper.findViewById(R.id.imagePreview);
		int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		// Preview hides the action menu, shows the preview view and goes full screen; a tap on the
		// image or a back press leaves it.
		wallpaper.findViewById(R.id.action_Preview).performClick();
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(View.VISIBLE, preview.getVisibility());
		// Masking with the flag checks only that bit, whatever other window flags are set.
		assertEquals(fullscreen, wallpaper.getWindow().getAttributes().flags & fullscreen);

		wallpaper.image.performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(View.GONE, preview.getVisibility());
		assertEquals(0, wallpaper.getWindow().getAttributes().flags & fullscreen);

		wallpaper.findViewById(R.id.action_Preview).performClick();
		// In preview, back only leaves preview; the second back finishes the activity.
		wallpaper.onBackPressed();
		assertEquals(View.GONE, preview.getVisibility());
		assertFalse(wallpaper.isFinishing());
		wallpaper.onBackPressed();
		assertTrue(wallpaper.isFinishing());
	}

	@Test
	public void setsTheImageAsWallpaperScaledToTheDisplay() throws Exception {
		WallpaperActivity wallpaper = openWallpaper(openCategory(0), 0);
		wallpaper.findViewById(R.id.action_wallpaper).performClick();
		assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
		DisplayMetrics display = new DisplayMetrics();
		wallpaper.getWindowManager().getDefaultDisplay().getMetrics(display);
		WallpaperManager manager = WallpaperManager.getInstance(wallpaper);
		// Waits for the manager to hold a system bitmap; the 90 by 160 image must then be scaled
		// to the display's full width and height.
		waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
		Bitmap set = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(display.widthPixels, set.getWidth());
		assertEquals(display.heightPixels, set.getHeight());
	}

	@Test
	public void savesTheImageToTheGallery() throws Exception {
		WallpaperActivity wallpaper = openWallpaper(openCategory(0), 0);
		wallpaper.findViewById(R.id.action_save).performClick();
		// A save lands in a Galaxy folder on external storage as Galaxy-<digits>.jpeg, is handed
		// to the media scanner and shows one interstitial.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Galaxy").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Galaxy-\\d+\\.jpeg"));
		assertTrue(saved[0].length() > 0);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].toString()));
		assertEquals("Wallpaper is saved in gallery!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, logged("StartAppAd", "showAd"));
	}

	@Test
	public void sharesTheImageThroughAChooser() throws Exception {
		WallpaperActivity wallpaper = openWallpaper(openCategory(0), 0);
		wallpaper.findViewById(R.id.action_share).performClick();
		// Sharing first writes the image to temporary_file.jpg on external storage, then starts a
		// chooser that wraps an ACTION_SEND whose stream is that file's Uri.
		File shared = new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg");
		assertTrue(shared.length() > 0);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		assertEquals(Uri.fromFile(shared), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void favouriteAddsTheImageWithTheFade() throws Exception {
		WallpaperActivity wallpaper = openWallpaper(openCategory(0), 1);
		// The menu is expanded first to show that adding a favourite collapses it, while the
		// fade-out plays on the magic view.
		wallpaper.menu.expand();
		wallpaper.findViewById(R.id.action_fav).performClick();
		assertFalse(wallpaper.menu.isExpanded());
		assertEquals(View.VISIBLE, wallpaper.magic.getVisibility());
		assertSame(wallpaper.animFadeOut, wallpaper.magic.getAnimation());
		// The favourite holds id, name and the full image address, not the thumbnail, in the order
		// FavActivity reads them by position.
		List<NameValuePair> favourite = SingleTonImages.getInstance().favimage.get(0);
		assertEquals("102", favourite.get(0).getValue());
		assertEquals("Lake", favourite.get(1).getValue());
		assertEquals("http://wallpapers.example/app/images/1-Nature/102-Lake.png", favourite.get(2).getValue());

		// A new menu shows the filled icon, since the favourite lives in the shared singleton.
		ImageView fav = (ImageView) launchMainMenu().findViewById(R.id.imgFav);
		assertEquals(R.drawable.fav_fill, shadowOf(fav.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void eachWallpaperIsAFavouriteOnce() throws Exception {
		WallpaperActivity wallpaper = openWallpaper(openCategory(0), 0);
		View addFavourite = wallpaper.findViewById(R.id.action_fav);
		// Each wallpaper is added twice before a left swipe, and the last swipe stays on 103;
		// three entries in the end show that a repeat adds nothing.
		for (int i = 0; i < 3; i++) {
			addFavourite.performClick();
			addFavourite.performClick();
			fling(wallpaper, -200, 0);
		}
		List<List<NameValuePair>> favourites = SingleTonImages.getInstance().favimage;
		assertEquals(3, favourites.size());
		assertEquals("103", favourites.get(2).get(0).getValue());
	}
}
