/*
 * The owner must pass each touch to onTouchEvent; that feeds a GestureDetector, which calls back
 * onFling and onDoubleTap here, and these become onSwipe or onDoubleTap on the listener. Nothing
 * is detected unless the activity forwards its events.
 */
package com.cd.s6;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

// Turns the touches it is handed into swipes and double taps for its listener.
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {
	public static final int SWIPE_LEFT = 3;
	public static final int SWIPE_RIGHT = 4;

	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MIN_VELOCITY = 100;

	public interface SimpleGestureListener {
		void onSwipe(int direction);

		void onDoubleTap();
	}

	private final GestureDetector detector;
	private final SimpleGestureListener listener;

	public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
		this.detector = new GestureDetector(context, this);
		this.listener = listener;
	}

	public void onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float distanceX = e2.getX() - e1.getX();
		// A fling counts only when it is more horizontal than vertical, longer than 100 px and
		// faster than 100 px/s: dx -200, dy 30 gives SWIPE_LEFT, while dx 0, dy -200 gives
		// nothing.
		if (Math.abs(distanceX) > Math.abs(e2.getY() - e1.getY()) && Math.abs(distanceX) > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
			listener.onSwipe(distanceX < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
			return true;
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		listener.onDoubleTap();
		return true;
	}
}
