/*
 * Hosts the pull-to-refresh shopping list and acts as the observer of ShoppingListController. The
 * controller is created lazily on first use in onCreateView, which starts the first page load. It
 * then serves as the list's adapter source, item-click listener and refresh listener. Request
 * outcomes come back here through showProgress and onFinished. These swap the list's empty view
 * from a progress bar to either a no-items message or a retry button, and they refresh the host
 * activity's menu.
 */
package com.dalrivel.miworld.presentation.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.UiUtil;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class ShoppingListFragment extends Fragment implements
		IShoppingListController {

	private PullToRefreshListView mLvShoppingListItems;
	private ShoppingListController mController;
	/**
	 * Used to post the delayed menu reopen after each finished request.
	 */
	private Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout
		View view = inflater.inflate(R.layout.fragment_pull_to_refresh, container,
				false);

		// Now grab a handle to the list view
		mLvShoppingListItems = (PullToRefreshListView) view
				.findViewById(R.id.list_pull_to_refresh);
		// A progress bar serves as the empty view until the first load finishes and onFinished
		// replaces it.
		mLvShoppingListItems.setEmptyView(UiUtil.getProgressBarForEmptyListView(getActivity()));

		// Set the adapter for the list view
		mLvShoppingListItems
				.setAdapter(getController().getAdapter());
		mLvShoppingListItems.setOnItemClickListener(getController());

		mLvShoppingListItems.setOnRefreshListener(getController());

		// Hide the keyboard when the list is scrolled
		mLvShoppingListItems.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Any scroll state change hides the soft keyboard and clears focus from the
				// focused view.
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getApplicationContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);

				if (getActivity()
						.getCurrentFocus() != null) {
					inputManager.hideSoftInputFromWindow(getActivity()
							.getCurrentFocus().getWindowToken(), 0);
					getActivity().getCurrentFocus().clearFocus();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				return;
			}
		});

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for SHOPPING_KEY with EXTRA_RESULT equal to 1 reloads the list from
		// the first page. Other results leave the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == ShoppingListController.SHOPPING_KEY) {
				if (data.getIntExtra(UIManager.EXTRA_RESULT, 0) == 1) {
					
					getController().refresh();

				}
			}
		}

	}

	@Override
	public void showProgress(boolean show) {
		// The hosting activity must extend BaseActivity. A request can finish after the fragment is
		// detached, when there is no activity to show or hide progress on.
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity != null)
			activity.showProgress(show);
	}

	@Override
	public void onFinished(int error) {
		// Runs before the activity check, so the refresh indicator stops even when no activity is
		// attached.
		mLvShoppingListItems.onRefreshComplete();
		if (getActivity() != null) {

			// ERROR_SUCCESS means the load succeeded, so an empty list gets the no-items message. Any
			// other code shows a retry button.
			if (error == Command.ERROR_SUCCESS) {
				mLvShoppingListItems.setEmptyView(UiUtil
						.getStatusMessageForEmptyListView(getActivity(),
								getString(R.string.s_no_shopping_items)));
			} else {
				// The controller is passed as the retry button's click listener, and its
				// button_retry case reloads from the first page.
				mLvShoppingListItems.setEmptyView(UiUtil
						.getRetryButtonForEmptyListView(getActivity(),
								getController()));
			}

			((ShoppingListActivity) getActivity()).invalidateOptionsMenu();
			handler.postDelayed(
					((ShoppingListActivity) getActivity()).reopenMenu, 100);
		}
	}

	public ShoppingListController getController() {
		if (mController == null) {
			// Passed as both the fragment and the observer.
			mController = new ShoppingListController(this, this);
		}
		return mController;
	}

	@Override
	public void onSelect() {
		// Looks the button up in the activity's layout, so that layout must contain
		// button_select_all. The label becomes s_unselected when every item is selected and
		// s_selected otherwise.
		Button btnSelect = (Button) getActivity().findViewById(
				R.id.button_select_all);
		if (getController().getShoppingStatus()) {
			btnSelect.setText(R.string.s_unselected);
		} else {
			btnSelect.setText(R.string.s_selected);
		}
	}
}
