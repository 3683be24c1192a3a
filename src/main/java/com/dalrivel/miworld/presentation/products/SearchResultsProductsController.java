package com.dalrivel.miworld.presentation.products;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.Product;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;
import com.dalrivel.miworld.presentation.common.UIReloader;

import java.util.List;

/**
 * Responsible to manage UI ({@link SearchResultsProductsFragment})
 * 
 */
public class SearchResultsProductsController extends BaseActivityController
		implements IProductsAdapter, DataRequestor,
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	/**
	 * Key passed when starting the product details activity.
	 */
	private static final int SHOPPING_KEY = 0;

	/** the result productsAdapter */
	private ProductsAdapter mAdapter;

	/** when this index is -1 that means should be reload from beginning */
	private int mPageIndex = UIManager.PAGE_INITIAL_INDEX;

	/** PullToRefreshListView Instance for search results */
	private PullToRefreshListView mLvProducts;

	/** private reloader of searchResult */
	private UIReloader reloader;

	/** text to search products for */
	private String searchValue;

	/**
	 * Construction starts the first search at once, so the context and search value must be set
	 * before loadNextPage runs.
	 */
	public SearchResultsProductsController(Context ctx, String searchValue,
			UIReloader reloader) {
		setContext(ctx);
		this.searchValue = searchValue;
		this.reloader = reloader;
		loadNextPage();
	}

	/**
	 * Getter method
	 * 
	 * @return ProuctsAdapter
	 */
	public ProductsAdapter getAdapter() {
		if (mAdapter == null) {
			mAdapter = new ProductsAdapter(getContext(), this, false);
		}
		return mAdapter;
	}

	/**
	 * Setter method
	 * 
	 * @param adapter
	 */
	public void setAdapter(ProductsAdapter adapter) {
		this.mAdapter = adapter;
	}

	@Override
	public View.OnClickListener getOnClickListener() {
		return null;
	}

	@Override
	public void onStart(Command task) {
	}

	@Override
	public void onFinish(Command task) {
		// Error code 9 is neither reported nor treated as a result, but the refresh indicator
		// below is still completed.
		if (task.getLastError() != Command.ERROR_SUCCESS
				&& task.getLastError() != Command.ERROR_MSSING_VALUES) {
			/* if there is an error! */
			UIManager.handelErrors(getContext(), task);
			// The failed page is asked for again by the next load.
			mPageIndex--;
			// The progress bar gives way to the message, as for an empty page.
			reloader.reload();
		} else {
			/* if there is no error */
			if (task.getLastError() == Command.ERROR_SUCCESS) {
				switch (task.getTaskID()) {
				case SEARCH_PRODUCTS_COMMAND:
					List<Product> result = Product.fromJson(task
							.getResult().getResponseString());
					// Pages are appended, never replaced, so the list grows with each refresh.
					getAdapter().getItems().addAll(result);
					getAdapter().notifyDataSetChanged();
					/*
					 * when list is empty or result size is zero! we can call
					 * reload method from UIReload to show customized message
					 * for user.
					 */
					if (result.isEmpty()) {
						// An empty page triggers this, even if earlier pages already filled the
						// list.
						reloader.reload();
					}
					break;
				default:
					break;
				}
			}
		}
		// This is null until the first pull-to-refresh, so the initial load has no indicator to
		// complete.
		if (mLvProducts != null) {
			mLvProducts.onRefreshComplete();
		}
	}

	/**
	 * The index is incremented before the request: the first call moves -1 to 0 and asks for page
	 * 0, ten items per page.
	 */
	public void loadNextPage() {
		mPageIndex++;
		DataProvider.getInstance(getContext()).searchProductsAsync(this,
				getContext(), searchValue, mPageIndex,
				UIManager.PAGE_SIZE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UIManager.getInstance().startProductDetailsActivity(
				getContext(),
				getAdapter().getItem((int) id),
				SHOPPING_KEY);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		this.mLvProducts = (PullToRefreshListView) refreshView;
		loadNextPage();
	}

	public String getSearchValue() {
		// Null is returned as an empty string.
		return searchValue == null ? "" : searchValue;
	}

	public void setSearchValue(String searchValue) {
		this.searchValue = searchValue;
	}
}
