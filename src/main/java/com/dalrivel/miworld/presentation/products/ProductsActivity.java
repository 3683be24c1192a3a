/*
 * Shows the products of the category passed in the intent and wires the action bar SearchView to
 * the controller. Typing fetches instant suggestions, submitting opens a results screen, and
 * clicking a suggestion loads that product. The controller is created lazily and owns the
 * suggestions adapter; the activity only rebinds that adapter to the SearchView. Pressing Back
 * cancels a running product command before leaving.
 */
package com.dalrivel.miworld.presentation.products;

import android.app.SearchManager;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.widget.SearchView;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.model.datastructure.CategoryItem;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;
import com.dalrivel.miworld.presentation.merchants.SearchAdapter;

public class ProductsActivity extends BaseActivity
								implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {
	
	private SearchView searchView;
	private ProductsActivityController mActivityController;
	private SearchAdapter productsSearchAdapter ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products);
		
		// The category extra is required; if it is missing, the getCategoryName call throws a
		// NullPointerException.
		CategoryItem categoryItem = (CategoryItem) getIntent().getSerializableExtra("com.dalrivel.miworld.CATEGORY");
		setTitle(categoryItem.getCategoryName());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Called only to create the controller early; the returned value is not used here.
		getController();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(R.menu.merchants, menu);
		
		searchView = (SearchView) menu.findItem(R.id.search).getActionView();
		searchView.setOnQueryTextListener(this);
		searchView.setOnSuggestionListener(this);
		searchView.setQueryHint(getText(R.string.s_search_for_product_hint));
		
		// At first this is the controller's adapter over an empty cursor, so no suggestions show
		// until results arrive.
		productsSearchAdapter = getController().getProductsSearchAdapter();
		searchView.setSuggestionsAdapter(productsSearchAdapter);
		
		return true;
	}

	public ProductsActivityController getController() {
		if (mActivityController == null){
			mActivityController = new ProductsActivityController(this);
		}
		return mActivityController;
	}

	public void setController(ProductsActivityController controller) {
		this.mActivityController = controller;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		// Rows come from the cursor the controller builds, so both columns are read back by name.
		Cursor cursor = (Cursor) productsSearchAdapter.getItem(position);
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		String name =  cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
		
		String text = id + " " + name;
		Toast.makeText(ProductsActivity.this, text, Toast.LENGTH_SHORT).show();
		
		// Requests the full product by id; the controller opens its details screen when the
		// response arrives.
		getController().onInstantSearchSuggestionClicked(id);
		
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		
		getController().onQueryTextSubmit(query);
		
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Empty text sends no request, so the last suggestions stay in place.
		if(!TextUtils.isEmpty(newText)){
			// The request is asynchronous and returns the same adapter instance; its cursor is
			// swapped later, when the controller's onFinish runs.
			productsSearchAdapter = getController().getInstantProducts(newText);
			searchView.setSuggestionsAdapter(productsSearchAdapter);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// Cancels an in-flight product command so it does not finish after the screen is gone.
		if(CommandInvoker.isTaskRunning(Command.CommandID.PRODUCT_COMMAND)){
			CommandInvoker.removeRunningTask(Command.CommandID.PRODUCT_COMMAND);
		}
		super.onBackPressed();
	}
}
