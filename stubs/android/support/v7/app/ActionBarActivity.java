/*
 * Stand-in for appcompat-v7's ActionBarActivity, which is not served: an Activity whose
 * action bar is the Toolbar it is given, through the framework's own Activity.setActionBar.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class ActionBarActivity extends Activity {

	private ActionBar supportActionBar;

	public void setSupportActionBar(Toolbar toolbar) {
		setActionBar(toolbar);
		supportActionBar = new ActionBar(getActionBar());
	}

	public ActionBar getSupportActionBar() {
		return supportActionBar;
	}
}
