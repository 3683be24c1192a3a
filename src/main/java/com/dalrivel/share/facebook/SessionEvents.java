/*
 * Keeps a static list of login listeners that UI code adds to and that FacebookConnector's login
 * drains when a login succeeds.
 */
package com.dalrivel.share.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered listeners how a Facebook login ended.
 */
public class SessionEvents {

	private static final List<AuthListener> mAuthListeners = new ArrayList<AuthListener>();

	public static void addAuthListener(AuthListener listener) {
		mAuthListeners.add(listener);
	}

	/**
	 * Each listener hears one login and is then dropped, so the listener of a screen that has
	 * already finished never fires for a later login.
	 */
	static void onLoginSuccess() {
		// The list is copied and cleared before any listener runs, so a listener that registers
		// again from onAuthSucceed waits for the next login rather than changing the list being
		// iterated.
		List<AuthListener> listeners = new ArrayList<AuthListener>(mAuthListeners);
		mAuthListeners.clear();
		for (AuthListener listener : listeners) {
			listener.onAuthSucceed();
		}
	}

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}
}
