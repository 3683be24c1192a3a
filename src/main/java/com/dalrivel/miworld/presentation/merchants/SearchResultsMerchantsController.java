/*
 * Runs a paged merchant search for a list screen, with this class as the DataRequestor whose
 * onFinish gets each finished DataProvider command. Every successful page is added to one lazily
 * built MerchantsAdapter, and a pull-to-refresh asks for the next page instead of starting over.
 * loadNextPage and onFinish share mPageIndex, and the UIReloader is told when a page comes back
 * empty or fails.
 */
package com.dalrivel.miworld.presentation.merchants;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.Merchant;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;
import com.dalrivel.miworld.presentation.common.UIReloader;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsMerchantsController extends BaseActivityController implements DataRequestor, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    /**
     * Index of the last page requested; loadNextPage adds one before sending, so the first request
     * asks for PAGE_INITIAL_INDEX + 1.
     */
    private int mPageIndex = UIManager.PAGE_INITIAL_INDEX;
    private MerchantsAdapter mAdapter;
    private PullToRefreshListView mLvMerchants;
    private String searchValue;
    private UIReloader uiReloader;


    public SearchResultsMerchantsController(Context context, String value, UIReloader uiReloader) {

        setContext(context);
        searchValue = value;
        this.uiReloader = uiReloader;
        // The first page is requested as soon as the controller is built, before any list view is
        // attached.
        loadNextPage();
    }


    public MerchantsAdapter getAdapter() {
        if (mAdapter == null)
            mAdapter = new MerchantsAdapter(getContext(), new ArrayList<Merchant>());

        return mAdapter;
    }


    @Override
    public void onStart(Command task) {
        System.out.println("started");
    }

    @Override
    public void onFinish(Command task) {
        // error 9 is silently ignored, 0 means success
        if (task.getLastError() != Command.ERROR_SUCCESS && task.getLastError() != Command.ERROR_MSSING_VALUES) {
            UIManager.handelErrors(getContext(), task);
            // The failed page is asked for again by the next load.
            mPageIndex--;
            // The progress bar gives way to the message, as for an empty page.
            uiReloader.reload();
        } else if (task.getLastError() == Command.ERROR_SUCCESS) {

            switch (task.getTaskID()) {
                case SEARCH_MERCHANTS_COMMAND:
                    // Pages are appended rather than replacing earlier ones, so the list grows
                    // with each refresh; an empty page makes the reloader show the no-results
                    // message.
                    List<Merchant> resultList = Merchant.fromJson(task.getResult().getResponseString());
                    getAdapter().getItems().addAll(resultList);
                    getAdapter().notifyDataSetChanged();
                    if (resultList.isEmpty()) {
                        uiReloader.reload();
                    }
                    break;
                default:
                    break;
            }
        }

        // Only set once a pull-to-refresh has happened, so the load started by the constructor
        // finishes without touching the view; after that this stops the refresh spinner whether
        // the request failed or succeeded.
        if (mLvMerchants != null)
            mLvMerchants.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {


        // start products category activity
        UIManager.getInstance().startProductsCategoriesActivity(getContext(), getAdapter().getItems().get((int) id));
    }


    /**
     * Each call asks for the following page of 10 merchants; a failed request takes the index
     * back (see onFinish).
     */
    public void loadNextPage() {
        mPageIndex += 1;
        DataProvider.getInstance(getContext()).searchMerchantsAsync(this, getContext(), searchValue, mPageIndex, UIManager.PAGE_SIZE);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Kept so onFinish can end the refresh animation on this view.
        mLvMerchants = (PullToRefreshListView) refreshView;
        loadNextPage();
    }

    public String getSearchValue() {
        // Returns an empty string instead of null.
        if (searchValue == null)
            return "";
        else
            return searchValue;

    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }
}
