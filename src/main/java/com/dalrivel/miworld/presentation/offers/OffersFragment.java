/*
 * Hosts the offers list in a pull-to-refresh view and wires it to a lazily created
 * OffersController, which supplies the adapter and handles row clicks and refreshes. The
 * controller reports back through Refreshable. While a load runs, the empty view is a progress
 * bar. Afterwards it is either a no-offers message or, after an error, a retry button whose click
 * reloads through the controller.
 */
package com.dalrivel.miworld.presentation.offers;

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

public class OffersFragment extends Fragment implements Refreshable {
	private PullToRefreshListView mLvOffers;
	private OffersController mController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pull_to_refresh,
				container, false);

		mLvOffers = (PullToRefreshListView) view
				.findViewById(R.id.list_pull_to_refresh);
		// The first getController call creates the controller, and its constructor already starts
		// loading the first page.
		mLvOffers.setAdapter(getController().getAdapter());
		mLvOffers.setOnItemClickListener(getController());
		mLvOffers.setOnRefreshListener(getController());

		return view;
	}

	@Override
	public void onRefreshStarted() {
		// this is needed to show the progress bar instead of showing the empty
		// view
		mLvOffers.setEmptyView(UiUtil.getProgressBarForEmptyListView(getActivity()));
	}

	@Override
	public void onRefreshFinished(int error) {
		mLvOffers.onRefreshComplete();
		// A load can finish after the fragment is detached; without an activity no replacement
		// empty view can be built.
		if (getActivity() != null) {

			if (error == Command.ERROR_SUCCESS) {
				mLvOffers.setEmptyView(UiUtil
						.getStatusMessageForEmptyListView(getActivity(),
								getText(R.string.s_no_offers_items)
										.toString()));
			} else {

				mLvOffers.setEmptyView(UiUtil.getRetryButtonForEmptyListView(
						getActivity(), getController()));
			}
		}
	}
	
	public OffersController getController(){
		if(mController == null){
			mController = new OffersController(getActivity(), this);
		}
		return mController;
	}
}
