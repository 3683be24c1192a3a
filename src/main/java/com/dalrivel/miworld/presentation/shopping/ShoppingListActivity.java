/*
 * Hosts the shopping list fragment and switches it between a view mode and an edit mode through
 * the first action bar item. The isEditMode flag is the shared state: onResume, onBackPressed,
 * onPrepareOptionsMenu and onOptionsItemSelected set or read it, and push it into the fragment
 * controller's adapter before each redraw. In edit mode a bottom button bar appears. Delete goes
 * through ShoppingListActivityController, while buy and select-all clicks go straight to the
 * fragment's controller. Leaving edit mode commits the typed quantities, checks them against stock
 * and sends the non-deal items for update.
 */
package com.dalrivel.miworld.presentation.shopping;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.model.datastructure.ShoppingItemModel;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

import java.util.ArrayList;

public class ShoppingListActivity extends BaseActivity implements IShoppingListController, View.OnClickListener
{
	private Button btnBuy;
	private Button btnDelete;
	private Button btnSelect;
	private Menu menu;
	private LinearLayout layoutButtons;

	/**
	 * Created with the activity; it posts reopenMenu 100 ms after each invalidateOptionsMenu call
	 * in this class.
	 */
	private Handler handler = new Handler();

	private ShoppingListFragment shoppingListFragment;
	private ShoppingListActivityController mController;

	/**
	 * False means view mode; onResume, back in edit mode and an empty list all reset it.
	 */
	private boolean isEditMode = false;


	/**
	 * Posted with a 100 ms delay after invalidateOptionsMenu, so the options menu opens again
	 * after the rebuild request.
	 */
	public Runnable reopenMenu = new Runnable()
	{
		public void run()
		{
			openOptionsMenu();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_list);
		setTitle(R.string.s_shopping_list);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Found in the inflated layout. It must exist here, because the buy and select-all buttons
		// below take their listener from its controller.
		shoppingListFragment = (ShoppingListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_products);

		layoutButtons = (LinearLayout) findViewById(R.id.buttons_layout);

		btnBuy = (Button) findViewById(R.id.button_buy);
		btnBuy.setOnClickListener(shoppingListFragment.getController());

		// Its listener is set only in edit mode and cleared in view mode, so delete clicks do
		// nothing outside edit mode.
		btnDelete = (Button) findViewById(R.id.button_delete);

		btnSelect = (Button) findViewById(R.id.button_select_all);
		btnSelect.setOnClickListener(shoppingListFragment.getController());

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A logged-out user leaves the screen through finish; otherwise the list is refreshed and
		// edit mode is dropped each time the screen returns.
		if (!LocalSharedPrereference.getInstance(this).isLogined())
		{
			finish();
		}
		else
		{
			shoppingListFragment.getController().refresh();
			isEditMode = false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.shopping_list, menu);
		// Kept so onOptionsItemSelected can swap the icon of item 0 directly; that handler relies
		// on this having run.
		this.menu = menu;
		return true;
	}

	@Override
	public void onBackPressed()
	{
		// Cancels only the first running command in this order. If a list load and a delete both
		// run, only the load is removed.
		if (CommandInvoker.isTaskRunning(Command.CommandID.SHOPPING_LIST_ITEMS_COMMAND))
		{
			CommandInvoker.removeRunningTask(Command.CommandID.SHOPPING_LIST_ITEMS_COMMAND);
		}
		else if (CommandInvoker.isTaskRunning(Command.CommandID.DELETE_ITEM_FROM_SHOPPING_LIST))
		{
			CommandInvoker.removeRunningTask(Command.CommandID.DELETE_ITEM_FROM_SHOPPING_LIST);
		}
		else if (CommandInvoker.isTaskRunning(Command.CommandID.DELETE_ITEMS_FROM_SHOPPING_LIST))
		{
			CommandInvoker.removeRunningTask(Command.CommandID.DELETE_ITEMS_FROM_SHOPPING_LIST);
		}
		else if (CommandInvoker.isTaskRunning(Command.CommandID.UPDATE_ITEM_IN_SHOPPING_LIST))
		{
			CommandInvoker.removeRunningTask(Command.CommandID.UPDATE_ITEM_IN_SHOPPING_LIST);
		}

		// In edit mode, back leaves edit mode instead of closing: the list is refreshed, the flag
		// is cleared, and the menu is rebuilt and reopened.
		if (isEditMode)
		{
			shoppingListFragment.getController().refresh();
			isEditMode = false;
			invalidateOptionsMenu();
			handler.postDelayed(reopenMenu, 100);
		}
		else
		{
			super.onBackPressed();
		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{

		// Item 0 is the edit toggle and shows only when the adapter has items. An empty list
		// forces view mode and hides the button bar.
		if (shoppingListFragment.getController().getAdapter().getItems().size() != 0)
		{
			menu.getItem(0).setVisible(true);

			if (isEditMode)
			{
				layoutButtons.setVisibility(View.VISIBLE);

				btnDelete.setOnClickListener(this);
				menu.getItem(0).setIcon(R.drawable.selector_ab_accept);
			}
			else
			{
				layoutButtons.setVisibility(View.GONE);

				btnDelete.setOnClickListener(null);
				menu.getItem(0).setIcon(R.drawable.selector_ab_edit);
			}

			// Setting the mode and then redrawing switches every row between checkbox editing and
			// the buy and remove buttons.
			shoppingListFragment.getController().getAdapter().setEditMode(isEditMode);
			shoppingListFragment.getController().getAdapter().notifyDataSetChanged();
		}
		else
		{
			isEditMode = false;
			menu.getItem(0).setVisible(false);
			layoutButtons.setVisibility(View.GONE);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;
		switch (item.getItemId())
		{
		case R.id.edit_shopping_list:
			// Leaving edit mode needs isValidForEditShoppingItems to pass. That check first copies
			// the typed quantities into the ordered ones. If any then exceeds stock, the flag goes
			// back to true and the user stays in edit mode.
			isEditMode = !isEditMode;

			if (isEditMode)
			{
				layoutButtons.setVisibility(View.VISIBLE);

				btnDelete.setOnClickListener(this);

				menu.getItem(0).setIcon(R.drawable.selector_ab_accept);
			}
			else
			{
				if (shoppingListFragment.getController().getAdapter().isValidForEditShoppingItems())
				{
					layoutButtons.setVisibility(View.GONE);

					btnDelete.setOnClickListener(null);
					menu.getItem(0).setIcon(R.drawable.selector_ab_edit);
					updateQuantities();
				}
				else
				{
					isEditMode = true;
				}
			}

			shoppingListFragment.getController().getAdapter().setEditMode(isEditMode);
			shoppingListFragment.getController().getAdapter().notifyDataSetChanged();

			break;

		default:
			// Other items, such as the home-up arrow enabled in onCreate, go to the base class.
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onFinished(int error)
	{

	}

	@Override
	public void onSelect()
	{

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.button_delete:
			// Delete acts only when at least one item is selected; with none it shows a toast and
			// changes nothing.
			ArrayList<ShoppingItemModel> selectedItems = shoppingListFragment.getController().getSelectedItems();
			if (selectedItems.size() != 0)
			{
				getController().DeleteSelectedFromShoppingList(selectedItems);
				if (selectedItems.size() == 0)
				{
					layoutButtons.setVisibility(View.GONE);
					invalidateOptionsMenu();
					handler.postDelayed(reopenMenu, 100);
				}
			}
			else
			{
				Toast.makeText(this, R.string.s_select_one_item, Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Collects only items with deal id 0, since deal rows have no editable quantity. For items
	 * with deal ids 0, 7 and 0, two items are sent. With none, edit mode is left, the menu is
	 * rebuilt and reopened, and a toast is shown.
	 */
	private void updateQuantities()
	{
		ArrayList<ShoppingItemModel> itemList = new ArrayList<ShoppingItemModel>();
		for (ShoppingItemModel item : shoppingListFragment.getController().getAdapter().getItems())
		{
			if (item.getDealId() == 0)
			{
				itemList.add(item);
			}
		}
		if (itemList.size() != 0)
		{
			getController().updateQuantities(itemList);
		}
		else
		{
			isEditMode = false;
			invalidateOptionsMenu();
			handler.postDelayed(reopenMenu, 100);
			Toast.makeText(this, getString(R.string.s_unable_to_updtae_deal), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Created lazily on first use with the application context and the fragment, so onCreate must
	 * already have found the fragment.
	 */
	public ShoppingListActivityController getController()
	{
		if (mController == null)
		{
			mController = new ShoppingListActivityController(getApplicationContext(), shoppingListFragment);
		}
		return mController;
	}
}
