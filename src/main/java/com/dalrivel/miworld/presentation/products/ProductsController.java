/*
 * Drives a paged product list for one category. It asks the data provider for pages of products,
 * appends each page that arrives to a lazily built adapter, and tells a Refreshable observer when
 * a request starts and finishes. The page index is shared state: it rises before each request and
 * drops back after a failed product request, so the next pull-to-refresh or retry asks for the
 * same page again. List item clicks open product details, and button clicks carry a product action
 * in the view tag and the item index in the view id.
 */
package com.dalrivel.miworld.presentation.products;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.ProductAction;
import com.dalrivel.miworld.model.datastructure.CategoryItem;
import com.dalrivel.miworld.model.datastructure.Product;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;
import com.dalrivel.miworld.presentation.common.Refreshable;

import java.util.List;

public class ProductsController extends BaseActivityController implements IProductsAdapter,
		DataRequestor,
		OnRefreshListener<ListView>,
		OnItemClickListener,
		OnClickListener {

	private static final int SHOPPING_KEY = 0;
	// incremented before each request, so the first page loaded is 0
	private int mPageIndex = UIManager.PAGE_INITIAL_INDEX;
	private Refreshable mObserver;
	private CategoryItem mCategory;
	private ProductsAdapter mAdapter;

	// Public Functions
	public ProductsController(Context context, CategoryItem category, Refreshable updateUI) {
		// The context is set first because loadNextPage and getAdapter read it through getContext.
		setContext(context);
		mCategory = category;
		mObserver = updateUI;
		// A page request starts as soon as the controller is built, so the owner must be ready for
		// observer callbacks from here on.
		loadNextPage();
	}

	// Operations
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The item is picked by the row id cast to int, not by the list position.
		UIManager.getInstance().startProductDetailsActivity(
				getContext(),
				getAdapter().getItem((int) id),
				SHOPPING_KEY);
	}

	@Override
	public void onStart(Command task) {
		mObserver.onRefreshStarted();
	}

	@Override
	public void onFinish(Command task) {

		// report errors other than code 9
		if (task.getLastError() != Command.ERROR_SUCCESS &&
				task.getLastError() != Command.ERROR_MSSING_VALUES) {

			UIManager.handelErrors(getContext(), task);
			// The failed page is asked for again by the next load.
			if (task.getTaskID() == Command.CommandID.PRODUCT_COMMAND)
				mPageIndex--;
		}
		else if (task.getLastError() == Command.ERROR_SUCCESS) {
			switch (task.getTaskID()) {
				case PRODUCT_COMMAND:

					List<Product> products = Product.fromJson(task.getResult().getResponseString());

					// Each successful page is appended, so items keep their load order across
					// pages.
					getAdapter().getItems().addAll(products);
					getAdapter().notifyDataSetChanged();

					break;
				default:
					break;
			}
		}

		// Called for every outcome with the raw error code, so the observer can choose its empty
		// view.
		mObserver.onRefreshFinished(task.getLastError());
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadNextPage();
	}

	@Override
	public OnClickListener getOnClickListener() {
		return this;
	}

	@Override
	public void onClick(View v) {

		ProductAction productAction = ProductAction.NONE;
		Product product = null;

		// With no items the action stays NONE and the click falls through to the view-id check,
		// which is how the empty list's retry button reaches refresh.
		if (getAdapter().getItems().size() != 0) {
			productAction = (ProductAction) v.getTag();
			product = ((Product) getAdapter().getItem(v.getId()));
		}

		switch (productAction) {
			case FAVORITES_ADD:

				// The favorites list id comes from the user kept in shared preferences.
				User user = LocalSharedPrereference.getInstance(getContext()).getUser();

				DataProvider.getInstance(getContext()).submitFavItemAsync(product.getId(), user.favListId.id,
						product.getCalculatedSku(), this, getContext());
				break;
			case SHARE:
				Toast.makeText(getContext(), productAction.name() + v.getId(), Toast.LENGTH_SHORT).show();
				break;
			default:
				switch (v.getId()) {
					case R.id.button_retry:
						refresh();
					default:
						break;
				}
		}
	}

	public void refresh() {
		// clear items and reload from the first page
		getAdapter().getItems().clear();
		getAdapter().clear();
		mPageIndex = UIManager.PAGE_INITIAL_INDEX;
		loadNextPage();
	}

	// Internal Functions
	private void loadNextPage() {
		mPageIndex++;
		// Page size and category id go with every request, and this controller receives the start
		// and finish callbacks.
		DataProvider.getInstance(getContext()).getProductsAsync(this,
				getContext(), mPageIndex, UIManager.PAGE_SIZE, mCategory.getCategoryId());
	}

	public ProductsAdapter getAdapter() {
		if (mAdapter == null) {
			mAdapter = new ProductsAdapter(getContext(), this, false);
		}

		return mAdapter;
	}
}
