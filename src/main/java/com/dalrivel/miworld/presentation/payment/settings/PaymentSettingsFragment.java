/*
 * Shipping and delivery form for an order. It reads the order and shopping key from the host
 * intent, lets the user pick regular mail or same-day delivery and edit the gift address, and
 * submits through a lazily created PaymentSettingsController. The controller calls back here:
 * onValidate pushes server validation errors into the user info layout, and onSuccess opens the
 * next screen with the shipping info and order id, then closes this one. showProgress forwards to
 * the host BaseActivity.
 */
package com.dalrivel.miworld.presentation.payment.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.Order;
import com.dalrivel.miworld.model.datastructure.ShippingInfoItem;
import com.dalrivel.miworld.model.datastructure.Validation;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PaymentSettingsFragment extends Fragment implements
		IPaymentSettingsController, View.OnClickListener {

	private PaymentSettingsController mController;
	private PaymentUserInfoLinearLayout paymentUserInfoLinearLayout;
	private Button buttonCont;
	private Button buttoncancel;
	private TextView textViewTitle;
	private TextView textViewDescription;
	private ImageButton imageButtonRegularmail;
	private ImageButton imageButtonSameDay;
	private View viewRegularMail;
	private View viewSameDay;
	private ArrayList<ShippingInfoItem> mShippingInfo;
	private List<Validation> mvalidationsItems;
	private Order mOrder;
	/**
	 * Option starts as regular mail to match the box checked in prepareCheckbox, and the two
	 * constants reach the order as the strings "1" and "0".
	 */
	private int Option = REGULLAR_MAIL;
	private int shoppingKey;
	private static final int REGULLAR_MAIL = 1;
	private static final int SAME_DAY = 0;
	View paymentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		paymentView = inflater.inflate(R.layout.fragment_payment_settings,
				container, false);
		// call to int views (Buttons, textviews etc..)
		intViews(paymentView);
		// export arguments from last activity
		getExtras();
		// getExtras runs after intViews, so mOrder is still null while the views are set up. The
		// listeners read it only on click, and it stays null if the intent carries no extras.
		return paymentView;
	}

	/************************************************************************************************
	 * After submit order success open the reset activity with the shipping info items
	 ***********************************************************************************************/

	@Override
	public void onSuccess() {

		// The controller stores these items before calling onSuccess, so the getter already
		// returns them here.
		mShippingInfo = getController().getmShippingInfoItems();
		// mOrder is the same object the controller gave the server id to, so getOrderId returns
		// that id.
		UIManager.getInstance().startResetActivity(getActivity(),
				mShippingInfo, mOrder.getOrderId());
		getActivity().finish();

	}

	@Override
	public void OnFailure(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	/**************************************************************************************************
	 * when update pending validation fields
	 *************************************************************************************************/
	@Override
	public void onValidate() {
		// The controller stored this list just before calling back, and the layout marks the
		// failed gift address fields from it.
		mvalidationsItems = getController().getmValidationsItems();
		paymentUserInfoLinearLayout
				.validateGiftAddressServerSide(mvalidationsItems);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payment_button_cancel:
			getActivity().finish();
			break;
		case R.id.payment_button_continue:
			// The same-day checkbox listener has already written same day to the order. Regular
			// mail is written here too because it is the default and may never have been clicked;
			// for example, with no click, Option stays 1 and the order gets "1".
			if (Option != SAME_DAY)
				mOrder.setDeliveryOption(String.valueOf(Option));

			// In edit mode nothing is sent unless client-side address validation passes, while
			// outside edit mode the gift address is submitted without that check.
			if (paymentUserInfoLinearLayout.isEditMode()) {
				if (paymentUserInfoLinearLayout.validateGiftAddressClientAddress()) {

					mOrder.giftaddress = paymentUserInfoLinearLayout
							.getGiftAddress(mOrder.getUser());
					// This screen always sends the delivery date and redeem as empty strings.
					getController().submitOrder(mOrder, "", "", shoppingKey);

				}
			} else {
				mOrder.giftaddress = paymentUserInfoLinearLayout
						.getGiftAddress(mOrder.getUser());

				getController().submitOrder(mOrder, "", "", shoppingKey);

			}
			break;

		default:
			break;
		}

	}

	/**
	 * return payment controller instance
	 */
	private PaymentSettingsController getController() {
		// One controller per fragment keeps the stored order and the quantity flag across repeated
		// submits.
		if (mController == null) {
			mController = new PaymentSettingsController(getActivity(), this);
		}
		return mController;
	}

	/**
	 * prepare check boxes for delivery options
	 */
	private void prepareCheckbox() {
		// Both option rows include the same item layout, so the same ids are searched inside each
		// row's view. The shared title and description fields end up holding the same-day row's
		// views.
		viewRegularMail = paymentView
				.findViewById(R.id.delivery_options_include_regular_mail);
		imageButtonRegularmail = (ImageButton) viewRegularMail
				.findViewById(R.id.imagebutton_item);
		textViewTitle = (TextView) viewRegularMail
				.findViewById(R.id.item_textview_title);
		textViewTitle.setText(getActivity()
				.getString(R.string.s_regular_mail));
		textViewDescription = (TextView) viewRegularMail
				.findViewById(R.id.item_textview_description);
		textViewDescription.setText(getActivity().getString(
				R.string.s_regular_des_mail));

		viewSameDay = paymentView
				.findViewById(R.id.delivery_options_include_same_day);
		imageButtonSameDay = (ImageButton) viewSameDay
				.findViewById(R.id.imagebutton_item);
		textViewTitle = (TextView) viewSameDay
				.findViewById(R.id.item_textview_title);
		textViewTitle.setText(getActivity().getString(R.string.s_same_day));
		textViewDescription = (TextView) viewSameDay
				.findViewById(R.id.item_textview_description);
		textViewDescription.setText(getActivity().getString(
				R.string.s_same_day_des));
		// Regular mail starts checked, in line with the default value of Option.
		imageButtonRegularmail
				.setBackgroundResource(R.drawable.ic_checkbox_checked);
		imageButtonRegularmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imageButtonRegularmail
						.setBackgroundResource(R.drawable.ic_checkbox_checked);
				imageButtonSameDay
						.setBackgroundResource(R.drawable.ic_checkbox);
				// Each listener updates both the order and Option, so the continue handler sees
				// the latest choice.
				mOrder.setDeliveryOption(String.valueOf(REGULLAR_MAIL));
				Option = REGULLAR_MAIL;

			}
		});
		imageButtonSameDay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imageButtonSameDay
						.setBackgroundResource(R.drawable.ic_checkbox_checked);
				imageButtonRegularmail
						.setBackgroundResource(R.drawable.ic_checkbox);
				mOrder.setDeliveryOption(String.valueOf(SAME_DAY));
				Option = SAME_DAY;

			}
		});

	}

	/**
	 * read the order and shopping key from the activity's intent extras
	 */
	private void getExtras() {
		Bundle bundle = this.getActivity().getIntent().getExtras();
		if (bundle != null) {
			mOrder = (Order) bundle
					.getSerializable("com.dalrivel.miworld.ORDER");
			// Bundle.getInt returns 0 when the key is absent.
			shoppingKey = bundle.getInt("com.dalrivel.miworld.SHOPPING_KEY");
		}

	}

	/**
	 * initialize views
	 * 
	 * @param view
	 */
	private void intViews(View view) {
		paymentUserInfoLinearLayout = (PaymentUserInfoLinearLayout) view
				.findViewById(R.id.payment_PaymentUserInfoLinearLayout_userinfo);
		paymentUserInfoLinearLayout
				.viewAddressName(LocalSharedPrereference.getInstance(
						getActivity()).getUser());
		buttoncancel = (Button) view.findViewById(R.id.payment_button_cancel);
		buttoncancel.setOnClickListener(this);
		buttonCont = (Button) view.findViewById(R.id.payment_button_continue);
		buttonCont.setOnClickListener(this);
		// prepareCheckbox searches paymentView, so it relies on onCreateView assigning that field
		// before calling intViews.
		prepareCheckbox();
	}

	@Override
	public void showProgress(boolean show) {
		// The host activity must be a BaseActivity, or this cast throws ClassCastException.
		BaseActivity baseactivity = (BaseActivity) getActivity();
		baseactivity.showProgress(show);

	}

}
