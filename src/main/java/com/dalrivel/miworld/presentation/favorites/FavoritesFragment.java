/*
 * Hosts the favorites pull-to-refresh list and lazily creates a FavoritesController that supplies
 * the adapter and handles item clicks and pulls. As the controller's Refreshable observer, it
 * swaps the list's empty view: a progress bar while loading, a no-favourites message after
 * success, or a retry button after an error. A result from the details screen can make it reload
 * from the start.
 */
package com.dalrivel.miworld.presentation.favorites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.UiUtil;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.common.Refreshable;

public class FavoritesFragment extends Fragment implements Refreshable {

	private PullToRefreshListView mLvProducts;

	private FavoritesController mController;

	public FavoritesFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pull_to_refresh,
				container, false);

		// //////////////////////////////////////
		// Init UI Components
		// /////////////////////////////////////

		mLvProducts = (PullToRefreshListView) view
				.findViewById(R.id.list_pull_to_refresh);

		// The first getController call creates the controller, which also starts loading the first
		// page.
		mLvProducts.setAdapter(getController().getAdapter());

		mLvProducts.setOnItemClickListener(getController());

		mLvProducts.setOnRefreshListener(getController());

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
	    // REQUEST_CODE_DETAILS matches the controller's startActivityForResult; a RESULT extra of 1
	    // reloads from page 0, and a missing extra reads as 0, so nothing reloads.
	    if (resultCode == Activity.RESULT_OK && requestCode == UIManager.REQUEST_CODE_DETAILS) {
			int result = data.getIntExtra("com.dalrivel.miworld.RESULT",0);
			if(result == 1)
			getController().refresh();
	    }
	}
	
	public FavoritesController getController() {
		if (mController == null) {
			// The fragment is both host and observer, so load callbacks come back to this
			// fragment.
			mController = new FavoritesController(this, this);
		}

		return mController;

	}

	@Override
	public void onRefreshStarted() {
		mLvProducts.setEmptyView(UiUtil.getProgressBarForEmptyListView(getActivity()));

	}

	@Override
	public void onRefreshFinished(int error) {
		// Stops the pull animation whether the load succeeded or failed.
		mLvProducts.onRefreshComplete();
		if(error==Command.ERROR_SUCCESS){
			mLvProducts.setEmptyView(UiUtil.getStatusMessageForEmptyListView(getActivity(), getText(R.string.s_no_favourites_items).toString()));
			
		}else{
			// The retry button's clicks go to the controller, whose onClick calls refresh for
			// R.id.button_retry.
			mLvProducts.setEmptyView(UiUtil.getRetryButtonForEmptyListView(getActivity(), getController()));
		}
	}

}
