/*
 * Drives the paged offers list by requesting pages from DataProvider, appending each successful
 * page to the adapter, and reporting the start and end of each load to a Refreshable view.
 * Construction immediately requests the first page, and pull-to-refresh also goes through
 * loadNextPage, which advances mPageIndex before each request. The request calls back onStart and
 * onFinish with its command. On an error other than missing values, the index steps back so the
 * same page is asked for next time. Tapping a row opens product details, and a click such as the
 * retry button clears the list and starts again from the first page.
 */
package com.dalrivel.miworld.presentation.offers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.Offer;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;
import com.dalrivel.miworld.presentation.common.Refreshable;
import com.dalrivel.miworld.presentation.products.details.ProductDetailsActivity;

import java.util.List;

public class OffersController extends BaseActivityController implements
		IOffersAdapter, DataRequestor,
		PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemClickListener,View.OnClickListener {

	private static final int SHOPPING_KEY = 0;
	private Refreshable mObserver;
	private OffersAdapter mAdapter;
	/**
	 * Index of the last page requested; the first request uses PAGE_INITIAL_INDEX plus one because
	 * loadNextPage increments first.
	 */
	private int mPageIndex = UIManager.PAGE_INITIAL_INDEX;

	public OffersController(Context c, Refreshable observer) {
		setContext(c);
		this.mObserver = observer;
		loadNextPage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getContext(), ProductDetailsActivity.class);
		// The id is the row position returned by OffersAdapter.getItemId, so it indexes the
		// adapter's item list.
		intent.putExtra("com.dalrivel.miworld.PRODUCT", getAdapter().getItem((int) id));
		intent.putExtra("com.dalrivel.miworld.SHOPPING_KEY", SHOPPING_KEY);
		intent.putExtra("com.dalrivel.miworld.FROM_OFFERS", true);
		getContext().startActivity(intent);

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadNextPage();
	}

	@Override
	public void onStart(Command task) {
		mObserver.onRefreshStarted();
		
	}

	@Override
	public void onFinish(Command task) {
		// Missing values counts as neither error nor data: no error dialog, no page rollback and
		// nothing added.
		if (task.getLastError() != Command.ERROR_SUCCESS && task.getLastError() != Command.ERROR_MSSING_VALUES) {
			UIManager.handelErrors(getContext(), task);
			// The failed page is asked for again by the next load.
			mPageIndex--;
		} else if (task.getLastError() == Command.ERROR_SUCCESS) {
			List<Offer> products = Offer.fromJson(task.getResult()
					.getResponseString());
			// Pages accumulate, so each success appends to the offers already shown.
			getAdapter().getItems().addAll(products);
			getAdapter().notifyDataSetChanged();
		}
		mObserver.onRefreshFinished(task.getLastError());
		
	}

	@Override
	public View.OnClickListener getOnClickListener() {
		return null;
	}

	public void loadNextPage() {
		mPageIndex++;
		DataProvider.getInstance(getContext()).getOffersAsync(this,
				getContext(), mPageIndex, UIManager.PAGE_SIZE);
	}

	public OffersAdapter getAdapter() {
		if (mAdapter == null) {
			mAdapter = new OffersAdapter(getContext(), this);
		}
		return mAdapter;
	}

	public void refresh() {
		// Both the local list and the ArrayAdapter's own storage are emptied; ArrayAdapter.clear
		// also notifies the list by default.
		getAdapter().getItems().clear();
		getAdapter().clear();
		mPageIndex = UIManager.PAGE_INITIAL_INDEX;
		loadNextPage();
	}

	@Override
	public void onClick(View v) {
		refresh();
		
	}
	
}
