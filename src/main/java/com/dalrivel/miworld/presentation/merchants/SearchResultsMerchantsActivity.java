/*
 * Merchant search results screen: it takes its title from the "searchValue" intent extra, inflates
 * its layout, and implements Refreshable with empty callbacks, so refresh events reaching it
 * change nothing here.
 */
package com.dalrivel.miworld.presentation.merchants;

import android.os.Bundle;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;
import com.dalrivel.miworld.presentation.common.Refreshable;

public class SearchResultsMerchantsActivity extends BaseActivity
		implements Refreshable {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(getIntent().getStringExtra("searchValue"));
		setContentView(R.layout.activity_search_results_merchants);
	}

	@Override
	public void onRefreshStarted() {
		
	}

	@Override
	public void onRefreshFinished(int resultCode) {

	}

}
