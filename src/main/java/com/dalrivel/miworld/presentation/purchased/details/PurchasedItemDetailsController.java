/*
 * Loads the products of one order page by page for the details screen. The constructor stores the
 * order id and requests the first page. Pull-to-refresh requests the next page, and a retry click
 * clears the list and restarts from the first. Successful pages are parsed and appended to the
 * adapter in arrival order, and the observer is told when each load finishes. mPageIndex is
 * advanced before each request and rolled back when it fails.
 */
package com.dalrivel.miworld.presentation.purchased.details;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.PurchasedItemDetails;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;

import java.util.List;

public class PurchasedItemDetailsController extends BaseActivityController implements DataRequestor,
        PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

    private int mPageIndex = UIManager.PAGE_INITIAL_INDEX;
    /**
     * Order whose products are requested; fixed at construction.
     */
    private int mOrderId;
    private PurchasedItemDetailsAdapter mAdapter;
    private IPurchasedItemDetailsController mObserver;

    public PurchasedItemDetailsController(Context c, int orderId, IPurchasedItemDetailsController observer) {
        setContext(c);
        mOrderId = orderId;
        mObserver = observer;
        loadNextPage();
    }

    @Override
    public void onStart(Command task) {

    }

    @Override
    public void onFinish(Command task) {
        // ERROR_MSSING_VALUES is ignored silently, any other error is reported. Either way the
        // failed page is asked for again by the next load.
        if (task.getLastError() != Command.ERROR_SUCCESS) {
            // Example: if page 2 fails, the index returns to 1, so the next load asks for page 2
            // again.
            mPageIndex--;
            if (task.getLastError() != Command.ERROR_MSSING_VALUES) {
                UIManager.handelErrors(getContext(), task);
            }
        } else {
            if (task.getLastError() == Command.ERROR_SUCCESS) {

                List<PurchasedItemDetails> products = PurchasedItemDetails.fromJson(task.getResult()
                        .getResponseString());
                // Unlike the order list, pages are appended without sorting, keeping the order in
                // which they were received.
                getAdapter().getItems().addAll(products);
                getAdapter().notifyDataSetChanged();
            }

        }

        // Reported on success and on every error, including the silent ERROR_MSSING_VALUES, so the
        // view always ends its refresh.
        mObserver.onDetailsFinished(task.getLastError());
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadNextPage();
    }

    public void loadNextPage() {

        mPageIndex++;

        DataProvider.getInstance(getContext()).getPurchasedItemDetailsAsync(this, getContext(), mPageIndex,
                UIManager.PAGE_SIZE, mOrderId);

    }

    public PurchasedItemDetailsAdapter getAdapter() {
        if (mAdapter == null)
            mAdapter = new PurchasedItemDetailsAdapter(getContext());
        return mAdapter;
    }

    public void refresh() {
        // Both lists are emptied and the index reset before loading, so the restart does not
        // append to stale rows.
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
