/*
 * Shows one product's detail screen. onCreate reads the serialized product and a from-favourites
 * flag from the launching intent, then titles the screen with the product's name. The action bar
 * offers a share item, and a handler shows the full description in a dialog. Leaving with Back
 * cancels any favourite or cart request still running. The product extra must be present, since
 * its name is read as soon as the screen is created.
 */
package com.dalrivel.miworld.presentation.products.details;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dalrivel.miworld.ErrorDialog;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.model.datastructure.ProductBase;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;
import com.dalrivel.share.ShareDialog;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class ProductDetailsActivity extends BaseActivity {

	/**
	 * Product passed in by the launching intent; the title, the share dialog and the description
	 * dialog all read it.
	 */
	private ProductBase 		mProduct;
	private ConnectionDetector 	connectionDetector;
	private boolean 			openProductDetailsFromFavorites;
	private ShareDialog	dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_details);
		
		// Used to check whether the device is connected to the Internet.
		connectionDetector = new ConnectionDetector(this);

		// Get the selected product
		mProduct = (ProductBase) getIntent().getSerializableExtra("com.dalrivel.miworld.PRODUCT");

		// Check if the activity type is product details from favorites
		openProductDetailsFromFavorites = getIntent().getBooleanExtra("com.dalrivel.miworld.FROM_FAVORITES", false);

		// Set product title
		setTitle(mProduct.getName());

		// Display home button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 3 is the value onOptionsItemSelected matches to open the share dialog.
		menu.add(0, 3, 0, getText(R.string.s_share)).setIcon(R.drawable.selector_ab_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case 3:
			dialog = new ShareDialog(ProductDetailsActivity.this, mProduct, true);
			dialog.show();
			// The share dialog opens even when offline; the toast only warns that there is no
			// connection.
			if (!connectionDetector.isConnectingToInternet()) {
				Toast.makeText(this, getString(R.string.s_connection_faild), Toast.LENGTH_LONG).show();
			}
			break;
		}

		// Returns true for every item, including ids the switch does not handle.
		return true;
	}

	public void buttonMorePressed(View v) {
		// Shows the full product description aligned left; the dialog's button only closes it.
		final ErrorDialog dialog = new ErrorDialog(this, mProduct.getDescription(), null, Gravity.LEFT);
		dialog.setListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			} 
		});

		dialog.show();
	}

	/**
	 * Removes each of the three commands this screen can start if it is still running, and only
	 * then lets the normal back handling close the screen.
	 */
	@Override
	public void onBackPressed() {
		// Check submit new item to favorites task.
		if (CommandInvoker.isTaskRunning(Command.CommandID.SUBMIT_FAV_ITEM_REQUEST_COMMAND))
			CommandInvoker.removeRunningTask(Command.CommandID.SUBMIT_FAV_ITEM_REQUEST_COMMAND);

		// Check remove item from favorites task.
		if (CommandInvoker.isTaskRunning(Command.CommandID.DELETE_FAV_ITEM_REQUEST_COMMAND))
			CommandInvoker.removeRunningTask(Command.CommandID.DELETE_FAV_ITEM_REQUEST_COMMAND);

		// Check add item to shopping cart task.
		if (CommandInvoker.isTaskRunning(Command.CommandID.ADD_TO_SHOPPING_LIST))
			CommandInvoker.removeRunningTask(Command.CommandID.ADD_TO_SHOPPING_LIST);

		super.onBackPressed();
	}
}
