/*
 * Shows merchant search results, taking the search text from the hosting activity's intent. Only
 * when that text is non-empty is a controller created and set as the list's adapter source,
 * item-click listener and pull-to-refresh listener, and creating it starts the first search
 * request. The fragment is also the controller's UIReloader, swapping the list's empty view from a
 * progress bar to a no-results message.
 */
package com.dalrivel.miworld.presentation.merchants;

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

public class SearchResultsMerchantsFragment extends Fragment implements UIReloader {
    private SearchResultsMerchantsController mController;
    private PullToRefreshListView mLvSearchResults;
    private String searchValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_to_refresh, container, false);

        // Must be read before getController is first called, because the controller is built with
        // this value.
        searchValue = getActivity().getIntent().getExtras().getString("searchValue");

        mLvSearchResults = (PullToRefreshListView) view.findViewById(R.id.list_pull_to_refresh);

        // While the adapter has no items, this progress bar stands in for the list until the first
        // page arrives.
        mLvSearchResults.setEmptyView(UiUtil.getProgressBarForEmptyListView(getActivity()));
        if (!TextUtils.isEmpty(searchValue)) {
            mLvSearchResults.setAdapter(getController().getAdapter());
            mLvSearchResults.setOnItemClickListener(getController());
            mLvSearchResults.setOnRefreshListener(getController());
        }

        return view;
    }

    /**
     * Built once and reused, so the adapter and both listeners set above all belong to the same
     * controller.
     */
    public SearchResultsMerchantsController getController() {
        if (mController == null)
            mController = new SearchResultsMerchantsController(getActivity(), searchValue, this);

        return mController;
    }

    @Override
    public void reload() {
        // Called by the controller when a page returns no merchants or fails; replaces the progress
        // bar.
        mLvSearchResults.setEmptyView(UiUtil.getStatusMessageForEmptyListView(getActivity(), getString(R.string.s_no_search_results_found)));
    }
}
