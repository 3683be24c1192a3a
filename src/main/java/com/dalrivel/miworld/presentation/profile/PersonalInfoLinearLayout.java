/*
 * Builds a profile panel by inflating one key/value row per user field into this LinearLayout.
 * viewUserInfo shows email, gender, phone and fax as read-only text. Edit shows email as text,
 * gender as a spinner, and phone and fax as phone-keyboard fields limited to ten characters. Each
 * call first removes every child view, so switching between the two modes rebuilds the panel from
 * the given User. Gender is stored as a numeric string counted from one, and it indexes the shared
 * gender array.
 */
package com.dalrivel.miworld.presentation.profile;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.Gender;
import com.dalrivel.miworld.model.datastructure.User;

public class PersonalInfoLinearLayout extends LinearLayout {
	/**
	 * These are the display labels for gender, indexed by the user's gender code minus one. Code
	 * "1" maps to index 0 and code "2" maps to index 1.
	 */
	static String[] gender = { Gender.STRING_MALE.toString(),
			Gender.STRING_FEMALE.toString() };
	/**
	 * Only the most recently inflated row is kept here, because each row reassigns it.
	 */
	private View view;
	private LayoutInflater inflater;
	public PersonalInfoLinearLayout(Context context , AttributeSet attrs) {
		super(context ,attrs);
	}
	public PersonalInfoLinearLayout(Context context) {
		super(context);
	}
	public void viewUserInfo(User user) {
		// Clearing first stops repeated calls from stacking duplicate rows.
		removeAllViews();
	    // Rows are inflated with attachToRoot false so that this layout's params apply, and each
	    // row is then attached explicitly with addView.
	    inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/* Email */
		view = inflater.inflate(R.layout.view_profile_item, this, false);
		TextView keyTxt = (TextView) view.findViewById(R.id.textview_key);
		keyTxt.setText(getContext().getText(R.string.s_Email));
		TextView keyValue = (TextView) view.findViewById(R.id.textview_value);
		// The value text is the separator string with two spaces on each side, followed by the
		// email.
		keyValue.setText( "  " + getContext().getText(R.string.s_separator)+ "  " + user.email);
		addView(view);
		/* Gender */
		view = inflater.inflate(R.layout.view_profile_item, this, false);
		TextView keyTxt1 = (TextView) view.findViewById(R.id.textview_key);
		keyTxt1.setText(getContext().getText(R.string.s_gender));
		TextView keyValue1 = (TextView) view.findViewById(R.id.textview_value);
		// Integer.parseInt throws on a gender that is not numeric, and a code outside 1..2 falls
		// outside the array. For example, "2" gives gender[1].
		keyValue1.setText(
				"  " + getContext().getText(R.string.s_separator) + "  "+ gender[Integer.parseInt(user.gender) - 1 ]);
		addView(view);
		/* Phone */
		view = inflater.inflate(R.layout.view_profile_item, this, false);
		TextView keyTxt2 = (TextView) view.findViewById(R.id.textview_key);
		keyTxt2.setText(getContext().getText(R.string.s_phone));
		TextView keyValue2 = (TextView) view.findViewById(R.id.textview_value);
		keyValue2.setText( "  " + getContext().getText(R.string.s_separator) + "  "+ user.telephone);
		addView(view);
		/* Fax */
		view = inflater.inflate(R.layout.view_profile_item, this, false);
		TextView keyTxt3 = (TextView) view.findViewById(R.id.textview_key);
		keyTxt3.setText(getContext().getText(R.string.s_fax));
		TextView keyValue3 = (TextView) view.findViewById(R.id.textview_value);
		keyValue3.setText( "  "+ getContext().getText(R.string.s_separator)+ "  " + user.fax);
		// The fax row is always built but is attached only when fax is non-empty. A null fax
		// throws on equals.
		if(!user.fax.equals(""))
		addView(view);
	}
	/**
	 * Rebuilds the panel in edit form. Email stays read-only and has no separator prefix.
	 */
	public void Edit(User user) {
		removeAllViews();
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/* Email */
		view = inflater.inflate(R.layout.view_profile_item, this, false);
		TextView keyTxt = (TextView) view.findViewById(R.id.textview_key);
		keyTxt.setText(getContext().getText(R.string.s_Email));
		TextView value = (TextView) view.findViewById(R.id.textview_value);
		value.setText(user.email);
		addView(view);
		/* Gender */
		view = inflater.inflate(R.layout.spinner_profile_item, this, false);
		TextView keyTxt1 = (TextView) view.findViewById(R.id.textview_key);
		keyTxt1.setText(getContext().getText(R.string.s_gender));
		Spinner spinner = (Spinner) view.findViewById(R.id.spinner_item);
		spinner.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, gender));
		// Preselects the stored gender with the same code-minus-one mapping as viewUserInfo, so
		// code "1" selects the first spinner entry.
		spinner.setSelection(Integer.parseInt(user.gender) -1);
		addView(view);
		/* Phone */
		view = inflater.inflate(R.layout.view_editprofile_item, this, false);
		TextView keyTxt2 = (TextView) view.findViewById(R.id.textview_key);
		keyTxt2.setText(getContext().getText(R.string.s_phone));
		EditText keyValue = (EditText) view.findViewById(R.id.edit_value);
		keyValue.setInputType(
		        android.text.InputType.TYPE_CLASS_PHONE);
		// The length filter is installed before setText, and TextView applies filters to set text.
		// A stored number longer than ten characters is therefore cut to ten.
		setMaxLength(10, keyValue);
		keyValue.setText(user.telephone);
		// Reapplies the input class already set above.
		keyValue.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
		addView(view);
		/* Fax */
		view = inflater.inflate(R.layout.view_editprofile_item, this, false);
		TextView keyTxt3 = (TextView) view.findViewById(R.id.textview_key);
		keyTxt3.setText(getContext().getText(R.string.s_fax));
		EditText keyValue3 = (EditText) view.findViewById(R.id.edit_value);
		keyValue3.setInputType(
		        android.text.InputType.TYPE_CLASS_PHONE);
		setMaxLength(10, keyValue3);
		keyValue3.setText(user.fax);
		addView(view);
	}

	/**
	 * Limits the length of a EditText field.
	 * 
	 * @param length
	 *            Implicitly set the maxLength attr.
	 * @param editText
	 *            the EditText view to apply this length to.
	 */
	public void setMaxLength(int length, EditText editText) {
		// setFilters replaces the whole filter array, so any filters already on the field are
		// dropped and only this LengthFilter remains.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(length);
		editText.setFilters(FilterArray);
	}


}
