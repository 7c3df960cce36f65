/*
 * Tests SubCategory as opened from MainMenu's grid: its wallpaper grid, loaded from the catalog
 * into SingleTonImages.image, the drawer list of categories that reloads the grid, a category pick
 * made while the first load is still waiting, the favourites button, and the offline path.
 */
package com.cd.s6;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SubCategoryTest extends AppTest {

	@Test
	public void showsTheWallpapersOfTheCategoryAndOpensOne() throws Exception {
		SubCategory category = openCategory(0);
		assertEquals("Nature", category.getActionBar().getTitle());
		GridView grid = loadedGrid(category);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(3, SingleTonImages.getInstance().image.size());
		// A wallpaper entry's fourth value is its thumbnail address.
		assertEquals("http://wallpapers.example/app/thumbs/1-Nature/102-Lake.png", SingleTonImages.getInstance().image.get(1).get(3).getValue());
		View cell = tapCell(grid, 1);
		assertEquals("102", text(cell, R.id.grid_text));
		waitForBitmap((ImageView) cell.findViewById(R.id.grid_image), 90, 160);

		Intent intent = nextStarted();
		assertEquals(WallpaperActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("not", intent.getStringExtra("type"));
		// The wallpaper's id, 102, goes under categoryName with type "not", unlike the "fav" type
		// the favourites screen sends.
		assertEquals("102", intent.getStringExtra("categoryName"));
	}

	@Test
	public void drawerListSwitchesTheCategory() throws Exception {
		SubCategory category = openCategory(0);
		GridView grid = loadedGrid(category);
		ListView list = (ListView) category.findViewById(R.id.listview);
		tapMenuIcon(category);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Space", text(row, R.id.icon));

		// The old adapter is kept so the wait below can tell when the new category's adapter
		// replaces it.
		Object natureImages = grid.getAdapter();
		list.performItemClick(row, 1, 1);
		assertEquals("Space", category.getActionBar().getTitle());
		assertNotEquals(View.VISIBLE, list.getVisibility());
		waitFor(() -> grid.getAdapter() != natureImages);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("201", SingleTonImages.getInstance().image.get(0).get(0).getValue());
		// The shared list is replaced, not added to: Space has two wallpapers, so it holds 2,
		// starting at 201, not Nature's 3 plus 2.
		assertEquals(2, SingleTonImages.getInstance().image.size());

		tapMenuIcon(category);
		// With the drawer open, the first back closes it and the second finishes the activity.
		category.onBackPressed();
		assertNotEquals(View.VISIBLE, list.getVisibility());
		assertFalse(category.isFinishing());
		category.onBackPressed();
		assertTrue(category.isFinishing());
	}

	@Test
	public void drawerPickWhileTheFirstLoadRunsShowsOnlyThePickedCategory() throws Exception {
		tapCell(loadedGrid(launchMainMenu()), 0);
		// A task blocked on the latch takes AsyncTask's serial executor, so loads queued after it
		// wait for countDown; the drawer pick is made while the first load is still pending.
		CountDownLatch slowNetwork = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				slowNetwork.await();
			} catch (InterruptedException e) {
			}
		});
		SubCategory category = Robolectric.buildActivity(SubCategory.class, nextStarted()).setup().get();
		ListView list = (ListView) category.findViewById(R.id.listview);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		slowNetwork.countDown();

		GridView grid = (GridView) category.findViewById(R.id.grid);
		// The wait also skips a grid of 3, Nature's count, so the asserts see the final state:
		// only Space's two wallpapers, with no Nature result after the pick.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() != 3);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("201", text(tapCell(grid, 0), R.id.grid_text));
	}

	@Test
	public void favouritesButtonFollowsTheFavouritesAndOpensThem() throws Exception {
		tapCell(loadedGrid(launchMainMenu()), 0);
		ActivityController<SubCategory> controller = Robolectric.buildActivity(SubCategory.class, nextStarted()).setup();
		ImageView fav = (ImageView) controller.get().findViewById(R.id.imgFav);
		assertEquals(R.drawable.fav_blank, shadowOf(fav.getDrawable()).getCreatedFromResId());
		// Any entry in favimage is enough to turn the icon to the filled one after pause and
		// resume.
		SingleTonImages.getInstance().favimage.add(SingleTonImages.getInstance().categoryImage.get(0));
		controller.pause().resume();
		assertEquals(R.drawable.fav_fill, shadowOf(fav.getDrawable()).getCreatedFromResId());
		fav.performClick();
		assertEquals(FavActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void withoutConnectionSaysSoAndAsksNothing() throws Exception {
		// Built by hand, because offline the catalog cannot be read; the extras match what
		// MainMenu sends for its first category, categoryId 0 and categoryName "1".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategory.class)
				.putExtra("categoryId", 0).putExtra("categoryName", "1").putExtra("categoryTitle", "Nature");
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		SubCategory category = Robolectric.buildActivity(SubCategory.class, intent).setup().get();
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		// The short wait and idle give any queued load a chance to run; a grid with no adapter
		// shows none was started.
		Thread.sleep(200);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(((GridView) category.findViewById(R.id.grid)).getAdapter());
	}
}
