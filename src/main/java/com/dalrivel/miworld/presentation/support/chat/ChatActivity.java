/*
 * Sets the chat layout and the support title and enables the action bar's up arrow; the class
 * holds no other logic.
 */
package com.dalrivel.miworld.presentation.support.chat;

import android.os.Bundle;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class ChatActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		setTitle(R.string.s_support);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
}
