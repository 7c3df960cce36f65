/*
 * Stand-in for appcompat-v7's ActionBarDrawerToggle, which is not served: a tap on the
 * toolbar's navigation icon opens the drawer, or closes it when it is open. Registered as
 * the DrawerLayout's listener, it hears the drawer open and close.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

	public ActionBarDrawerToggle(Activity activity, final DrawerLayout drawerLayout, Toolbar toolbar,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.START)) {
					drawerLayout.closeDrawers();
				} else {
					drawerLayout.openDrawer(Gravity.START);
				}
			}
		});
	}

	/**
	 * Empty; appcompat's updates the icon's content description here.
	 */
	@Override
	public void onDrawerOpened(View drawerView) {
	}

	@Override
	public void onDrawerClosed(View drawerView) {
	}
}
