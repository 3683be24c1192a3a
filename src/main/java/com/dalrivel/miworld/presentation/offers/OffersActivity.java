/*
 * Shows the offers layout with the up arrow enabled; its only logic takes a running DEALS_COMMAND
 * out of CommandInvoker when the user backs out, before the activity finishes.
 */
package com.dalrivel.miworld.presentation.offers;

import android.os.Bundle;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class OffersActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offers);
		setTitle(R.string.s_offers);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * An offers request that is still running is removed from the command invoker before the
	 * screen closes.
	 */
	@Override
	public void onBackPressed() {
		if (CommandInvoker.isTaskRunning(Command.CommandID.DEALS_COMMAND)) {
			CommandInvoker.removeRunningTask(Command.CommandID.DEALS_COMMAND);
		}
		// Called after the check in either branch, so the screen always finishes on back.
		super.onBackPressed();
	}
}
