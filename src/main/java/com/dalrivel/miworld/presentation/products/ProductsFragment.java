/*
 * Shows one category's products in a pull-to-refresh list and acts as the Refreshable observer
 * that the controller notifies around each request. The category comes from the host activity's
 * intent. The controller is created on first use and supplies the list's adapter, item clicks and
 * refresh pulls. Each finished request sets the list's empty view to a no-products message or a
 * retry button.
 */
package com.dalrivel.miworld.presentation.products;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.UiUtil;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.model.datastructure.CategoryItem;
import com.dalrivel.miworld.presentation.common.Refreshable;

public class ProductsFragment extends Fragment implements Refreshable {

	// Members
	private ProductsController mController;
	private CategoryItem mCategory;
	private PullToRefreshListView mLvProducts;

	// Public Functions
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pull_to_refresh,
				container, false);

		// Read before the first getController call, since building the controller starts loading
		// this category.
		mCategory = (CategoryItem) getActivity().getIntent()
				.getSerializableExtra("com.dalrivel.miworld.CATEGORY");

		// setup view
		mLvProducts = (PullToRefreshListView) view
				.findViewById(R.id.list_pull_to_refresh);
		mLvProducts.setAdapter(getController().getAdapter());
		mLvProducts.setOnItemClickListener(getController());
		mLvProducts.setOnRefreshListener(getController());

		return view;
	}

	@Override
	public void onRefreshStarted() {
		// show a progress bar while the list is empty
		mLvProducts.setEmptyView(UiUtil
				.getProgressBarForEmptyListView(getActivity()));
	}

	@Override
	public void onRefreshFinished(int result) {
		// stop the refresh indicator and set the empty view by result
		mLvProducts.onRefreshComplete();

		// The fragment may be detached by the time a request ends, and the empty views need the
		// activity.
		if (getActivity() != null)
			if (result == Command.ERROR_SUCCESS) {
				mLvProducts.setEmptyView(UiUtil.getStatusMessageForEmptyListView(
						getActivity(),
						getString(R.string.s_no_products)));
			}
			else {
				// The controller handles the retry click and reloads from the first page.
				mLvProducts.setEmptyView(UiUtil.getRetryButtonForEmptyListView(getActivity(), getController()));
			}
	}

	public ProductsController getController() {
		if (mController == null) {
			mController = new ProductsController(getActivity(), mCategory, this);
		}

		return mController;
	}
}
