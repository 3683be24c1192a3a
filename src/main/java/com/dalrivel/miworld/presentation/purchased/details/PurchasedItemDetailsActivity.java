/*
 * Hosts the order-details screen with an up button, and on back press removes any still-running
 * purchased-item-details request before leaving.
 */
package com.dalrivel.miworld.presentation.purchased.details;

import android.os.Bundle;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class PurchasedItemDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_item_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Only a PURCHASED_ITEM_DETAILS task still in progress is removed; back navigation
        // proceeds either way.
        if (CommandInvoker.isTaskRunning(Command.CommandID.PURCHASED_ITEM_DETAILS)) {
            CommandInvoker.removeRunningTask(Command.CommandID.PURCHASED_ITEM_DETAILS);
        }
        super.onBackPressed();
    }
}
