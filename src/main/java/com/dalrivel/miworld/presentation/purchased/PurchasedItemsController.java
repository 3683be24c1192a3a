/*
 * Drives paged loading of the stored user's purchased orders: construction immediately requests
 * the first page, and each pull-to-refresh asks for the next one. Results arrive through the
 * DataRequestor callbacks. Successful pages are parsed, appended to the adapter's list and
 * re-sorted, and the observer view is told when loading starts and finishes. mPageIndex is shared
 * state: loadNextPage advances it before the request and onFinish rolls it back on failure, so the
 * same page is retried. A retry click clears the list and reloads from the first page.
 */
package com.dalrivel.miworld.presentation.purchased;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.PurchasedItem;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PurchasedItemsController extends BaseActivityController
        implements DataRequestor, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * Last page requested; the first loadNextPage moves it one past the initial index.
     */
    private int mPageIndex = UIManager.PAGE_INITIAL_INDEX;
    private PurchasedItemsAdapter mAdapter;
    private IPurchasedItemsController mObserver;

    public PurchasedItemsController(Context c, IPurchasedItemsController observer) {
        setContext(c);
        mObserver = observer;
        // The first request is sent from the constructor, so observer callbacks can follow as soon
        // as the controller is built.
        loadNextPage();
    }

    @Override
    public void onStart(Command task) {
        mObserver.onStartLoad();
    }

    @Override
    public void onFinish(Command task) {
        // ERROR_MSSING_VALUES is ignored silently, any other error is reported. Either way the
        // failed page is asked for again by the next load.
        if (task.getLastError() != Command.ERROR_SUCCESS) {
            // Example: a failed request for page 3 puts the index back to 2, so the next
            // loadNextPage asks for page 3 again.
            mPageIndex--;
            if (task.getLastError() != Command.ERROR_MSSING_VALUES) {
                UIManager.handelErrors(getContext(), task);
            }
        } else {
            if (task.getLastError() == Command.ERROR_SUCCESS) {

                List<PurchasedItem> purchasedItems = PurchasedItem.fromJson(task.getResult().getResponseString());
                getAdapter().getItems().addAll(purchasedItems);
                // newest orders first
                Collections.sort(getAdapter().getItems(), new Comparator<PurchasedItem>() {
                    @Override
                    public int compare(PurchasedItem lhs, PurchasedItem rhs) {
                        // Swapping the operands gives descending order by incrementId. The whole
                        // list is re-sorted after every page, so rows from a newly fetched page
                        // fall into place among the earlier ones.
                        return rhs.incrementId.compareTo(lhs.incrementId);
                    }
                });
                getAdapter().notifyDataSetChanged();
            }

        }

        // Called on success and on every error, including ERROR_MSSING_VALUES, so the view can
        // always stop its refresh indicator.
        mObserver.onPerchasedItemsFinish(task.getLastError());

    }

    public void loadNextPage() {

        // Advanced before the request so the index names the page in flight; onFinish undoes this
        // on failure.
        mPageIndex++;

        // Orders are fetched for the id of the user held in local shared preferences.
        User user = LocalSharedPrereference.getInstance(getContext()).getUser();

        DataProvider.getInstance(getContext()).getPurchasedItemsAsync(this, getContext(), mPageIndex, UIManager.PAGE_SIZE, user.id);

    }

    public PurchasedItemsAdapter getAdapter() {
        if (mAdapter == null)
            mAdapter = new PurchasedItemsAdapter(getContext());
        return mAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row id, which the adapter sets to the row position, selects the order whose id opens
        // the details screen.
        UIManager.getInstance().startPurchasedItemDetailsActivity(getContext(), getAdapter().getItem((int) id).id);
    }

    public void refresh() {
        // The adapter's own list and ArrayAdapter's internal list are both emptied before the
        // index resets, so the reload starts from the first page on an empty list.
        getAdapter().getItems().clear();
        getAdapter().clear();
        mPageIndex = UIManager.PAGE_INITIAL_INDEX;
        loadNextPage();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-to-refresh appends the next page rather than reloading from the start.
        loadNextPage();
    }

    @Override
    public void onClick(View v) {
        // The fragment hands this controller to the retry empty view, so a click there restarts
        // loading from the first page.
        refresh();
    }

}
