/*
 * Runs the product search flow for ProductsActivity. It starts asynchronous DataProvider requests
 * with itself as the DataRequestor, then reacts to them in onFinish. Instant search results become
 * rows of a MatrixCursor, which is swapped into one lazily created SearchAdapter. A product-by-id
 * response opens the details screen. The context is cast to SherlockFragmentActivity, so it must
 * be one.
 */
package com.dalrivel.miworld.presentation.products;

import android.app.SearchManager;
import android.content.Context;
import android.database.MatrixCursor;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.InstantSearchResult;
import com.dalrivel.miworld.model.datastructure.Product;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;
import com.dalrivel.miworld.presentation.merchants.SearchAdapter;

import java.util.List;

public class ProductsActivityController extends BaseActivityController implements DataRequestor{

	/**
	 * Passed to startProductDetailsActivity whenever a suggestion opens a product.
	 */
	private final static int SHOPPING_KEY = 0; 
	/**
	 * The empty starting cursor and every results cursor share this column layout, and the
	 * activity reads both columns by name on click.
	 */
	private static final String[] COLUMNS = {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1};
	private SearchAdapter productsSearchAdapter;
	
	public ProductsActivityController(Context ctx) {
		this.setContext(ctx);
	}

	public SearchAdapter getProductsSearchAdapter() {
		if(productsSearchAdapter == null){
			final MatrixCursor cursor = new MatrixCursor(COLUMNS);
			// Uses the action bar's themed context so the suggestion rows match the bar's theme.
			productsSearchAdapter = new SearchAdapter(((SherlockFragmentActivity)getContext())
																		.getSupportActionBar().getThemedContext(), 
																																cursor);
		}
		return productsSearchAdapter;
	}

	public void setProductsSearchAdapter(SearchAdapter productsSearchAdapter) {
		this.productsSearchAdapter = productsSearchAdapter;
	}

	public SearchAdapter getInstantProducts(String searchValue) {
		// Asks for results starting at 0, limited to UIManager.PAGE_SIZE items. The call returns
		// at once with the current adapter, and onFinish fills it later.
		DataProvider.getInstance(getContext()).instantSearchProductsAsync(this, getContext(), searchValue, 0, UIManager.PAGE_SIZE);
		return productsSearchAdapter;
	}

	public void onInstantSearchSuggestionClicked(int id) {
		DataProvider.getInstance(getContext()).getProductById(this, getContext(), id);
	}

	public void onQueryTextSubmit(String searchValue) {
		UIManager.getInstance().startProducttSearchResultsActivity(getContext(), searchValue);
	}

	@Override
	public void onStart(Command task) {
		
	}

	@Override
	public void onFinish(Command task) {
		
		// error 0 means success, 9 is ignored silently
		if(task.getLastError() != Command.ERROR_SUCCESS && task.getLastError() != Command.ERROR_MSSING_VALUES){
			UIManager.handelErrors(getContext(), task);
		} else if(task.getLastError() == Command.ERROR_SUCCESS) {
			switch(task.getTaskID()){
			
				case INSTANT_SEARCH_PRODUCTS_COMMAND:
					List<InstantSearchResult> results = InstantSearchResult.fromJson(task.getResult().getResponseString());
					// A fresh cursor is built for every response, and changeCursor replaces the
					// old one, so a null or empty result list clears the suggestions.
					MatrixCursor cursor = new MatrixCursor(COLUMNS);
					if(results != null){
						for (int i = 0; i < results.size(); i++) {
							// For example, a result with id 42 and name Milk becomes the row
							// {"42", "Milk"}.
							cursor.addRow(new String[] {Integer.toString(results.get(i).id), results.get(i).name});
						}
					}
					getProductsSearchAdapter().changeCursor(cursor);
					break;
					
				case PRODUCT_BY_ID_COMMAND:
					List<Product> products = Product.fromJson(task.getResult().getResponseString());
					// Only the first product is opened; a null or empty list opens nothing.
					if(products != null && !products.isEmpty()){
						Product product = products.get(0);
						UIManager.getInstance().startProductDetailsActivity(getContext(), product, SHOPPING_KEY);
					}
					break;

				default:
					break;
			}
		}
	}
}
