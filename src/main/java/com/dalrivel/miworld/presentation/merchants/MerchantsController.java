/*
 * Loads the merchants list page by page into a MerchantsAdapter shown by a pull-to-refresh list.
 * Construction at once requests the first page. Each pull asks for the next page and appends its
 * merchants, while refresh, also run by a click such as the retry button, empties the adapter and
 * starts again. The Refreshable observer is told when each request starts and finishes.
 */
package com.dalrivel.miworld.presentation.merchants;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.Merchant;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;
import com.dalrivel.miworld.presentation.common.Refreshable;

import java.util.ArrayList;
import java.util.List;

public class MerchantsController extends BaseActivityController implements
		DataRequestor, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,
		View.OnClickListener {

	private Refreshable mObserver;
	private MerchantsAdapter mAdapter;
	/**
	 * Index of the last page requested; loadNextPage increments it before sending, so the first
	 * request uses PAGE_INITIAL_INDEX + 1.
	 */
	private int mPageIndex = UIManager.PAGE_INITIAL_INDEX;

	public MerchantsController(Context c, Refreshable observer) {
		setContext(c);
		mObserver = observer;
		// The first request goes out from the constructor, so the observer must be ready for
		// callbacks as soon as the controller exists.
		loadNextPage();
	}

	public MerchantsAdapter getAdapter() {
		if (mAdapter == null)
			mAdapter = new MerchantsAdapter(this.getContext(), new ArrayList<Merchant>());

		return mAdapter;
	}

	@Override
	public void onStart(Command task) {
		mObserver.onRefreshStarted();
	}

	@Override
	public void onFinish(Command task) {
		// missing values are ignored silently, other errors are reported
		if (task.getLastError() != Command.ERROR_SUCCESS && task.getLastError() != Command.ERROR_MSSING_VALUES) {
			UIManager.handelErrors(getContext(), task);
			// The failed page is asked for again by the next load.
			mPageIndex--;
		} else if (task.getLastError() == Command.ERROR_SUCCESS) {
			switch (task.getTaskID()) {
				case MERCHANT_COMMAND: {
					List<Merchant> merchants = Merchant.fromJson(task.getResult().getResponseString());
					// Appends rather than replaces, so each page extends the ones already shown;
					// notifyDataSetChanged then redraws the list.
					getAdapter().getItems().addAll(merchants);
					getAdapter().notifyDataSetChanged();
				} break;
			}
		}
		// The observer hears about every outcome, including missing values, so it can stop its
		// progress display.
		mObserver.onRefreshFinished(task.getLastError());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// The row id passed by the list is used as the index into the adapter's items.
		UIManager.getInstance().startProductsCategoriesActivity(getContext(), getAdapter().getItems().get((int)id));
	}

	public void loadNextPage() {
		mPageIndex++;
		DataProvider.getInstance(getContext()).getMercantsAsync(this, getContext(), mPageIndex, UIManager.PAGE_SIZE);
	}

	public void refresh() {
		getAdapter().getItems().clear();
		getAdapter().clear();
		// Resetting the index makes the following loadNextPage ask for the first page again, into
		// the now empty list.
		mPageIndex = UIManager.PAGE_INITIAL_INDEX;
		loadNextPage();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadNextPage();
	}

	@Override
	public void onClick(View v) {
		refresh();
	}
}
