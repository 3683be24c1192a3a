/*
 * Shows the merchants in a pull-to-refresh list and is the Refreshable that the controller reports
 * to. The controller is created on first use with this fragment as its observer, which also sends
 * the first page request. It then serves as the list's adapter, item click and pull listener. The
 * empty-list view follows each state: a progress bar while loading, a no-merchants message after
 * success, and a retry button wired to the controller after any other outcome.
 */
package com.dalrivel.miworld.presentation.merchants;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.UiUtil;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.presentation.common.Refreshable;

public class MerchantsFragment extends Fragment implements Refreshable {
	public MerchantsFragment() {
	}
	
	MerchantsController mMerchantsControler;
	private PullToRefreshListView mLvMerchants;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pull_to_refresh,
				container, false);

		mLvMerchants = (PullToRefreshListView) rootView.findViewById(R.id.list_pull_to_refresh);
		// This first getController call creates the controller and starts loading. mLvMerchants is
		// assigned just above, so callbacks that use it find it set.
		mLvMerchants.setAdapter(getController().getAdapter());
		mLvMerchants.setOnItemClickListener(getController());
		mLvMerchants.setOnRefreshListener(getController());

		return rootView;
	}

	@Override
	public void onRefreshStarted() {
		this.mLvMerchants.setEmptyView(UiUtil.getProgressBarForEmptyListView(getActivity()));
	}

	@Override
	public void onRefreshFinished(int resultCode) {
		mLvMerchants.onRefreshComplete();
		// Skips the empty-view update once the fragment has no activity, since building those
		// views needs it.
		if (this.getActivity() != null)
			if (resultCode == Command.ERROR_SUCCESS)
					mLvMerchants.setEmptyView(UiUtil.getStatusMessageForEmptyListView(getActivity(), getText(R.string.s_no_merchants_items).toString()));
			else
				mLvMerchants.setEmptyView(UiUtil.getRetryButtonForEmptyListView(getActivity(), getController()));
	}

	public MerchantsController getController() {
		if (mMerchantsControler == null)
			mMerchantsControler = new MerchantsController(getActivity(), this);

		return mMerchantsControler;
	}

}
