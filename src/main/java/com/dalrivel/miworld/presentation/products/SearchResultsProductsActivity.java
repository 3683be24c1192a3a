/*
 * Shows product search results, taking the title from the searchValue extra and the content from
 * the search results layout.
 */
package com.dalrivel.miworld.presentation.products;

import android.os.Bundle;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class SearchResultsProductsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getIntent().getStringExtra("searchValue"));
        setContentView(R.layout.activity_search_results_products);
    }

    @Override
    public void onBackPressed() {
        // Going back removes a search command that is still running before the default back
        // handling closes the screen.
        if (CommandInvoker.isTaskRunning(Command.CommandID.SEARCH_PRODUCTS_COMMAND))
            CommandInvoker.removeRunningTask(Command.CommandID.SEARCH_PRODUCTS_COMMAND);
        super.onBackPressed();
    }
}
