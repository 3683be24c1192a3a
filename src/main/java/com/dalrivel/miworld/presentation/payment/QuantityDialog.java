/*
 * Dialog that asks for a purchase quantity for one product and, on Add, builds an Order and hands
 * it to the payment settings screen. It can start from a product and an initial quantity, or from
 * an existing shopping item. In the second case the product is rebuilt from the item, given the
 * item's SKU, and priced at the item's own price instead of the product price. The order total is
 * the entered quantity times that unit price. The window is made focusable and the soft keyboard
 * is requested on open, so the quantity can be typed at once.
 */
package com.dalrivel.miworld.presentation.payment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.Order;
import com.dalrivel.miworld.model.datastructure.OrderItem;
import com.dalrivel.miworld.model.datastructure.Product;
import com.dalrivel.miworld.model.datastructure.ProductBase;
import com.dalrivel.miworld.model.datastructure.ShoppingItemModel;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;

import java.util.ArrayList;

public class QuantityDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private Button buttonAdd;
	private Button buttonCancel;
	private EditText editTextQuantity;
	private Order mOrder;
	private ProductBase mProduct;
	private int mQuantity;
	private int mShoppingKey;
	private ShoppingItemModel shoppingItem;
	/**
	 * Unit price used for the total; it is the product price unless the shopping-item constructor
	 * overrides it.
	 */
	private float shoppingItemPrice;

	public QuantityDialog(Context context, int theme, int quantity,
			ProductBase product, int shoppingKey) {
		super(context, theme);
		mContext = context;
		mQuantity = quantity;
		mProduct = product;
		mShoppingKey = shoppingKey;
		shoppingItemPrice = mProduct.price;

		// Clearing these flags lets the dialog's EditText take focus and bring up the input
		// method.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	public QuantityDialog(Context context, int theme,
			ShoppingItemModel shoppingItem, int shoppingKey) {

		this(context, theme, shoppingItem.getQuantityOrdered(), new Product(
				shoppingItem.getProductOrDeal()), shoppingKey);
		mProduct.setCalculatedSku(shoppingItem.getSku());
		this.shoppingItem = shoppingItem;
		shoppingItemPrice = this.shoppingItem.price;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quantity_dialog);
		intViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			dismiss();
			break;
		case R.id.button_add:
			// An empty field keeps the dialog open and marks the field with an error instead of
			// building an order.
			if (!TextUtils.isEmpty(editTextQuantity.getText().toString())) {
				intOrder();
				UIManager.getInstance().startPaymentSettingsActivity(mContext,
						mOrder, mShoppingKey);
				dismiss();
			} else {
				editTextQuantity.setError(mContext
						.getText(R.string.s_enter_quantity));
			}
			break;

		default:
			break;
		}
	}

	private void intViews() {
		editTextQuantity = (EditText) findViewById(R.id.editText_quantity);
		editTextQuantity.setText(String.valueOf(mQuantity));
		// Places the cursor after the prefilled quantity so that typing appends to it.
		editTextQuantity.setSelection(editTextQuantity.getText().length());
		buttonAdd = (Button) findViewById(R.id.button_add);
		buttonAdd.setOnClickListener(this);
		buttonCancel = (Button) findViewById(R.id.button_cancel);
		buttonCancel.setOnClickListener(this);
		editTextQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
	}

	private void intOrder() {

		mOrder = new Order();
		// adding order items
		ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();
		// adding user
		mOrder.setUser(LocalSharedPrereference.getInstance(getContext())
				.getUser());
		
		mOrder.setShippingkey(mShoppingKey);
		
		OrderItem orderItem = new OrderItem();

		orderItem.setProductItem(mProduct);

		orderItems.add(orderItem);
		// Example: quantity 3 at unit price 2.5 gives a total of 7.5; an empty field falls back to
		// one unit at the unit price.
		if (!editTextQuantity.getText().toString().equals("")) {
			orderItem.setQuantityOrdered(Integer.parseInt(editTextQuantity
					.getText().toString()));
			mOrder.setTotalpaid(Integer.parseInt(editTextQuantity.getText()
					.toString())
					* shoppingItemPrice);

		} else {
			orderItem.setQuantityOrdered(1);
			mOrder.setTotalpaid(shoppingItemPrice);
		}

		mOrder.setProducts(orderItems);
	}

	/**
	 * Replaces this dialog's own Add handling, so the caller decides what Add does; it must be
	 * called after onCreate, because buttonAdd is set in intViews.
	 */
	public void setClickListener(View.OnClickListener listener) {
		buttonAdd.setOnClickListener(listener);
	}

	/**
	 * Throws NumberFormatException when the field is empty, so callers check isQuantityEmpty
	 * first.
	 */
	public int getQuantity() {
		return Integer.parseInt(editTextQuantity.getText().toString());
	}

	public void setErrorEmptyQuantity() {
		if (TextUtils.isEmpty(editTextQuantity.getText().toString())) {
			editTextQuantity.setError(mContext
					.getText(R.string.s_enter_quantity));
		}
	}

	public boolean isQuantityEmpty() {
		return TextUtils.isEmpty(editTextQuantity.getText().toString());
	}
}
