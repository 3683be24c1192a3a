/*
 * Hosts the PayPal payment screen with an up button and, when back is pressed, cancels a running
 * PayPal request before closing.
 */
package com.dalrivel.miworld.presentation.payment.paybal;

import android.os.Bundle;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class PaybalActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paybal);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	@Override
	public void onBackPressed() {
		// The checks exclude each other: if the token request is running, only it is removed;
		// otherwise the payment request is removed if it is running.
		if(CommandInvoker.isTaskRunning(Command.CommandID.GET_ACCESS_TOKEN))
			CommandInvoker.removeRunningTask(Command.CommandID.GET_ACCESS_TOKEN);
		else if(CommandInvoker.isTaskRunning(Command.CommandID.PAY_WITH_PAYBAL))
			CommandInvoker.removeRunningTask(Command.CommandID.PAY_WITH_PAYBAL);
		super.onBackPressed();
	}

}
