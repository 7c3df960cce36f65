/*
 * Inflates the drawer's layout and, in setUp, ties it to the toolbar with an ActionBarDrawerToggle
 * set as the drawer listener, so the toolbar's navigation button opens and closes the drawer.
 */
package com.cd.s6;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class NavigationDrawerFragment extends Fragment {
	// The paid flag: pro users get no splash and no interstitials.
	public static boolean isPro = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
	}

	public void setUp(DrawerLayout drawerLayout, Toolbar toolbar) {
		ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close);
		// setDrawerListener holds a single listener, so any later call replaces this toggle.
		drawerLayout.setDrawerListener(drawerToggle);
	}
}
