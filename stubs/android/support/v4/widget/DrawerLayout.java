/*
 * Stand-in for support-v4's DrawerLayout, which the served support-v4 r7 does not hold.
 * The child laid out with layout_gravity start is the drawer: hidden until opened, then
 * drawn over the content, which is declared before it.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener listener;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		drawer().setVisibility(GONE);
	}

	private View drawer() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
			if ((Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
				return child;
			}
		}
		return null;
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	/**
	 * drawerGravity is ignored, unlike support-v4, which asks about the drawer at that gravity.
	 */
	public boolean isDrawerOpen(int drawerGravity) {
		return drawer().getVisibility() == VISIBLE;
	}

	public void openDrawer(int gravity) {
		View drawer = drawer();
		drawer.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onDrawerOpened(drawer);
		}
	}

	public void closeDrawers() {
		View drawer = drawer();
		if (drawer.getVisibility() == VISIBLE) {
			drawer.setVisibility(GONE);
			if (listener != null) {
				listener.onDrawerClosed(drawer);
			}
		}
	}
}
