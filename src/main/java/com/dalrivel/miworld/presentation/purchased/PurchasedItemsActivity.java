/*
 * Hosts the purchased-items screen with an up button in the action bar, and on back press drops
 * any still-running purchased-items request before leaving the screen.
 */
package com.dalrivel.miworld.presentation.purchased;

import android.os.Bundle;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class PurchasedItemsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_items);
        setTitle(R.string.s_purchased_items);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Only a PURCHASED_ITEMS task still in progress is removed; back navigation then proceeds
        // normally either way.
        if (CommandInvoker.isTaskRunning(Command.CommandID.PURCHASED_ITEMS)) {
            CommandInvoker.removeRunningTask(Command.CommandID.PURCHASED_ITEMS);
        }
        super.onBackPressed();
    }
}
