/*
 * Hosts the shipment receipt screen and reacts to the payment result. Going back drops any running
 * total-points request. A returned result carrying PaymentSuccess either closes the screen with a
 * success toast or keeps it open with a failure toast.
 */
package com.dalrivel.miworld.presentation.payment.reciept;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class ShipmentInfoActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.s_reciept);
		setContentView(R.layout.activity_reset);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	}
	@Override
	public void onBackPressed() {
		// The TOTAL_POINTS_COMMAND is removed from CommandInvoker only if it is still running, and
		// before the normal back handling.
		if (CommandInvoker.isTaskRunning(Command.CommandID.TOTAL_POINTS_COMMAND)) {
			CommandInvoker.removeRunningTask(Command.CommandID.TOTAL_POINTS_COMMAND);
		}
		super.onBackPressed();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without an Intent shows no toast at all, while a missing extra counts as a
		// failed payment.
		if (data != null) {
			boolean value = data.getBooleanExtra("PaymentSuccess", false);
			doAction(value);
			
		}
	}

	private void doAction(boolean value) {
		if (value) {
			Toast.makeText(ShipmentInfoActivity.this, R.string.s_success_payment,Toast.LENGTH_LONG).show();
			finish();
			
		} else {
			// On failure the activity is not finished, so the receipt stays on screen.
			Toast.makeText(ShipmentInfoActivity.this, R.string.s_failed_payment,Toast.LENGTH_LONG).show();
		}
	}

	
}
