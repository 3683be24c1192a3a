/*
 * Shows paged product search results in a pull-to-refresh list and reacts when the search finds
 * nothing. The view reads the search text from the activity intent and, when it is not empty,
 * hands list data, item clicks and pull-to-refresh to one lazily created controller. The
 * controller calls reload on a failed or empty page, which swaps the progress-bar empty view for a
 * no-results message.
 */
package com.dalrivel.miworld.presentation.products;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.UiUtil;
import com.dalrivel.miworld.presentation.common.UIReloader;

/**
 * Provide a UI for search result products
 * 
 * 
 */
public class SearchResultsProductsFragment extends Fragment implements
		UIReloader{

	private SearchResultsProductsController mController;
	/**
	 * We need PullToRefreshListView for this fragment, so we defined this
	 * instance of it in this class!
	 */
	private PullToRefreshListView mLvSearchResults;

	/** text to search products for, taken from the activity intent */
	private String searchValue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pull_to_refresh, parent, false);
		// The intent must carry extras; this runs before getController so the controller is built
		// with the search text.
		searchValue = getActivity().getIntent().getExtras().getString("searchValue");
		mLvSearchResults = (PullToRefreshListView) view
				.findViewById(R.id.list_pull_to_refresh);
		mLvSearchResults.setEmptyView(UiUtil
				.getProgressBarForEmptyListView(getActivity()));
		// With no search text no controller is made, no request starts, and the progress bar stays
		// shown.
		if (!TextUtils.isEmpty(searchValue)) {
			mLvSearchResults.setAdapter(getController().getAdapter());
			mLvSearchResults.setOnItemClickListener(getController());
			mLvSearchResults.setOnRefreshListener(getController());
		}
		return view;
	}

	public SearchResultsProductsController getController() {
		if (mController == null) {
			// Building the controller starts loading the first page at once.
			this.mController = new SearchResultsProductsController(getActivity(), searchValue, this);
		}
		return mController;
	}

	public void setController(SearchResultsProductsController mController) {
		this.mController = mController;
	}

	@Override
	public void reload() {
		mLvSearchResults.setEmptyView(UiUtil.getStatusMessageForEmptyListView(getActivity(), getString(R.string.s_no_search_results_found)));
	}
}
