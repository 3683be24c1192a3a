/*
 * Loads merchant history page by page for one MerchantsPoints entry and feeds the rows into a
 * MerchantHistoryAdapter. Each load increments the page index and asks DataProvider for that page;
 * the result comes back through onStart and onFinish, which append rows on success and pass the
 * error code to the Refreshable observer. A pull gesture appends the next page, while refresh() or
 * a click clears the rows and restarts from the first page. Loading begins in the constructor, so
 * the context, points entry and observer must be valid at construction.
 */
package com.dalrivel.miworld.presentation.rewards.history;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.MerchantHistory;
import com.dalrivel.miworld.model.datastructure.MerchantsPoints;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;
import com.dalrivel.miworld.presentation.common.Refreshable;

import java.util.List;

public class MerchantHistoryController extends BaseActivityController implements DataRequestor,
        PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

    private MerchantHistoryAdapter mAdapter;
    /**
     * Holds the last page asked for; loadNextPage increments it before the request, so the first
     * request uses PAGE_INITIAL_INDEX + 1.
     */
    private int mPageIndex = UIManager.PAGE_INITIAL_INDEX;
    private MerchantsPoints mMerchantsPoints;
    private Refreshable mObserver;

    public MerchantHistoryController(Context c, MerchantsPoints merchantsPoints, Refreshable observer) {
        setContext(c);
        mMerchantsPoints = merchantsPoints;
        mObserver = observer;
        loadNextPage();
    }

    @Override
    public void onStart(Command task) {
        mObserver.onRefreshStarted();
    }

    @Override
    public void onFinish(Command task) {
        
        // ERROR_MSSING_VALUES is not reported to the user
        if (task.getLastError() != Command.ERROR_SUCCESS && task.getLastError() != Command.ERROR_MSSING_VALUES) {
            // ERROR_MSSING_VALUES reaches neither branch, so nothing is added and no message is
            // shown.
            UIManager.handelErrors(getContext(), task);
            // The failed page is asked for again by the next load.
            mPageIndex--;
        } else if (task.getLastError() == Command.ERROR_SUCCESS) {
	        // Rows from each page are appended to what earlier pages added, so the list grows page
	        // by page.
	        List<MerchantHistory> merchantHistory = MerchantHistory.fromJson(task.getResult().getResponseString());

	        getAdapter().getItems().addAll(merchantHistory);
	        getAdapter().notifyDataSetChanged();
        }

        mObserver.onRefreshFinished(task.getLastError());
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadNextPage();
    }

    public void loadNextPage() {
        mPageIndex++;
        DataProvider.getInstance(getContext()).getMerchantHistoryAsync(this, getContext(), mPageIndex, UIManager.PAGE_SIZE,
        		mMerchantsPoints.customerId, mMerchantsPoints.categoryId);

    }

    public MerchantHistoryAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new MerchantHistoryAdapter(getContext());
        }
        return mAdapter;
    }

    public void refresh() {
        getAdapter().getItems().clear();
        getAdapter().clear();
        // Reset before loading so the request after a clear again asks for PAGE_INITIAL_INDEX + 1.
        mPageIndex = UIManager.PAGE_INITIAL_INDEX;
        loadNextPage();
    }

    @Override
    public void onClick(View v) {
        refresh();
    }

}
