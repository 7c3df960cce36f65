package com.cd.s6;

import android.view.View;
import android.widget.GridView;

import org.junit.Test;

// The app's start, run only by the README's start command: MainMenu launched under Robolectric
// with the catalog stand-in up (on -Dcatalog=<folder> if given), printing what it then shows.
public class Start extends AppTest {

	/**
	 * Prints the title, the banner count and one line per category. The only check is that the
	 * grid loads.
	 */
	@Test
	public void mainMenu() throws Exception {
		MainMenu menu = launchMainMenu();
		GridView grid = loadedGrid(menu);
		System.out.println("Title: " + menu.getActionBar().getTitle());
		System.out.println("Banner pages: " + ((AutoScrollLoopViewPager) menu.findViewById(R.id.picslooper)).getAdapter().getCount());
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			System.out.println("Category " + text(cell, R.id.grid_text) + ": " + text(cell, R.id.grid_name));
		}
	}
}
