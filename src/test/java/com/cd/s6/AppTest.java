/*
 * Base for the Robolectric tests. Before each test it makes sure the local catalog server is
 * running, sets it as the JVM's HTTP proxy, empties the shared lists other than the banners and
 * clears isPro. After each test it cancels the slider timer of each MainMenu it launched. Its
 * helpers open screens the way taps would: tapCell builds a grid cell and clicks it, nextStarted
 * reads the intent that click fired, and the next activity is built from that intent. waitFor
 * moves the main looper clock on while real time passes, so background loads and Picasso
 * deliveries land.
 */
package com.cd.s6;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import catalog.CatalogServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the catalog stand-in once, points the JVM's proxy at it, and opens the screens the
// way the app does.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so the server is started once and reused by every later test in the same JVM.
	 */
	private static CatalogServer server;
	private final List<MainMenu> menus = new ArrayList<MainMenu>();

	@Before
	public void startCatalog() throws Exception {
		if (server == null) {
			server = new CatalogServer(new File(System.getProperty("catalog", "stubs/catalog-data")));
		}
		server.useAsProxy();
		// The singleton is static and outlives each test, so clearing these lists keeps one test's
		// categories, wallpapers or favourites out of the next. bannerImage is not cleared.
		SingleTonImages.getInstance().categoryImage.clear();
		SingleTonImages.getInstance().image.clear();
		SingleTonImages.getInstance().favimage.clear();
		NavigationDrawerFragment.isPro = false;
	}

	@After
	public void stopSliders() {
		for (MainMenu menu : menus) {
			// Each launched menu's swipeTimer is cancelled so its page ticks do not run on after
			// the test.
			menu.swipeTimer.cancel();
		}
	}

	MainMenu launchMainMenu() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menus.add(menu);
		return menu;
	}

	// Picasso hands its results over after a delay on the looper clock, so the clock is moved on.
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 400 rounds of 25 ms, about 10 s of looper time and of wall time, before the
		// final assert fails the test.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			// The real sleep gives work on other threads, such as network reads, time to finish
			// between looper advances.
			Thread.sleep(25);
		}
		assertTrue(condition.getAsBoolean());
	}

	static GridView loadedGrid(android.app.Activity activity) throws InterruptedException {
		GridView grid = (GridView) activity.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter() != null);
		return grid;
	}

	// Builds the cell as the adapter does and taps it.
	static View tapCell(GridView grid, int position) {
		// With no recycled view, getView inflates and fills a new cell, so the returned cell shows
		// what the grid would show at that position.
		View cell = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(cell, position, 0);
		return cell;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	// The toolbar's navigation button, which shows the menu icon.
	static void tapMenuIcon(android.app.Activity activity) {
		ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			// Each ImageButton child is clicked, so the navigation button is reached without
			// knowing its index.
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
	}

	static int logged(String tag, String message) {
		int count = 0;
		for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag(tag)) {
			// A message counts when it starts with the given text under that tag, so longer
			// messages with that start also count.
			count += item.msg.startsWith(message) ? 1 : 0;
		}
		return count;
	}

	static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static void waitForBitmap(ImageView view, int width, int height) throws InterruptedException {
		// The size check tells the image being waited for apart from any other drawable already
		// shown, e.g. 90 by 160 for a wallpaper.
		waitFor(() -> view.getDrawable() instanceof BitmapDrawable && shown(view).getWidth() == width && shown(view).getHeight() == height);
	}

	static String shownId(WallpaperActivity wallpaper) {
		return ((TextView) wallpaper.findViewById(R.id.tvId)).getText().toString();
	}

	// A real drag of the finger through dispatchTouchEvent, fast enough to fling.
	static void fling(WallpaperActivity wallpaper, float dx, float dy) {
		long down = SystemClock.uptimeMillis();
		// Starts at (160, 240); with dx -200 the four moves land at x 110, 60, 10 and -40 and the
		// up at -40, 200 px in 40 ms, well past SimpleGestureFilter's distance and speed limits.
		float x = 160, y = 240;
		wallpaper.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 4; step++) {
			wallpaper.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * step, MotionEvent.ACTION_MOVE, x + dx * step / 4, y + dy * step / 4, 0));
		}
		wallpaper.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	// MainMenu's grid tap at this position, then SubCategory as that intent starts it.
	SubCategory openCategory(int position) throws InterruptedException {
		tapCell(loadedGrid(launchMainMenu()), position);
		return Robolectric.buildActivity(SubCategory.class, nextStarted()).setup().get();
	}

	// SubCategory's grid tap at this position, then WallpaperActivity as that intent starts it.
	WallpaperActivity openWallpaper(SubCategory category, int position) throws InterruptedException {
		tapCell(loadedGrid(category), position);
		WallpaperActivity wallpaper = Robolectric.buildActivity(WallpaperActivity.class, nextStarted()).setup().get();
		waitForBitmap(wallpaper.image, 90, 160);
		return wallpaper;
	}
}
