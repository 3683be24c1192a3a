/*
 * Wraps a Facebook SDK object for one app id. login starts authorize on the given activity with
 * the stored permissions and reports success through SessionEvents; both wall posts build a
 * parameter Bundle and send it through one post helper that checks connectivity first.
 */
package com.dalrivel.share.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dalrivel.utils.Connection.ConnectionDetector;
import com.facebook.android.Facebook;

/**
 * Signs in to Facebook and posts to the user's wall.
 */
public class FacebookConnector {

	private static final String NETWORK_NOT_PRESENT = "Internet Connection Not Present";

	private Facebook facebook;
	private Activity activity;
	private Context context;
	private String[] permissions;

	public FacebookConnector(String appId, Activity activity, Context context,
			String[] permissions) {
		this.facebook = new Facebook(appId);
		this.activity = activity;
		this.context = context;
		this.permissions = permissions;
	}

	public Facebook getFacebook() {
		return facebook;
	}

	/**
	 * The outcome reaches the listeners registered with SessionEvents.
	 */
	public void login() {
		facebook.authorize(activity, permissions, new Facebook.DialogListener() {

			@Override
			public void onComplete(Bundle values) {
				// Only completion is forwarded, through the static SessionEvents list, so the
				// caller must register its listener before calling login.
				SessionEvents.onLoginSuccess();
			}
		});
	}

	/**
	 * Blocks until the post is answered, so call it off the UI thread. Returns the reply body, or
	 * NETWORK_NOT_PRESENT when offline.
	 */
	public String postMessageOnWall(String message, String imageUrl) {
		Bundle params = new Bundle();
		params.putString("message", message);
		// The picture parameter holds the image URL rather than image bytes.
		params.putString("picture", imageUrl);
		return post(params);
	}

	public String postMessageWithoutPicOnWall(String message) {
		Bundle params = new Bundle();
		params.putString("message", message);
		return post(params);
	}

	private String post(Bundle params) {
		// A fresh ConnectionDetector per post reads the network state at that moment; offline, no
		// request is made and the fixed message comes back in place of a reply body.
		if (!new ConnectionDetector(context).isConnectingToInternet()) {
			return NETWORK_NOT_PRESENT;
		}
		// Posts to the feed of the user who signed in, blocking the calling thread until the reply
		// arrives.
		return facebook.request("me/feed", params, "POST");
	}
}
