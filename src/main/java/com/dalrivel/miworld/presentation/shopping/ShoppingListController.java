/*
 * Drives a paged shopping list. It loads pages through DataProvider, keeps the fetched items in
 * ShoppingListAdapter, and turns taps on rows, buttons and action-tagged views into deletes,
 * selection changes or a payment order. Requests report back through onStart and onFinish. These
 * toggle progress on the observer, apply each successful result to the adapter's item list, and
 * then pass the error code on to the observer. mPageIndex is advanced before each page request and
 * stepped back when a page load fails, so the next load asks for the same page again. Selection
 * lives on each ShoppingItemModel, and selectAll caches whether every item was last found
 * selected.
 */
package com.dalrivel.miworld.presentation.shopping;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.UiUtil;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.ProductAction;
import com.dalrivel.miworld.model.datastructure.Offer;
import com.dalrivel.miworld.model.datastructure.Order;
import com.dalrivel.miworld.model.datastructure.OrderItem;
import com.dalrivel.miworld.model.datastructure.Product;
import com.dalrivel.miworld.model.datastructure.ProductBase;
import com.dalrivel.miworld.model.datastructure.ShoppingItemModel;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;
import com.dalrivel.miworld.presentation.payment.QuantityDialog;
import com.dalrivel.miworld.presentation.shopping.details.ShoppingItemDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class ShoppingListController extends BaseActivityController implements
		IShoppingListAdapter, DataRequestor, PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener, View.OnClickListener {

	// Fields
	ArrayList<ShoppingItemModel> mShoppingItems;
	/**
	 * Used as the request code when opening item details, as the order's shipping key, and as the
	 * key handed to QuantityDialog and to the payment settings screen.
	 */
	public static final int SHOPPING_KEY = 1;

	/**
	 * Holds the last page asked for. loadNextPage increments it before requesting, so the first
	 * request is for PAGE_INITIAL_INDEX plus one.
	 */
	private int mPageIndex = UIManager.PAGE_INITIAL_INDEX;
	private ShoppingListAdapter mAdapter;
	private Fragment mFragment;
	public boolean lastItem = false;
	public boolean singleItem = true;
	/**
	 * Rebuilt from scratch by intOrder each time a payment starts.
	 */
	private Order mOrder;
	float mTotalPaid = 0f;
	private User mUser;
	private IShoppingListController mObserver;
	private boolean selectAll = true;
	/**
	 * Id of the item whose single delete is in flight. onFinish reads it to find the row to
	 * remove.
	 */
	private int itemId;

	/**
	 * Reads the stored user and starts the first page load at once. The user must already be
	 * stored, because loadNextPage reads mUser.id.
	 */
	public ShoppingListController(Fragment fragment,
			IShoppingListController observer) {
		setContext(fragment.getActivity());
		mFragment = fragment;
		mObserver = observer;
		mUser = LocalSharedPrereference.getInstance(getContext()).getUser();
		loadNextPage();
	}

	@Override
	public void onClick(View v) {

		// Views without a ProductAction tag skip the action switch and are handled only by the id
		// switch below.
		ProductAction action = (ProductAction) v.getTag();

		// Views carrying an action tag use their id as the item position
		ShoppingItemModel shoppingItemModel = null;
		if (action != null) {
			shoppingItemModel = getAdapter().getItem(v.getId());
			singleItem = true;
		}

		if (action != null) {
			switch (action) {

			case BUY:
				// With a dealId of 0 the quantity dialog opens instead of payment. Any other
				// dealId goes straight to payment with a one-item list.
				if (shoppingItemModel.getDealId() == 0) {
					QuantityDialog dialog = new QuantityDialog(getContext(),
							R.style.Activitytrans, shoppingItemModel,
							SHOPPING_KEY);
					dialog.show();
				} else {
					ArrayList<ShoppingItemModel> items = new ArrayList<ShoppingItemModel>();
					items.add(shoppingItemModel);
					startPayment(items);
				}
				break;
			case CART_REMOVE:
				deleteItemFromShoppingList(shoppingItemModel);
				break;

			default:
				break;

			}

		}

		switch (v.getId()) {
		// the system has requested to retry
		case R.id.button_retry:
			refresh();
			break;
		case R.id.button_buy:
			// Pays for every checked row in one order. With none checked, only a toast is shown.
			ArrayList<ShoppingItemModel> selectedItems = getSelectedItems();

			if (selectedItems.size() != 0) {
				startPayment(selectedItems);
			} else {
				Toast.makeText(getContext(), R.string.s_select_one_item,
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.button_select_all:
			// Recomputes selectAll from the current items, so the toggle follows their real state:
			// if every item is selected all are cleared, otherwise all are selected.
			getShoppingStatus();
			if (selectAll) {
				dSelectAll();
			} else {
				SelectAll();
			}
			// Lets the observer relabel the select-all button after the change.
			mObserver.onSelect();
			break;

		default:
			break;
		}

	}

	/**
	 * mOrder must be rebuilt from these items before the payment screen receives it.
	 */
	private void startPayment(ArrayList<ShoppingItemModel> items) {

		intOrder(items);
		UIManager.getInstance().startPaymentSettingsActivity(getContext(),
				mOrder, SHOPPING_KEY);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mFragment.getActivity(),
				ShoppingItemDetailsActivity.class);
		// The row id, cast to int, is used as the adapter index here rather than position.
		intent.putExtra(UIManager.EXTRA_SHOPPING_ITEM_MODEL, getAdapter().getItem(
				(int) id));
		intent.putExtra(UIManager.EXTRA_SHOPPING_KEY, SHOPPING_KEY);
		// Started from the fragment, so the fragment's onActivityResult receives the result and
		// may refresh the list.
		mFragment.startActivityForResult(intent, SHOPPING_KEY);

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Hide the key board.
		UiUtil.hideSoftKeyboard(refreshView, getContext());
		// Pull to refresh fetches the following page and appends it; it does not reload from the
		// start.
		loadNextPage();
	}

	@Override
	public void onStart(Command task) {
		mObserver.showProgress(true);
	}

	@Override
	public void onFinish(Command task) {
		// Hide the progress dialog
		mObserver.showProgress(false);

		// ERROR_SUCCESS and ERROR_MSSING_VALUES are not reported to the user
		if (task.getLastError() == Command.ERROR_SUCCESS
				|| task.getLastError() == Command.ERROR_MSSING_VALUES) {
			// ERROR_MSSING_VALUES skips both the error dialog and any data processing. The observer
			// still receives it below.
			if (task.getLastError() == Command.ERROR_SUCCESS) {

				// If there were no errors, then we can continue to process the
				// data
				switch (task.getTaskID()) {
				case UPDATE_ITEM_IN_SHOPPING_LIST:
					getAdapter().editShoppingItems();
					break;
				case DELETE_ITEM_FROM_SHOPPING_LIST:

					// itemId holds the item of the single delete that just finished, so this
					// removes that item's position, unless a reload since the tap has left it out.
					if (getAdapter().getItemPosition(itemId) >= 0)
						getAdapter()
								.getItems()
								.remove(getAdapter().getItemPosition(itemId));
						getAdapter().notifyDataSetChanged();
					break;
				// A bulk delete empties the list and restarts paging, so the next page fetched is
				// the first one again.
				case DELETE_ITEMS_FROM_SHOPPING_LIST:
					getAdapter().getItems().clear();
					getAdapter().clear();
					mPageIndex = UIManager.PAGE_INITIAL_INDEX;
					loadNextPage();
					getAdapter().notifyDataSetChanged();
					break;

				case SHOPPING_LIST_ITEMS_COMMAND:

					// The response string is parsed into items and appended, so pages accumulate
					// in load order.
					List<ShoppingItemModel> response = ShoppingItemModel
							.fromJson(task.getResult().getResponseString());

					getAdapter().getItems().addAll(response);
					getAdapter().notifyDataSetChanged();
					break;

				default:
					break;
				}
			}

		} else {
			UIManager.handelErrors(getContext(), task);
			// The failed page is asked for again by the next load.
			if (task.getTaskID() == Command.CommandID.SHOPPING_LIST_ITEMS_COMMAND)
				mPageIndex--;
		}

		// Runs for every outcome, so the observer can end the refresh state and choose the empty
		// view.
		mObserver.onFinished(task.getLastError());

	}

	@Override
	public View.OnClickListener getOnClickListener() {
		return this;
	}

	/**
	 * Clears both the backing list and the adapter, then restarts paging. The next request is for
	 * PAGE_INITIAL_INDEX plus one.
	 */
	public void refresh() {
		getAdapter().getItems().clear();
		getAdapter().clear();
		mPageIndex = UIManager.PAGE_INITIAL_INDEX;
		loadNextPage();
	}

	/**
	 * Each call moves to the following page. The result arrives in onFinish under
	 * SHOPPING_LIST_ITEMS_COMMAND.
	 */
	public void loadNextPage() {
		mPageIndex++;
		System.out.println("page index" + mPageIndex);
		DataProvider.getInstance(getContext()).getShoppingListItemsAsync(this,
				getContext(), mPageIndex, UIManager.PAGE_SIZE, mUser.id);
	}

	public void deleteItemFromShoppingList(ShoppingItemModel shoppingItemModel) {
		// CommandInvoker drops a second delete while one runs, so itemId stays the running one's.
		if (CommandInvoker.isTaskRunning(Command.CommandID.DELETE_ITEM_FROM_SHOPPING_LIST))
			return;
		itemId = shoppingItemModel.getId();
		Toast.makeText(getContext(), "Deleting item with id:" + itemId,
				Toast.LENGTH_SHORT).show();
		// Completion is handled in onFinish under DELETE_ITEM_FROM_SHOPPING_LIST, which removes
		// the row for itemId.
		DataProvider.getInstance(getContext()).deleteFromShoppingListAsync(
				this, getContext(), itemId);
	}

	/**
	 * Deletes by id list. On success onFinish clears the list and reloads from the first page.
	 */
	public void deleteItemsFromShoppingList(ArrayList<Integer> productIds) {
		DataProvider.getInstance(getContext())
				.deleteItemsFromShoppingListAsync(this, getContext(),
						productIds);
	}

	/**
	 * Sends the edited items. On success onFinish calls the adapter's editShoppingItems.
	 */
	public void updateShoppingList(ArrayList<ShoppingItemModel> items) {

		DataProvider.getInstance(getContext()).updateShoppingListItems(this,
				getContext(), items);

	}

	/**
	 * Created lazily, so the fragment's list view and this controller share one adapter instance.
	 */
	public ShoppingListAdapter getAdapter() {
		if (mAdapter == null) {
			mAdapter = new ShoppingListAdapter(getContext(), this);

		}

		return mAdapter;
	}

	/**
	 * Keeps the adapter's item order. Returns an empty list, not null, when nothing is selected.
	 */
	public ArrayList<ShoppingItemModel> getSelectedItems() {
		ArrayList<ShoppingItemModel> selected = new ArrayList<ShoppingItemModel>();
		for (int i = 0; i < getAdapter().getItems().size(); i++) {
			if (getAdapter().getItems().get(i).isSelected()) {
				selected.add(getAdapter().getItems().get(i));
			}
		}

		return selected;
	}

	/**
	 * Marks every loaded item selected and records that all are selected.
	 */
	public void SelectAll() {
		for (ShoppingItemModel item : getAdapter().getItems()) {
			item.setSelected(true);
		}
		getAdapter().notifyDataSetChanged();
		selectAll = true;
	}

	public void dSelectAll() {
		for (ShoppingItemModel item : getAdapter().getItems()) {
			item.setSelected(false);
		}
		getAdapter().notifyDataSetChanged();
		selectAll = false;
	}

	/**
	 * Builds a fresh Order for the stored user with SHOPPING_KEY as shipping key, adding one
	 * OrderItem per given item and recomputing the total from zero.
	 */
	public void intOrder(ArrayList<ShoppingItemModel> items) {
		mOrder = new Order();
		mTotalPaid = 0f;
		ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();
		mOrder.setUser(LocalSharedPrereference.getInstance(getContext())
				.getUser());
		mOrder.setShippingkey(SHOPPING_KEY);
		for (ShoppingItemModel shoppingItemModel : items) {
			OrderItem orderItem = new OrderItem();

			ProductBase productOfDeal;
			// Each payload goes into a new Product or Offer object, which then receives the
			// calculated SKU. Any payload that is not a Product is treated as an Offer.
			if (shoppingItemModel.getProductOrDeal() instanceof Product) {
				productOfDeal = new Product(
						shoppingItemModel.getProductOrDeal());
				orderItem.setProductItem((Product) productOfDeal);
			} else {
				productOfDeal = new Offer(
						(Offer) shoppingItemModel.getProductOrDeal());
				orderItem.setDealItem((Offer) productOfDeal);
			}
			productOfDeal.setCalculatedSku(shoppingItemModel.getSku());
			orderItems.add(orderItem);
			orderItem.setQuantityOrdered(shoppingItemModel.getQuantityOrdered());
			// The total is the sum of price times quantity. For example, 2.5 x 2 plus 1.0 x 3
			// gives 8.0.
			mTotalPaid += shoppingItemModel.price
					* shoppingItemModel.getQuantityOrdered();
		}
		mOrder.setProducts(orderItems);
		mOrder.setTotalpaid(mTotalPaid);

	}

	/**
	 * Sets selectAll to true only if every item is selected, stopping at the first unselected one.
	 * With no items the loop never runs, and the previous value is returned.
	 */
	public boolean getShoppingStatus() {
		for (ShoppingItemModel item : getAdapter().getItems()) {
			selectAll = true;
			if (!item.isSelected()) {
				selectAll = false;
				break;
			}
		}
		return selectAll;
	}

	@Override
	public void onSelectItem() {
		mObserver.onSelect();

	}
}
