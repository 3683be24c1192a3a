/*
 * Loads the signed-in user's favorites page by page and drives the list's adapter, clicks and
 * pull-to-refresh. The constructor requests the first page, a pull requests the next one, and
 * refresh clears the list and starts again. Each request reports back through onStart and
 * onFinish, which append a page, drop a deleted item or roll back the page index on error, then
 * notify the Refreshable observer so the fragment can update its empty view. Row buttons carry a
 * ProductAction tag and use the row position as their view id; the clicked favorite is kept in
 * product for the delete to use when it finishes.
 */
package com.dalrivel.miworld.presentation.favorites;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.ProductAction;
import com.dalrivel.miworld.model.datastructure.Favorite;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;
import com.dalrivel.miworld.presentation.common.Refreshable;
import com.dalrivel.miworld.presentation.products.IProductsAdapter;
import com.dalrivel.miworld.presentation.products.ProductsAdapter;
import com.dalrivel.miworld.presentation.products.details.ProductDetailsActivity;

import java.util.List;

/**
 * 
 * The FavoritesController is responsible for presenting the favorites on a
 * screen.
 * 
 */
public class FavoritesController extends BaseActivityController implements
		IProductsAdapter, DataRequestor,
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {

	// //////////////////////
	// CONST
	// /////////////////////
	private static final int SHOPPING_KEY = 0;

	// //////////////////////
	// Members
	// /////////////////////
	private User mUser;
	/**
	 * loadNextPage increments this before each request, so the first request asks for
	 * PAGE_INITIAL_INDEX + 1.
	 */
	private int mPageIndex = UIManager.PAGE_INITIAL_INDEX;

	private ProductsAdapter mAdapter;
	
	private Fragment mFragment;
	
	private Refreshable mObserver;

	// //////////////////////
	// CTOR
	// /////////////////////
	public FavoritesController(Fragment fragment, Refreshable observer) {
		setContext(fragment.getActivity());

		// The user is read once here, and its id is used for every page request made by this
		// controller.
		mUser = LocalSharedPrereference.getInstance(getContext()).getUser();
		
		mFragment = fragment;
		
		mObserver = observer;
		
		// Loading starts in the constructor, so creating the controller is enough to fetch the
		// first page.
		loadNextPage();
	}

	// ///////////////////////
	// UI Listener implementation
	// ///////////////////////
	@Override
	public void onClick(View v) {

		ProductAction action = ProductAction.NONE;

		// With an empty list the tag is ignored and action stays NONE, so only the retry button
		// can act.
		if (getAdapter().getItems().size() != 0) {
			action = (ProductAction) v.getTag();
			// CommandInvoker drops a second delete while one runs, so product stays the running
			// one's.
			if (action == ProductAction.FAVORITES_REMOVE
					&& CommandInvoker.isTaskRunning(Command.CommandID.DELETE_FAV_ITEM_REQUEST_COMMAND))
				return;
			// The view id holds the row position, so it is used directly as the adapter index.
			product = (Favorite) getAdapter().getItem(v.getId());
			
		}

		switch (action) {
		case FAVORITES_ADD:
			DataProvider.getInstance(getContext()).submitFavItemAsync(
					product.getId(), 1, product.getCalculatedSku(), this,
					getContext());
			break;
			
		case FAVORITES_REMOVE:
			removeProductFromFavorites();
			break;
		case CART_ADD:
			Toast.makeText(getContext(), action.name() + v.getId(),
					Toast.LENGTH_SHORT).show();
			break;
		case SHARE:
			Toast.makeText(getContext(), action.name() + v.getId(),
					Toast.LENGTH_SHORT).show();
			break;
		case NONE:
		default:

			// Only the retry button from the empty view is handled here; other untagged clicks do
			// nothing.
			switch (v.getId()) {
			case R.id.button_retry:
				refresh();
				break;
			}

			break;
		}

	}

	private void removeProductFromFavorites() {
		User user = LocalSharedPrereference.getInstance(getContext()).getUser();
		// The server-side favorite id comes from the user's stored favorites, looked up by product
		// id and SKU, not from the row itself.
		int favoriteId = user.getFavoriteId(product.getProductId(), product.getCalculatedSku());
		DataProvider.getInstance(getContext()).deleteFavItemAsync(favoriteId, this, getContext());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Open the products details screen.
		Intent intent = new Intent(getContext(), ProductDetailsActivity.class);
		// id is used as the adapter position; REQUEST_CODE_DETAILS is the one
		// FavoritesFragment.onActivityResult checks.
		intent.putExtra("com.dalrivel.miworld.PRODUCT",
				getAdapter().getItem((int) id));
		intent.putExtra("com.dalrivel.miworld.SHOPPING_KEY", SHOPPING_KEY);
		intent.putExtra("com.dalrivel.miworld.FROM_FAVORITES", true);
		// Started from the fragment so that FavoritesFragment.onActivityResult receives the
		// result.
		mFragment.startActivityForResult(intent, UIManager.REQUEST_CODE_DETAILS);
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull loads the next page rather than reloading, and its items are appended to the
		// list.
		loadNextPage();

	}
	
	@Override
	public void onStart(Command task) {
		mObserver.onRefreshStarted();
		
	}

	@Override
	public void onFinish(Command task) {
		// 0 means no error, 9 is not reported to the user
		if (task.getLastError() != Command.ERROR_SUCCESS
				&& task.getLastError() != Command.ERROR_MSSING_VALUES) {
			UIManager.handelErrors(getContext(), task);
			// The failed page is asked for again by the next load.
			if (task.getTaskID() == Command.CommandID.PRODUCT_COMMAND)
				mPageIndex--;
		} else {
			if (task.getLastError() == Command.ERROR_SUCCESS) {
				switch (task.getTaskID()) {
				case PRODUCT_COMMAND:
					List<Favorite> favorites = Favorite.fromJson(task
							.getResult().getResponseString());
					// Items are appended, so pages build up in load order; refresh is the only
					// place here that empties the list.
					getAdapter().getItems().addAll(
							favorites);
					getAdapter().notifyDataSetChanged();
					break;
				case DELETE_FAV_ITEM_REQUEST_COMMAND:
					// The cached user is updated and saved as well, so later favorite id lookups
					// match the server, after a restart too.
					LocalSharedPrereference.getInstance(getContext()).getUser().removeFromFavorites(product.getProductId(), product.getCalculatedSku());
					LocalSharedPrereference.getInstance(getContext()).saveUser();
					// Removed by equality with the product kept from the click that started the
					// delete.
					getAdapter().getItems().remove(product);
					getAdapter().notifyDataSetChanged();
					Toast.makeText(getContext(), "Item Removed", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;

				}
			}
		}
		// Called for every finished task, errors included, so the fragment always ends its pull
		// animation.
		mObserver.onRefreshFinished(task.getLastError());
	}

	@Override
	public View.OnClickListener getOnClickListener() {
		return this;
	}
	
	// //////////////////////////
	// Data Pull Implementation
	// //////////////////////////

	public void refresh() {
		getAdapter().getItems().clear();
		getAdapter().clear();
		// Reset to the initial index; loadNextPage then increments it, so the reload fetches the
		// first page again.
		mPageIndex = UIManager.PAGE_INITIAL_INDEX;
		loadNextPage();
	}

	public void loadNextPage() {
		// Incremented before the request, and onFinish decrements it if the page load fails. For
		// example, with the index at 2, a failed load of page 3 puts it back to 2, and the next
		// pull asks for page 3 again.
		mPageIndex++;
		DataProvider.getInstance(getContext()).getFavoritesAsync(this,
				getContext(), mPageIndex, UIManager.PAGE_SIZE, mUser.id);
	}
	
	// //////////////////////////////
	// Adapter Handling
	// /////////////////////////////
	public ProductsAdapter getAdapter() {
		if (mAdapter == null) {
			// Created once and reused, so page results and removals all go through this one
			// instance.
			mAdapter = new ProductsAdapter(getContext(),
					this, true);
		}

		return mAdapter;
	}

	
	/**
	 * The favorite whose row button was last clicked; onFinish reads it when a delete completes.
	 */
	private Favorite product;
}
