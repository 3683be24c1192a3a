/*
 * Reads the text extra UIManager.POST_twitter_both, wraps it in an ACTION_SEND text/plain intent
 * and shows a chooser.
 */
package com.dalrivel.share.twitter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalrivel.miworld.presentation.UIManager;

/**
 * Hands the text of its extras on to a Twitter app through the share chooser, and finishes at once
 * without a screen of its own.
 */
public class TwitterizeActivity extends Activity {

	String msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		msg = getIntent().getStringExtra(UIManager.POST_twitter_both);

		Intent intnt_tweet = new Intent(Intent.ACTION_SEND);
		intnt_tweet.putExtra(Intent.EXTRA_TEXT, msg);
		intnt_tweet.setType("text/plain");
		// The chooser lists every app that accepts plain text, not only Twitter clients.
		startActivity(Intent.createChooser(intnt_tweet, "Choose your provider:"));
		// Finishing right away leaves no screen behind; the chooser runs on its own.
		finish();
	}
}
