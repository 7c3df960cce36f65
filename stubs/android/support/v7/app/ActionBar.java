/*
 * Stand-in for appcompat-v7's ActionBar, which is not served: it hands each call on to the
 * framework's ActionBar that ActionBarActivity made from the Toolbar.
 */
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar {

	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void setTitle(CharSequence title) {
		bar.setTitle(title);
	}

	public void setHomeAsUpIndicator(Drawable indicator) {
		bar.setHomeAsUpIndicator(indicator);
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void setHomeButtonEnabled(boolean enabled) {
		bar.setHomeButtonEnabled(enabled);
	}
}
