package com.cd.s6;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

// The banner pager. MainMenu's timer moves it from page to page.
public class AutoScrollLoopViewPager extends ViewPager {

	/**
	 * Only this XML-inflation constructor exists, so the pager can be built from a layout only.
	 */
	public AutoScrollLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
