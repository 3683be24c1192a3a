/*
 * Loads a merchant's product categories page by page into an adapter and reports load progress to
 * a Refreshable observer. mPageIndex holds the last page requested: loadNextPage advances it
 * before each request, a failed load steps it back, and refresh clears the items and resets it.
 * The constructor starts the first load, so a request goes out as soon as the controller exists.
 */
package com.dalrivel.miworld.presentation.products.categories;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.CategoryItem;
import com.dalrivel.miworld.model.datastructure.Merchant;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;
import com.dalrivel.miworld.presentation.common.Refreshable;

import java.util.List;

public class ProductCategoriesController extends BaseActivityController implements DataRequestor,
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {

    private ProductCategoriesAdapter mAdapter;
    private Refreshable              mObserver;
    private Merchant                 mMerchant;
    /**
     * Starts at the initial index and is incremented before use, so the first request is for the
     * page after it.
     */
    private int                      mPageIndex = UIManager.PAGE_INITIAL_INDEX;

    public ProductCategoriesController(Merchant merchant, Context c, Refreshable observer) {
        setContext(c);
        mObserver = observer;
        mMerchant = merchant;
        loadNextPage();
    }

    @Override
    public void onStart(Command task) {
        mObserver.onRefreshStarted();
    }

    @Override
    public void onFinish(Command task) {

        // 0 means success, 9 is not treated as an error
        if (task.getLastError() != Command.ERROR_SUCCESS && task.getLastError() != Command.ERROR_MSSING_VALUES) {
            // Errors are reported and the page index is rolled back. With the missing-values code
            // neither branch runs, so nothing is added and the index stays advanced.
            UIManager.handelErrors(getContext(), task);
            // The failed page is asked for again by the next load.
            mPageIndex--;
        } else if (task.getLastError() == Command.ERROR_SUCCESS) {
            // Parsed items are appended, so each page extends what earlier pages loaded.
            List<CategoryItem> categories = CategoryItem.fromJson(task.getResult().getResponseString());
            getAdapter().getItems().addAll(categories);
            getAdapter().notifyDataSetChanged();
        }
        // The observer receives the raw error code in every case, including the missing-values
        // one.
        mObserver.onRefreshFinished(task.getLastError());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used as the index into the item list.
        UIManager.getInstance().startProductsActivity(getContext(), getAdapter().getItems().get((int) id));
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull appends the next page instead of reloading from the start; refresh is what does a
        // full reload.
        loadNextPage();
    }

    public ProductCategoriesAdapter getAdapter() {
        if (mAdapter == null)
            mAdapter = new ProductCategoriesAdapter(getContext());

        return mAdapter;
    }

    private void loadNextPage() {
        mPageIndex++;
        DataProvider.getInstance(getContext()).getCategoriesAsync(this, getContext(), mPageIndex, UIManager.PAGE_SIZE, mMerchant.getId());
    }

    /**
     * Items are cleared before the request, so the list holds nothing until the first page
     * returns.
     */
    public void refresh() {
        getAdapter().getItems().clear();
        mPageIndex = UIManager.PAGE_INITIAL_INDEX;
        loadNextPage();
    }

    @Override
    public void onClick(View v) {
        refresh();
    }

}
