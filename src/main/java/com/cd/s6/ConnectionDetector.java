/*
 * Asks the system connectivity service for the active network and returns true only when one
 * exists and is connected, so having no active network reads as offline.
 */
package com.cd.s6;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	public ConnectionDetector(Context context) {
	}

	public boolean isConnectedToInternet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
