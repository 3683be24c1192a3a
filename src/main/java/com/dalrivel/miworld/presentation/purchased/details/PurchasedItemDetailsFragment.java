/*
 * Shows an order's products in a pull-to-refresh list and observes the details controller. The
 * list's empty view becomes a no-items message after a successful load or a retry button after an
 * error.
 */
package com.dalrivel.miworld.presentation.purchased.details;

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

public class PurchasedItemDetailsFragment extends Fragment implements IPurchasedItemDetailsController {

	private PullToRefreshListView mLvProducts;
	private PurchasedItemDetailsController mController;
	private int mOrderId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pull_to_refresh, container, false);
		// The order id must be read before the first getController() call below, because the
		// controller copies it when built. A missing extra gives 0.
		mOrderId = getActivity().getIntent().getIntExtra(UIManager.EXTRA_ORDER_ID, 0);
		mLvProducts = (PullToRefreshListView) view.findViewById(R.id.list_pull_to_refresh);
		mLvProducts.setAdapter(getController().getAdapter());
		mLvProducts.setOnRefreshListener(getController());
		return view;
	}

	/**
	 * Built lazily and only once; later calls return the same controller, so mOrderId changes made
	 * after that have no effect.
	 */
	public PurchasedItemDetailsController getController() {
		if (mController == null)
			mController = new PurchasedItemDetailsController(getActivity(), mOrderId, this);

		return mController;
	}

	@Override
	public void onDetailsFinished(int error) {
		// The refresh indicator is stopped whatever the outcome, before the empty view is chosen.
		mLvProducts.onRefreshComplete();
		if (error == Command.ERROR_SUCCESS) {
			mLvProducts.setEmptyView(UiUtil.getStatusMessageForEmptyListView(getActivity(),
					getString(R.string.s_no_purchased_items)));
		} else {
			mLvProducts.setEmptyView(UiUtil.getRetryButtonForEmptyListView(getActivity(), getController()));
		}

	}

	@Override
	public void onStartLoad() {
		mLvProducts.setEmptyView(UiUtil.getProgressBarForEmptyListView(getActivity()));
	}

}
