/*
 * Stand-in for the StartApp ad SDK, which is not served: it shows no ad and only logs the call.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {

	public static void init(Activity activity, String appId, boolean returnAds) {
		Log.i("StartAppSDK", "init " + appId);
	}
}
