/*
 * Shows a receipt for one or more merchant orders and lets the user pay for them. onCreateView
 * binds the views, reads the shipping info list and order id from the host activity's intent, then
 * asks ShipmentController for the user's points. Only when onSuccess delivers them does
 * intComponets build the per-merchant rows and the totals. The buy button opens
 * PaymentMethodesDialog with those points and the summed cost in points, and cancel closes the
 * activity. Showing progress is left to the host BaseActivity.
 */
package com.dalrivel.miworld.presentation.payment.reciept;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.ShippingInfoItem;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;
import com.dalrivel.miworld.presentation.payment.PaymentMethodesDialog;

import java.util.ArrayList;
import java.util.List;

public class ShipmentInfoFragment extends Fragment implements
		android.view.View.OnClickListener, IShipmentController {

	/**
	 * Filled from the intent extras; it stays null if the intent carries no extras.
	 */
	private List<ShippingInfoItem> mShippingInfo;

	int mOrderId;
	private View shipmentInfoView;
	private Button buttonBuy;

	private Button buttonCancel;
	private TextView textViewTotalPoints;
	private TextView textViewMiWorldPoints;

	private TextView textViewExtraPoints;
	private TextView textViewGrandTotal;
	private ShipmentController mShipmentController;
	private LinearLayout shippinginfolayout;
	/**
	 * Running sums that intComponets adds to; they start at zero and are not reset, so they
	 * describe a single pass over mShippingInfo.
	 */
	private Double grandTotal = 0.0;
	private int totalPointsThatWillBeGained = 0;

	private int extraPoints = 0;
	private int miworldPoints = 0;
	private LinearLayout productlayout;
	private int totalOrderCostInPoints = 0;
	/**
	 * Set by onSuccess; it stays 0 until the points response arrives, and that 0 is what the
	 * payment dialog receives if buy is tapped earlier.
	 */
	private int mUserpoints;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shipmentInfoView = inflater.inflate(R.layout.fragment_shipmentinfo,
				container, false);
		// Views are bound before the request starts because its onSuccess writes into these text
		// views.
		intViews(shipmentInfoView);
		getExtra();
		getController().getCustomerPoints();
		return shipmentInfoView;
	}

	private void intViews(View view) {

		textViewGrandTotal = (TextView) view
				.findViewById(R.id.shipmentinfo_textview_grandTotal_value);
		textViewExtraPoints = (TextView) view
				.findViewById(R.id.shipmentinfo_textview_extrapoints_value);
		textViewMiWorldPoints = (TextView) view
				.findViewById(R.id.shipmentinfo_textview_miworldpoints_value);
		textViewTotalPoints = (TextView) view
				.findViewById(R.id.shipmentinfo_textview_totalpoints_value);

		buttonBuy = (Button) view.findViewById(R.id.shipmentinfo_button_buy);
		buttonBuy.setOnClickListener(this);

		buttonCancel = (Button) view
				.findViewById(R.id.shipmentinfo_button_cancel);
		buttonCancel.setOnClickListener(this);

		shippinginfolayout = (LinearLayout) view
				.findViewById(R.id.shipmentinfolayout);

	}

	private void getExtra() {

		// Reads the host activity's intent rather than fragment arguments, so the activity must be
		// started with these keys.
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			mShippingInfo = (ArrayList<ShippingInfoItem>) extras
					.getSerializable("com.dalrivel.miworld.SHIPPING_INFO");
			mOrderId = extras.getInt("com.dalrivel.miworld.ORDER_ID");

		}
	}

	private void intComponets() {

		// For each merchant it appends a receipt-id row, then one row per ordered product, then a
		// merchant total row, all to shippinginfolayout in that order.
		if (mShippingInfo.size() > 0) {
			Log.i("this is the size of shippingInfoItemList ",
					"shippingInfoItemList size =" + mShippingInfo.size());
			LayoutInflater mInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (int j = 0; j < mShippingInfo.size(); j++) {

				// Amounts arrive as strings and are parsed here, so each totalpaid must be a
				// decimal number string.
				grandTotal += Double.parseDouble(mShippingInfo.get(j)
						.getTotalpaid());
				totalPointsThatWillBeGained += mShippingInfo.get(j).getPoints();

				totalOrderCostInPoints += mShippingInfo.get(j)
						.getOrderTotalCostInPoints();

				View view = mInflater.inflate(
						R.layout.view_shipping_info_marchentincrementid, null);
				TextView textViewValue = (TextView) view
						.findViewById(R.id.marchentincrementid_Textview_incrementid);
				textViewValue.setTag(j);
				textViewValue
						.setText(getText(R.string.s_receipt_id)
								+ " "
								+ mShippingInfo.get(j).getIncrementId());
				shippinginfolayout.addView(view);

				Log.i("this is the size of product items", "="
						+ mShippingInfo.get(j).getOrderItems().size());
				for (int i = 0; i < mShippingInfo.get(j).getOrderItems().size(); i++) {

					// Extra points are the sum of per-product points across all merchants.
					extraPoints += mShippingInfo.get(j).getOrderItems().get(i)
							.getPoints();
					view = mInflater.inflate(R.layout.view_shipping_info_product,
							null);

					productlayout = (LinearLayout) view
							.findViewById(R.id.productlayout);
					productlayout.setTag(i);

					TextView textViewProductName = (TextView) view
							.findViewById(R.id.shippinginfo_textview_product_name);
					textViewProductName.setTag(i);
					textViewProductName.setText(mShippingInfo.get(j)
							.getOrderItems().get(i).getName());

					TextView textViewProductQuntity = (TextView) view
							.findViewById(R.id.shippinginfo_textview_product_amount_value);
					textViewProductQuntity.setTag(i);
					textViewProductQuntity.setText(" "
							 + mShippingInfo.get(j).getOrderItems().get(i)
										.getQuantityOrdered());

					TextView textViewProductUnitprice = (TextView) view
							.findViewById(R.id.shippinginfo_textview_product_price_value);
					textViewProductUnitprice.setTag(i);
					// Only the unit price is shown; the quantity has its own text view.
					float price = Float.parseFloat(mShippingInfo.get(j)
							.getOrderItems().get(i).getPrice());
					int value = Integer.parseInt(mShippingInfo.get(j)
							.getOrderItems().get(i).getQuantityOrdered());
					textViewProductUnitprice.setText(getString(
							R.string.s_price_fmt, price));
					shippinginfolayout.addView(view);

				}
				
				view = mInflater.inflate(R.layout.view_shipping_info_marchent_total, null);
				
				LinearLayout layoutMarchentTotalView = (LinearLayout)view.findViewById(R.id.marchenttotalview_layout);
				layoutMarchentTotalView.setTag(j);
				
				TextView textViewTotalPrice = (TextView) view
						.findViewById(R.id.shipping_info_merchant_textview_total_price_value);
				textViewTotalPrice.setTag(j);
				textViewTotalPrice.setText(getString(R.string.s_price_fmt,
						Float.parseFloat(mShippingInfo.get(j).getTotalpaid())));
				
				TextView textViewShipment = (TextView) view
						.findViewById(R.id.shipping_info_merchant_textview_shipment_value);
				textViewShipment.setTag(j);
				textViewShipment.setText(getString(
						R.string.s_price_fmt,
						Float.parseFloat(mShippingInfo.get(j)
								.getShippingamount())));
				
				TextView textViewTax = (TextView) view
						.findViewById(R.id.shipping_info_merchant_textview_tax_value);
				textViewTax.setTag(j);
				textViewTax.setText(getString(R.string.s_price_fmt,
						Float.parseFloat(mShippingInfo.get(j).getTaxamount())));
				
				TextView textViewSubTotal = (TextView) view
						.findViewById(R.id.shipping_info_merchant_textview_subtotal_txt);
				textViewSubTotal.setTag(j);
				textViewSubTotal.setText(getString(R.string.s_price_fmt,
						Float.parseFloat(mShippingInfo.get(j).getSubtotal())));

				shippinginfolayout.addView(view);

			}

			
		}
		// MiWorld points are what remains of the order-level points after product extras, e.g.
		// orders giving 120 points whose products carry 30 extra points show 90.
		miworldPoints = miworldPoints
				+ (totalPointsThatWillBeGained - extraPoints);
		textViewGrandTotal.setText(getString(R.string.s_price_fmt, grandTotal));

		textViewTotalPoints.setText(String
				.valueOf(totalPointsThatWillBeGained)
				+ " "
				+ getString(R.string.s_points));
		textViewExtraPoints.setText(String.valueOf(extraPoints) + " "
				+ getString(R.string.s_points));

		textViewMiWorldPoints.setText(String.valueOf(miworldPoints) + " "
				+ getString(R.string.s_points));

	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shipmentinfo_button_cancel:
			((ShipmentInfoActivity) getActivity()).finish();

			break;
		// Passes the fetched user points, the order id from the intent and the cost in points
		// summed in intComponets.
		case R.id.shipmentinfo_button_buy:

			// The dialog routes to PayPal, card or points.
			new PaymentMethodesDialog(getActivity(), mUserpoints, mOrderId,
					totalOrderCostInPoints).show();

			break;

		default:
			break;
		}
	}

	/**
	 * ShipmentController never calls this; it reports errors through UIManager itself.
	 */
	@Override
	public void onfailure() {

	}

	/**
	 * Lazily creates one controller bound to the current activity, so repeated calls reuse the
	 * same DataRequestor.
	 */
	public ShipmentController getController() {
		if (mShipmentController == null) {
			mShipmentController = new ShipmentController(getActivity(), this);
		}
		return mShipmentController;
	}

	@Override
	public void onSuccess(int points) {
		// Points are stored before building the view so the buy button has them.
		mUserpoints = points;
		intComponets();
	}

	@Override
	public void showProgress(boolean show) {
		// The cast requires the host activity to be a BaseActivity.
		BaseActivity baseActivity = ((BaseActivity) getActivity());
		baseActivity.showProgress(show);

	}

}
