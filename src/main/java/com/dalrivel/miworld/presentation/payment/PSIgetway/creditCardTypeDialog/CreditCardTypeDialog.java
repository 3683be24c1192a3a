/*
 * Shows a dialog with no title that lists two card types, Visa first and MasterCard second, and
 * reports the tapped row to the owning fragment. The constructor builds the options and adapter
 * from the fragment activity's resources. The list view is looked up and wired only in onCreate,
 * after the content view is set. A tap puts the row position in the "CardType" extra, passes it to
 * the fragment's onActivityResult with request and result code 0, and closes the dialog.
 */
package com.dalrivel.miworld.presentation.payment.PSIgetway.creditCardTypeDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.ListItem;
import com.dalrivel.miworld.model.datastructure.ReedemResult;
import com.dalrivel.miworld.presentation.payment.redeem.ReedemController;

import java.util.ArrayList;

public class CreditCardTypeDialog extends Dialog {
	ReedemController mController;
	public static final  int REEDEM_VALUE = 1;
	RadioButton mRadioPointRedeem;
	ReedemResult mResult;
	private ListView listOptions;
	private Context mContext;
	private Fragment mFragment;
	ArrayList<ListItem> options;
	CreditCardTypeAdapter listAdapter;
	/**
	 * The fragment must already be attached, since its activity supplies both the dialog context
	 * and the strings.
	 */
	public CreditCardTypeDialog(Fragment fragment) {
		super(fragment.getActivity());
		this.mFragment = fragment;
		this.mContext = fragment.getActivity();
		options = new ArrayList<ListItem>();
		options.add(new ListItem(R.drawable.ic_ab_visa, 
				mContext.getResources().getString(R.string.s_card_type_visa), false));
		options.add(new ListItem(R.drawable.ic_ab_master_card, 
				mContext.getResources().getString(R.string.s_card_type_master_card), true));
		listAdapter = new CreditCardTypeAdapter(mContext, options);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This request has to come before setContentView, because window features cannot be
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_card_type_options);
		intViews();

	}

	private void intViews() {
		listOptions = (ListView)findViewById(R.id.payment_dialog_list);
		listOptions.setAdapter(listAdapter);
		
		listOptions.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				Intent intent = new Intent();
								// Position 0 means Visa and 1 means MasterCard, following the
								// order in which the options were added.
								intent.putExtra("CardType", position);
								mFragment.onActivityResult(0,0, intent);
								dismiss();
				
			}
			
		});
	}
}
