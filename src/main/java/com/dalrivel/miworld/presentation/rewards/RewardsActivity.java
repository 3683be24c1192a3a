/*
 * Hosts the rewards screen: it sets the layout, title and up navigation on creation, closes itself
 * whenever it resumes without a logged-in user, and on back press removes the total-points and
 * customer-points commands from the CommandInvoker's running tasks before leaving.
 */
package com.dalrivel.miworld.presentation.rewards;

import android.os.Bundle;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class RewardsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rewards);
		setTitle(R.string.s_rewards);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, not only on creation, so returning to the screen after a logout
		// also closes it.
		if (!LocalSharedPrereference.getInstance(this).isLogined()) {
			finish();
		}
	}

    @Override
    public void onBackPressed() {
        if ( CommandInvoker.isTaskRunning(Command.CommandID.TOTAL_POINTS_COMMAND))
            CommandInvoker.removeRunningTask(Command.CommandID.TOTAL_POINTS_COMMAND);

        if ( CommandInvoker.isTaskRunning(Command.CommandID.CUSTOMER_POINTS_COMMAND))
            CommandInvoker.removeRunningTask(Command.CommandID.CUSTOMER_POINTS_COMMAND);
        
        super.onBackPressed();
    }

}
