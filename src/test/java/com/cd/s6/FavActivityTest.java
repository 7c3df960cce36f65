/*
 * Adds two wallpapers of the first category to the favourites, then opens the favourites screen
 * from the menu and checks its grid, the intent of a tapped favourite, and that swipes in that
 * view move through the favourites.
 */
package com.cd.s6;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FavActivityTest extends AppTest {

	@Test
	public void showsTheFavouritesAndOpensThemToSwipeThrough() throws Exception {
		SubCategory category = openCategory(0);
		openWallpaper(category, 0).findViewById(R.id.action_fav).performClick();
		openWallpaper(category, 2).findViewById(R.id.action_fav).performClick();

		launchMainMenu().findViewById(R.id.imgFav).performClick();
		FavActivity favourites = Robolectric.buildActivity(FavActivity.class, nextStarted()).setup().get();
		GridView grid = loadedGrid(favourites);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("101", text(tapCell(grid, 0), R.id.grid_text));
		// Drops the intent of the first tap so the next read gets the second tap's intent.
		nextStarted();
		assertEquals("103", text(tapCell(grid, 1), R.id.grid_text));

		Intent intent = nextStarted();
		assertEquals("fav", intent.getStringExtra("type"));
		WallpaperActivity wallpaper = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
		waitForBitmap(wallpaper.image, 90, 160);
		assertEquals("103", shownId(wallpaper));
		// A right swipe from 103, the second favourite, moves back to 101, showing that swipes run
		// over the favourites list.
		fling(wallpaper, 200, 0);
		assertEquals("101", shownId(wallpaper));
	}
}
