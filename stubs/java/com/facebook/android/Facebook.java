package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the unserved old Facebook Android SDK: a plain sign-in and posting service. Login
 * makes the session valid at once, and a post answers with a reply that carries a new post id.
 * Nothing is sent anywhere. Only the members the app calls are here.
 */
public class Facebook {

	private boolean mSessionValid;
	private int mPostCount;

	/**
	 * The app id is dropped here, where the real SDK stores it for its requests and rejects a null
	 * one.
	 */
	public Facebook(String appId) {
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		mSessionValid = true;
		listener.onComplete(new Bundle());
	}

	/**
	 * The stand-in signs in without another screen, so there is no result to take.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public boolean isSessionValid() {
		return mSessionValid;
	}

	/**
	 * Answers like the Graph API: {"id":"N"} for a post, an error body without a session.
	 */
	public String request(String graphPath, Bundle params, String httpMethod) {
		if (!mSessionValid) {
			return "{\"error\":\"no session\"}";
		}
		mPostCount++;
		return "{\"id\":\"" + mPostCount + "\"}";
	}

	public interface DialogListener {
		void onComplete(Bundle values);
	}
}
