/*
 * Hosts the merchants screen. It sets the layout and wires an action-bar search view whose
 * suggestions adapter and query handling come from a lazily created MerchantsActivityController.
 * One lifecycle observer, registered by AdsController through setObserver, is told of each resume.
 * Pressing back removes any running merchant, general-ads or user-ads command before leaving.
 */
package com.dalrivel.miworld.presentation.merchants;

import android.app.SearchManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.widget.SearchView;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;
import com.dalrivel.miworld.presentation.common.Refreshable;
import com.dalrivel.miworld.presentation.observer.ActivityLifeCycleObserver;

public class MerchantsActivity extends BaseActivity implements Refreshable,
		SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

	private MerchantsActivityController mActivityController;
	private SearchView searchView;
	private MenuItem settingsItem;
	private SearchAdapter merchantsSearchAdapter;
	/**
	 * Set by AdsController and null until then; a later call replaces it.
	 */
	private ActivityLifeCycleObserver mObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchants);
		setTitle(R.string.s_merchants);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(R.menu.merchants, menu);

		searchView = (SearchView) menu.findItem(R.id.search).getActionView();

		searchView.setOnQueryTextListener(this);

		searchView.setOnSuggestionListener(this);

		searchView.setQueryHint(getText(R.string.s_search_for_merchant_hint));

		// Kept in a field because onSuggestionClick reads rows from it and onQueryTextChange swaps
		// it.
		merchantsSearchAdapter = getController().getMerchantsSearchAdapter();

		searchView.setSuggestionsAdapter(merchantsSearchAdapter);

		return true;
	}

	@Override
	public boolean onSuggestionSelect(int position) {

		// Returning false leaves selection to the SearchView's default handling.
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {

		// The item at the clicked position is a Cursor on that row, from which the _ID and the
		// first text column are read.
		Cursor selectItem = (Cursor) merchantsSearchAdapter.getItem(position);

		int id = selectItem.getInt(selectItem.getColumnIndex(BaseColumns._ID));
		String name = selectItem.getString(selectItem
				.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));

		// Both the id and the name are shown in a toast, but only the id goes to the controller.
		String text = id + " " + name;
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

		getController().onInstantSearchSuggestionClicked(id);

		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {

		Toast.makeText(this, query, Toast.LENGTH_SHORT).show();
		getController().onQueryTextSubmit(query);

		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {

		// Empty text keeps the current suggestions; any other text fetches a fresh adapter for
		// that text and installs it.
		if (!TextUtils.isEmpty(newText)) {

			merchantsSearchAdapter = getController().getInstantMerchants(
					newText);

			searchView.setSuggestionsAdapter(merchantsSearchAdapter);

		}

		return true;
	}

	@Override
	protected void onResume() {
		if (mObserver != null) {
			// The observer hears of the resume before the base class's own onResume runs.
			mObserver.onResume();
		}

		super.onResume();
	}

	@Override
	public void onRefreshStarted() {

	}

	@Override
	public void onRefreshFinished(int error) {

	}

	@Override
	public void onBackPressed() {

		// Each of the three commands is checked and removed separately before the default back
		// handling runs.
		if (CommandInvoker.isTaskRunning(Command.CommandID.MERCHANT_COMMAND))
			CommandInvoker.removeRunningTask(Command.CommandID.MERCHANT_COMMAND);

		if (CommandInvoker.isTaskRunning(Command.CommandID.GENERAL_ADS))
			CommandInvoker.removeRunningTask(Command.CommandID.GENERAL_ADS);

		if (CommandInvoker.isTaskRunning(Command.CommandID.USER_ADS))

			CommandInvoker.removeRunningTask(Command.CommandID.USER_ADS);

		super.onBackPressed();
	}

	public MerchantsActivityController getController() {

		// Created on first use, so the menu setup and the search callbacks share one controller
		// unless setController replaces it.
		if (mActivityController == null)
			mActivityController = new MerchantsActivityController(this);

		return mActivityController;
	}

	public void setController(MerchantsActivityController controller) {

		mActivityController = controller;
	}

	public void setObserver(ActivityLifeCycleObserver observer) {

		mObserver = observer;
	}

}
