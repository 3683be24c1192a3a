/*
 * Drives merchant instant search in the action bar. Each query sends an asynchronous search
 * through DataProvider, and the results arrive later in onFinish, which builds a new two-column
 * cursor and swaps it into the shared SearchAdapter. Picking a suggestion fetches that merchant by
 * id and, once it arrives, opens its product categories. Submitting the query opens the search
 * results screen instead. The adapter is created lazily from the action bar's themed context, so
 * the context must be a SherlockFragmentActivity before getMerchantsSearchAdapter is first called.
 */
package com.dalrivel.miworld.presentation.merchants;

import android.app.SearchManager;
import android.content.Context;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.InstantSearchResult;
import com.dalrivel.miworld.model.datastructure.Merchant;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;

import java.util.List;

public class MerchantsActivityController extends BaseActivityController
		implements DataRequestor {

	/**
	 * Column layout of every suggestion cursor: the row id column, and the suggestion text column
	 * that holds the merchant name.
	 */
	private static final String[] COLUMNS = new String[] {
			BaseColumns._ID,
			SearchManager.SUGGEST_COLUMN_TEXT_1};

	private SearchAdapter merchantsSearchAdapter;

	public MerchantsActivityController(Context context) {
		super();
		this.setContext(context);
	}

	public SearchAdapter getMerchantsSearchAdapter() {
		if (merchantsSearchAdapter == null) {
			MatrixCursor cursor = new MatrixCursor(COLUMNS);

			// Starts with an empty cursor; rows appear only when a search finishes and
			// changeCursor replaces it. The cast fails unless the context is a
			// SherlockFragmentActivity.
			merchantsSearchAdapter = new SearchAdapter(((SherlockFragmentActivity)getContext()).getSupportActionBar().getThemedContext(), cursor);
		}
		return merchantsSearchAdapter;
	}

	public void setMerchantsSearchAdapter(SearchAdapter searchAdapter) {
		this.merchantsSearchAdapter = searchAdapter;
	}
	
	/**
	 * Only sends the request, for page 0 of PAGE_SIZE results. The adapter returned still shows
	 * the earlier rows and is updated later in onFinish.
	 */
	public SearchAdapter getInstantMerchants(String searchCriterea) {
		DataProvider.getInstance(getContext()).instantSearchMerchantsAsync(this, this.getContext(), searchCriterea, 0, UIManager.PAGE_SIZE);
		return merchantsSearchAdapter;
	}
	
	/**
	 * The merchant arrives in onFinish as MERCHANT_BY_ID_COMMAND, which then opens its categories.
	 */
	public void onInstantSearchSuggestionClicked(int merchantId) {
		DataProvider.getInstance(getContext()).getMerchantById(this, this.getContext(), merchantId);
	}
	
	public void onQueryTextSubmit(String query) {
		UIManager.getInstance().startMerchantSearchResultsActivity(getContext(), query);
	}
	
	@Override
	public void onStart(Command task) {
		
	}

	@Override
	public void onFinish(Command task) {
		Log.i("Dana: ", "Search finished: " + task.toString());
		
		// missing values are ignored silently, other errors are reported
		if (task.getLastError() != Command.ERROR_SUCCESS && task.getLastError() != Command.ERROR_MSSING_VALUES) {
			UIManager.handelErrors(getContext(), task);
		} else if (task.getLastError() == Command.ERROR_SUCCESS) {
			switch (task.getTaskID()) {
				// Missing values skip both branches, so such a request changes nothing.
				case INSTANT_SEARCH_MERCHANTS_COMMAND: {
					// Each result becomes one row of id as text and name, so results with ids 7
					// and 12 give rows ("7", name) and ("12", name). A null parse leaves the
					// cursor empty, which clears the suggestions.
					List<InstantSearchResult> merchants = InstantSearchResult.fromJson(task.getResult().getResponseString());
					MatrixCursor cursor = new MatrixCursor(COLUMNS);
					if (merchants != null)
						for (int i = 0; i < merchants.size(); i++) {
							cursor.addRow(new String[] {
									Integer.toString(merchants.get(i).id),
									merchants.get(i).name
							});
						}
					// Goes through the getter so the adapter is created here if no one has asked
					// for it yet.
					getMerchantsSearchAdapter().changeCursor(cursor);
				} break;
				case MERCHANT_BY_ID_COMMAND: {
					// Only the first merchant of the parsed list is used.
					Merchant merchant = Merchant.fromJson(task.getResult().getResponseString()).get(0);
					UIManager.getInstance().startProductsCategoriesActivity(this.getContext(), merchant);
				} break;
			}
		}
	}

}
