/*
 * Draws a row of round dots, one for each page of a ViewPager's adapter, and paints white the dot
 * of the page on screen. setViewPager builds the dots, marks the current page and registers a
 * page-change listener that calls select again on each later change. This keeps the dots in step
 * with swipes and with page moves made by code.
 */
package com.cd.s6;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

// One dot per page of the pager; the dot of the page shown is selected and drawn white.
public class CircleIndicator extends LinearLayout {

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager viewPager) {
		removeAllViews();
		// 8 dp in pixels: at density 2 a dot is 16 px wide with 8 px on each side, so dot centres
		// sit 32 px apart. The pager's adapter must be set first, since its count is read here.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
			View dot = new View(getContext());
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			addView(dot, params);
		}
		select(viewPager.getCurrentItem());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
	}

	private void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			ShapeDrawable circle = new ShapeDrawable(new OvalShape());
			circle.getPaint().setColor(i == position ? Color.WHITE : Color.GRAY);
			getChildAt(i).setBackground(circle);
			getChildAt(i).setSelected(i == position);
		}
	}
}
