/*
 * Hosts the login screen, cancels a pending login or favourites request when the user backs out,
 * and closes itself after any result from a started activity.
 */
package com.dalrivel.miworld.presentation.login;

import android.content.Intent;
import android.os.Bundle;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class LoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.s_login);
		setContentView(R.layout.activity_login);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onBackPressed() {
		// Only one task is cancelled: a running login takes precedence, and the favourites request
		// is removed only when no login is running.
		if (CommandInvoker.isTaskRunning(Command.CommandID.LOGIN_REQUEST_COMMAND)) {
			CommandInvoker.removeRunningTask(Command.CommandID.LOGIN_REQUEST_COMMAND);
		}
		else if(CommandInvoker.isTaskRunning(Command.CommandID.GET_FAV_LIST_ID_COMMAND)){
			CommandInvoker.removeRunningTask(Command.CommandID.GET_FAV_LIST_ID_COMMAND);
		}
		super.onBackPressed();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes regardless of requestCode or resultCode.
		LoginActivity.this.finish();
	}

}
