/*
 * Shows the purchased orders in a pull-to-refresh list and acts as the controller's observer. The
 * view wires the list to one lazily created controller, which serves as adapter source, item-click
 * listener and refresh listener. The list's empty view is then swapped between a progress bar
 * while loading, a no-items message after success and a retry button after an error.
 */
package com.dalrivel.miworld.presentation.purchased;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.UiUtil;
import com.dalrivel.miworld.business.webservices.commands.Command;

public class PurchasedItemsFragment extends Fragment implements IPurchasedItemsController {

	private PullToRefreshListView mLvPurchasedItems;
	private PurchasedItemsController mController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pull_to_refresh, container, false);

		mLvPurchasedItems = (PullToRefreshListView) view.findViewById(R.id.list_pull_to_refresh);

		// The first getController() call builds the controller, which immediately starts loading.
		mLvPurchasedItems.setAdapter(getController().getAdapter());
		mLvPurchasedItems.setOnItemClickListener(getController());
		mLvPurchasedItems.setOnRefreshListener(getController());
		getController();
		return view;
	}

	public PurchasedItemsController getController() {
		if (mController == null)
			mController = new PurchasedItemsController(getActivity(), this);

		return mController;
	}

	@Override
	public void onPerchasedItemsFinish(int error) {
		// The refresh indicator is stopped on every outcome, before the empty view is chosen.
		mLvPurchasedItems.onRefreshComplete();
		// Skipped when the fragment is no longer attached, since building the empty views needs an
		// activity.
		if (getActivity() != null) {
			if (error == Command.ERROR_SUCCESS) {
				mLvPurchasedItems.setEmptyView(UiUtil.getStatusMessageForEmptyListView(getActivity(),
						getString(R.string.s_no_purchased_items)));
			} else {
				mLvPurchasedItems.setEmptyView(UiUtil.getRetryButtonForEmptyListView(getActivity(), getController()));
			}
		}

	}

	@Override
	public void onStartLoad() {
		mLvPurchasedItems.setEmptyView(UiUtil.getProgressBarForEmptyListView(getActivity()));
	}

}
