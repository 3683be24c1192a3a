/*
 * Runs a two-step order submission and turns each server reply into observer callbacks or dialogs.
 * When the order request returns error code 0, the returned id is stored on the kept order and the
 * order items are sent next. When those succeed, the parsed shipping info is kept and onSuccess
 * fires. Error code 9 brings validation results: for the order they are kept for onValidate, and
 * for the items they are shown in an error dialog whose OK button this class handles. Any other
 * code goes to UIManager.handelErrors.
 */
package com.dalrivel.miworld.presentation.payment.settings;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalrivel.miworld.ErrorDialog;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.Order;
import com.dalrivel.miworld.model.datastructure.ShippingInfoItem;
import com.dalrivel.miworld.model.datastructure.Validation;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;

import java.util.ArrayList;
import java.util.List;

public class PaymentSettingsController extends BaseActivityController implements
		DataRequestor, View.OnClickListener {
	/**
	 * This text is matched as a substring of each item validation field name to detect quantity
	 * errors.
	 */
	private static final String QUANTITY = "quantity";
	private ErrorDialog dialog;
	IPaymentSettingsController mObserver;
	private ArrayList<ShippingInfoItem> mShippingInfoItems;
	private List<Validation> mValidationsItems;
	private Order mOrder;
	/**
	 * Set when any item validation names a quantity field, and never reset, so it stays set for
	 * the life of this controller.
	 */
	private boolean isProductQuantity = false;

	public PaymentSettingsController(Context context,
			IPaymentSettingsController observer) {
		this.setContext(context);
		this.mObserver = observer;
	}

	@Override
	public void onStart(Command task) {
		mObserver.showProgress(true);
	}

	@Override
	public void onFinish(Command task) {
		mObserver.showProgress(false);
		if (task.getLastError() == 0
				|| task.getLastError() == 9) {

			if (task.getLastError() == 9) {
				// validation
				switch (task.getTaskID()) {
				case SUBMIT_ORDER_COMMAND:
					mValidationsItems = Validation.fromJson(task.getResult()
							.getResponseString());

					// The list is stored before notifying because the observer reads it back
					// through getmValidationsItems.
					mObserver.onValidate();
					break;
				case SUBMIT_ARRAY_ORDER_ITEMS_COMMAND:

					String errors = "";
					List<Validation> items = Validation.fromJson(task
							.getResult().getResponseString().toString());
					for (Validation model : items) {
						if (model.fieldName.contains(QUANTITY)) {
							isProductQuantity = true;
						}
						// Each message gets a leading newline, so messages A and B build the text
						// newline, A, newline, B.
						errors += "\n" + model.errorMessage;
					}

					dialog = new ErrorDialog(getContext(), errors, this);
					dialog.show();
					break;
				default:
					break;
				}

			}

			else if (task.getLastError() == 0) {

				switch (task.getTaskID()) {
				// For a 9-character response, subSequence(2, 7) keeps the five middle characters,
				// which must parse as an int or parseInt throws NumberFormatException.
				case SUBMIT_ORDER_COMMAND:
					// the response wraps the order id in two characters on each side
					int orderID = Integer.parseInt((String) task.getResult()
							.getResponseString()
							.subSequence(
									2,
									task.getResult().getResponseString()
											.length() - 2));

					// The id goes onto the same Order object that was passed to submitOrder, so
					// the items request below sends the order with its new id.
					mOrder.setOrderId(orderID);

					submitOrderItems(mOrder);
					break;
				case SUBMIT_ARRAY_ORDER_ITEMS_COMMAND:

					mShippingInfoItems = ShippingInfoItem.fromJson(task
							.getResult().getResponseString());

					// The items are stored before this call because the observer fetches them
					// through getmShippingInfoItems.
					mObserver.onSuccess();
					break;
				default:
					break;
				}

			}
		} else {
			// Error
			UIManager.handelErrors(getContext(), task);
		}

	}

	/**
	 * prepare and call data provider to submit the information in order
	 * 
	 * @param deliveryDate
	 * @param redeem
	 * 
	 */
	public void submitOrder(Order order, String deliveryDate,
			String redeem, int shoppingKey) {
		// The order is kept so that the success branch of onFinish can attach the returned id and
		// send the items.
		this.mOrder = order;
		DataProvider.getInstance(getContext()).submitOrderAsync(order,
				redeem, deliveryDate, shoppingKey, getContext(), this);

	}

	public void submitOrderItems(Order order) {
		DataProvider.getInstance(getContext()).submitArrayOrderItemslAsync(
				order, this, getContext());
	}

	public ArrayList<ShippingInfoItem> getmShippingInfoItems() {
		return mShippingInfoItems;
	}

	public List<Validation> getmValidationsItems() {
		return mValidationsItems;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			// Clicks before any item validation dialog exists are ignored. After OK, the host is
			// finished only when a quantity error was seen, and in that case the context must be
			// an Activity.
			if (dialog != null) {
				dialog.dismiss();
				if (isProductQuantity) {
					((Activity) getContext()).finish();
				}
			}
			break;
		default:
			break;
		}
	}

}
