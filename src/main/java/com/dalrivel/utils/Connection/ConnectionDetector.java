/*
 * Wraps one Context and, on each call, asks ConnectivityManager for the active network, so the
 * answer reflects the moment of the call and is never cached.
 */
package com.dalrivel.utils.Connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the platform's ConnectivityManager whether a network is connected. Makes no network call,
 * so it may run on the UI thread. Needs ACCESS_NETWORK_STATE.
 */
public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	/**
	 * True when the active network is connected; false when there is none.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService may return null, and then the result is false.
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// Connected means a link is up, not that any server answers.
			if (info != null && info.isConnected()) {
				return true;
			}
		}
		return false;
	}
}
