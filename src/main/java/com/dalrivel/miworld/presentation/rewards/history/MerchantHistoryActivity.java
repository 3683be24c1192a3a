/*
 * Hosts the merchant history screen with its layout; on back press it removes any running
 * merchant-history command from the CommandInvoker before the normal back handling closes the
 * activity.
 */
package com.dalrivel.miworld.presentation.rewards.history;

import android.os.Bundle;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class MerchantHistoryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_history);
	}
	
    @Override
    public void onBackPressed() {
        // Checked first so removal is only asked for a task that is running.
        if ( CommandInvoker.isTaskRunning(Command.CommandID.MERCHANT_HISTORY_COMMAND))
            CommandInvoker.removeRunningTask(Command.CommandID.MERCHANT_HISTORY_COMMAND);
        
        super.onBackPressed();
    }
}
