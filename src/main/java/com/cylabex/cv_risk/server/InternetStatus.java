/*
 * Reports whether the device has a network to use, through one shared instance: it asks the
 * ConnectivityManager for the active network and answers true only when there is one and it is
 * connected.
 */
package com.cylabex.cv_risk.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has an active, connected network.
 */
public class InternetStatus {
	private static final InternetStatus instance = new InternetStatus();

	public static InternetStatus getInstance() {
		return instance;
	}

	public boolean isConnectedToInternet(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network getActiveNetworkInfo gives null, so the null check must come
		// first; it short-circuits before isConnected is called.
		return info != null && info.isConnected();
	}
}
