/*
 * Hosts the product category list for one merchant and takes the window title from the merchant
 * passed in the intent. On back, it cancels any category request still running before leaving.
 */
package com.dalrivel.miworld.presentation.products.categories;

import android.os.Bundle;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.model.datastructure.Merchant;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class ProductCategoriesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MERCHANT extra must be present; if it is missing, the getName call fails.
        Merchant merchant = (Merchant) getIntent().getSerializableExtra("com.dalrivel.miworld.MERCHANT");
        setTitle(merchant.getName());
        setContentView(R.layout.activity_product_categories);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Checks first, so removal is only asked for when a category task is running.
        if (CommandInvoker.isTaskRunning(Command.CommandID.CATEGORY_COMMAND))
            CommandInvoker.removeRunningTask(Command.CommandID.CATEGORY_COMMAND);
        super.onBackPressed();
    }
}
