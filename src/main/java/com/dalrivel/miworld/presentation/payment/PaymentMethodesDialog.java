/*
 * Dialog that lets the user pick how to pay for an order and then starts the matching flow. The
 * constructor always adds two fixed options, and adds a point-redemption option only when the
 * user's points exceed the order's point cost. Choice state is kept on the ListItem objects by
 * PaymentMethodAdapter, for both row taps and check-box taps. Done reads that state back by index:
 * 0 calls startPaybalActivity, 1 calls startPSIgetwayActivity, and any other index submits a
 * redemption through a ReedemController. The context must be a ShipmentInfoActivity for the first
 * two choices and a BaseActivity for progress display.
 */
package com.dalrivel.miworld.presentation.payment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.ListItem;
import com.dalrivel.miworld.model.datastructure.ReedemResult;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;
import com.dalrivel.miworld.presentation.payment.reciept.ShipmentInfoActivity;
import com.dalrivel.miworld.presentation.payment.redeem.IReedemController;
import com.dalrivel.miworld.presentation.payment.redeem.ReedemController;

import java.util.ArrayList;

public class PaymentMethodesDialog extends Dialog implements View.OnClickListener,IReedemController{
	
	ArrayList<ListItem> options;
	private ListView listOptions;
	private Button mBtnCancel,mBtnDone;
	private Context mContext;
	PaymentMethodAdapter listAdapter;
	RadioButton mRadioPointRedeem;
	private RadioGroup mRadioGroupPaymentMethode;
	public static final int REEDEM_VALUE = 1;
	ReedemController mController;
	ReedemResult mResult;
	int mUserPoints;
	int mOrderId;
	int mPaymentPoints;
	
	public PaymentMethodesDialog(Context context,int userPoints,int orderId,int paymentPoints) {
		super(context);
		mContext = context;
		mUserPoints = userPoints;
		mOrderId = orderId;
		mPaymentPoints =  paymentPoints;
		options = new ArrayList<ListItem>();
		options.add(new ListItem(R.drawable.ic_ab_paypal,mContext.getResources().getStringArray(R.array.payment_dialog_options)[0],false));
		options.add(new ListItem(R.drawable.ic_ab_credit,mContext.getResources().getStringArray(R.array.payment_dialog_options)[1],false));
		
		// The comparison is strict: with 500 points and a 500-point cost the redeem option is not
		// offered, so the list has two entries.
		if(mUserPoints> mPaymentPoints)
			options.add(new ListItem(R.drawable.ic_ab_redeem,mContext.getResources().getStringArray(R.array.payment_dialog_options)[2],false));
		 listAdapter = new PaymentMethodAdapter(mContext, options);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.dialog_payment_options); 
		 intViews();
	}
	
	private void intViews(){
		mBtnDone = (Button) findViewById(R.id.payment_dialog_button_done);
		mBtnCancel = (Button) findViewById(R.id.payment_dialog_button_cancel);
		listOptions = (ListView) findViewById(R.id.payment_dialog_list);
		listOptions.setAdapter(listAdapter);
		listOptions.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listAdapter.selectOption(position);
			}
		});

		mBtnDone.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}
	
	/**
	 * Returns the index of the first selected option, or -1 when none is selected; because
	 * selectOption clears the others, at most one is marked.
	 */
	public int getSelectedItem (){
		for(int i = 0;i<options.size();i++){
			ListItem item = options.get(i);
			if(item.isSelected()){
				return i;
			}
			
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payment_dialog_button_cancel:
			dismiss();
			break;
		case R.id.payment_dialog_button_done:
			// With nothing chosen, only a toast is shown and the dialog stays open.
			if(getSelectedItem() == -1){
				Toast toast = Toast.makeText(mContext, "Please select a payment method", 3000);
				toast.show();
				break;
			}else if (getSelectedItem()==0){
				UIManager.getInstance().startPaybalActivity((ShipmentInfoActivity) mContext,mOrderId, LocalSharedPrereference.getInstance(mContext).getUser().id);
				dismiss();
			}else if (getSelectedItem()==1){
				UIManager.getInstance().startPSIgetwayActivity((ShipmentInfoActivity) mContext,mOrderId, LocalSharedPrereference.getInstance(mContext).getUser().id);
			}else {
				// This is reached only for index 2, which exists only when the redeem option was
				// added.
				getController().submitReedem();
			}
			dismiss();
			break;
		default:
			break;
		}
		
	}
	
	public ReedemController getController(){
		// A new result is built on each call, but only the first one is handed to the controller;
		// later calls return the controller built with that first result.
		mResult = new ReedemResult();
		mResult.orderID =   mOrderId+"";
		mResult.userId = LocalSharedPrereference.getInstance(mContext).getUser().id+"";
		mResult.paymentMethod = REEDEM_VALUE+"";
		
		if (mController ==	null){
			// The controller receives the points left after paying, user points minus the order's
			// point cost; for example, 800 and 500 give 300.
			mController = new ReedemController(mResult,mContext,mUserPoints - mPaymentPoints,this);
		}
		return mController;
	}

	@Override
	public void onSuccess() {
		
	}

	@Override
	public void OnFailure(String error) {
		
	}

	@Override
	public void onValidate() {
		
	}

	@Override
	public void showProgress(boolean show) {
		// The cast throws ClassCastException if the dialog was opened from a context that is not a
		// BaseActivity.
		BaseActivity activity = (BaseActivity) mContext;
		activity.showProgress(show);
	}

}
