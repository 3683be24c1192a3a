/*
 * Builds the card entry form and keeps its data in static fields that the hosting activity reads
 * when Buy Now is pressed. Each time the view is created, the settings object and the card state
 * are reset and the order and customer IDs are taken from the activity's intent. Today's date is
 * also stored as the start of the expiry picker. Tapping the expiry row opens a month-and-year
 * picker whose choice is written into the settings object. Tapping the card type row opens a card
 * type dialog, and a type delivered through onActivityResult updates the label.
 */
package com.dalrivel.miworld.presentation.payment.PSIgetway;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.PSIGetwaySetting;
import com.dalrivel.miworld.presentation.payment.PSIgetway.creditCardTypeDialog.CreditCardTypeDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

public class PSIGetwayFragment extends Fragment implements View.OnClickListener {
	static final int DATE_DIALOG_ID = 1;
	EditText cardName,cardID,cardNo;
	RelativeLayout expiryLayout,cardTypeLayout;
	TextView selectedCardTypeTextview;
	TextView txtExpireDate;
	Button cancel;
	Button buy;
	/**
	 * These static fields are shared with the activity, which reads them without holding a
	 * fragment reference; they are refreshed each time the view is created.
	 */
	public static PSIGetwaySetting psiSettingObj ;
	public static String cardNameText ;
	public static String cardIDText ;
	public static String cardNoText ;
	/**
	 * -1 means no card type; 0 and 1 are the types onActivityResult maps to labels.
	 */
	public static int selectedCardType=-1;
	PSIGetwayController controller;
	/**
	 * Today's date, taken in onCreateView; it is used as the picker's start date and as the lower
	 * year bound when an expiry is chosen.
	 */
	private int mCurrentMonth,mCurrentYear,mCurrentDay;
	ArrayAdapter<String> spinAdaptMonth;
	Spinner spinMonth;
	int month;
	ArrayAdapter<String> spinAdaptYear;
	Spinner spinYear;
	String[] years,months;
	int year;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View getwayView = inflater.inflate(
				R.layout.fragment_psigetway, container, false);
		initailizeAll(getwayView);
		getExtra();
		
		// These values are read only when a picker is opened, so setting them after the layout is
		// built is enough.
		final Calendar c = Calendar.getInstance();
		mCurrentYear = c.get(Calendar.YEAR);
		mCurrentMonth = c.get(Calendar.MONTH);
		mCurrentDay = c.get(Calendar.DAY_OF_MONTH);
		
		return getwayView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_dates:
			createDialogWithoutDateField().show();
			break;
		case R.id.linear_card_type:
			CreditCardTypeDialog ccardType=new CreditCardTypeDialog(this);
			ccardType.show();
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reads the "CardType" extra, where 1 shows the Master Card label, 0 shows the Visa label,
		// and a missing or other value resets the field to -1 and asks the user again.
		selectedCardType=data.getIntExtra("CardType", -1);
		if(selectedCardType==1){
			selectedCardTypeTextview.setText(getResources()
					.getString(R.string.s_card_type_master_card));		
		}else if(selectedCardType==0){
			selectedCardTypeTextview.setText(getResources()
					.getString(R.string.s_card_type_visa));		
		}else{
			Toast.makeText(getActivity(), "Please select card type", Toast.LENGTH_LONG).show();
		}
    
	}

	
	DatePickerDialog.OnDateSetListener customListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int StepYear,
				int monthOfYear, int dayOfMonth) {
			// Only the year is compared, so any month of the current or a later year is accepted.
			if(StepYear>=mCurrentYear){	
				txtExpireDate.setText(new StringBuilder().append(monthOfYear+1)
						.append(" / ").append(StepYear));
				// The year is stored as two digits and the zero-based month as one-based; for
				// example, 2027 and a picker month of 2 store 27 and 3 and show "3 / 2027".
				psiSettingObj.setExpireYear(StepYear-2000);
				psiSettingObj.setExpireMonth(monthOfYear+1);
				
			}else {
				Toast.makeText(getActivity(), "please enter a valid year",Toast.LENGTH_LONG).show();		

			}
		}
	};
	// Hides the day field of the date picker through reflection, leaving month and year
	private DatePickerDialog createDialogWithoutDateField() {
		DatePickerDialog dpd = new DatePickerDialog(getActivity(), 
				customListener, mCurrentYear, mCurrentMonth, mCurrentDay);
		try {

			// The platform's private mDatePicker field is found by name, and its day view is
			// hidden under whichever of the names mDayPicker or mDaySpinner it has.
			Field[] datePickerDialogFields = dpd.getClass().getDeclaredFields();
			for (Field datePickerDialogField : datePickerDialogFields) {
			    if (datePickerDialogField.getName().equals("mDatePicker")) {
			    	datePickerDialogField.setAccessible(true);

			        DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
			        Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();
			        for (Field datePickerField : datePickerFields) {
			        	 // Logs every field name of the picker class under the tag "test".
			        	 Log.i("test", datePickerField.getName());
			        	 if("mDayPicker".equals(datePickerField.getName())) {
				        	 datePickerField.setAccessible(true);
				        	 Object dayPicker = new Object();
				        	 dayPicker = datePickerField.get(datePicker);
				        	 ((View) dayPicker).setVisibility(View.GONE);
			        	 }
			        	 if("mDaySpinner".equals(datePickerField.getName())) {
				        	 datePickerField.setAccessible(true);
				        	 Object dayPicker = new Object();
				        	 dayPicker = datePickerField.get(datePicker);
				        	 ((View) dayPicker).setVisibility(View.GONE);
			        	 }
			        }
			      
			    }
			} 
			
		} catch (Exception ex) {
		}
		// If any reflection step throws, the exception is swallowed and the dialog is still
		// returned, with its day field left visible.
		return dpd;
	}

	
	
	/**
	 * Resets the shared settings object and card state on each view creation. Because the ID and
	 * number texts start empty, Buy Now pressed before typing fails the length check.
	 */
	private void initailizeAll(View getwayView) {
		psiSettingObj=new PSIGetwaySetting();
		selectedCardType=-1;
		cardName = (EditText) getwayView
				.findViewById(R.id.text_card_name);
		cardID = (EditText) getwayView
				.findViewById(R.id.text_card_id);
		cardNo = (EditText) getwayView
				.findViewById(R.id.text_card_no);
		// The name is read once here; no watcher keeps it in step with later edits.
		cardNameText=cardName.getText().toString();
		cardIDText="";
		cardNoText="";
		txtExpireDate= (TextView) getwayView
				.findViewById(R.id.tv_expire_date);
		expiryLayout= (RelativeLayout) getwayView
				.findViewById(R.id.linear_dates);
		expiryLayout.setOnClickListener(this);
		cardTypeLayout = (RelativeLayout) getwayView
				.findViewById(R.id.linear_card_type);
		cardTypeLayout.setOnClickListener(this);
		selectedCardTypeTextview=	(TextView) getwayView
				.findViewById(R.id.selected_card_type);
		cardID.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
						
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				 // The typed text is copied to the static field after each edit, so the activity
				 // sees the latest value.
				 cardIDText=cardID.getText().toString();
				
			}
		});
		cardNo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
						
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				 cardNoText=cardNo.getText().toString();
			}
		});
	}
	/**
	 * This must run after initailizeAll, which creates psiSettingObj. When the intent has no
	 * extras, the order and customer IDs are left as the new object holds them.
	 */
	private void getExtra() {
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			psiSettingObj.setOrderId(extras.getInt("com.dalrivel.miworld.ORDER_ID"));
			psiSettingObj.setCustomerId(extras.getInt("com.dalrivel.miworld.USER_ID"));
		}
	}


		
	
}
