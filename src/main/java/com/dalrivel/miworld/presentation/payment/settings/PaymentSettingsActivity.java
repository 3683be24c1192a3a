/*
 * Hosts the payment settings screen with an up button, and on back it cancels a running order
 * submission before leaving.
 */
package com.dalrivel.miworld.presentation.payment.settings;

import android.os.Bundle;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class PaymentSettingsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.s_shipment_details);
		setContentView(R.layout.activity_payment_settings);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onBackPressed() {
		// Each back press cancels at most one task: the order submission is checked first, and the
		// order items submission is cancelled only when no order submission is running.
		if (CommandInvoker
				.isTaskRunning(Command.CommandID.SUBMIT_ORDER_COMMAND)) {
			CommandInvoker
					.removeRunningTask(Command.CommandID.SUBMIT_ORDER_COMMAND);
		} else if (CommandInvoker
				.isTaskRunning(Command.CommandID.SUBMIT_ARRAY_ORDER_ITEMS_COMMAND)) {
			CommandInvoker
					.removeRunningTask(Command.CommandID.SUBMIT_ARRAY_ORDER_ITEMS_COMMAND);
		}
		super.onBackPressed();
	}

}
