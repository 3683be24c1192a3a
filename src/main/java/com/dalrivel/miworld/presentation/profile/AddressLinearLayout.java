/*
 * Holds one child row per user address, either read-only rows from viewUserAddress or editable
 * rows with country and region spinners from editUserAddress and addUserAddress. Each editable
 * row's remove button carries a Tag with its child index and its country spinner carries the same
 * index as its tag; updateTag renumbers both after a removal so the country listener finds its own
 * row. The country list and the countries and states adapters are set only in viewUserAddress, and
 * the inflater and view fields are scratch state shared by createEditableUserAddressLayout and its
 * callers, so viewUserAddress must run before the edit methods. Choosing a country rebuilds the
 * region spinner of that row.
 */
package com.dalrivel.miworld.presentation.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.Countries;
import com.dalrivel.miworld.model.datastructure.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddressLinearLayout extends LinearLayout {
	
	/**
	 * Last row inflated or visited; createEditableUserAddressLayout leaves the new row here for
	 * its caller to add.
	 */
	private View view;
	/**
	 * Fetched again at the start of each public method that inflates rows.
	 */
	private LayoutInflater inflater;
	CountriesAdapter countriesAdapter;
	StatesAdapter statesAdapter;
	/**
	 * Set in viewUserAddress and read by the country listener of every editable row.
	 */
	List < Countries.Country> countiesItems;
	ArrayList<Countries.Region> states;
	/**
	 * Spinners of the most recently built row; the region spinner is also replaced inside the
	 * country listener.
	 */
	Spinner countriesSpinner;
	Spinner statesSpinner;
	
	/**
	 * Attached to a remove button; id is that row's current child index.
	 */
	class Tag {
		int id;
		String key;
	}

	public AddressLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddressLinearLayout(Context context) {
		super(context);
	}

	/**
	 * To remove a user address view.
	 * 
	 * @param tag
	 *            holds the index of the address view.
	 */
	public void removeUserAddressUsingTag(Tag tag) {
		// Indices are refreshed after the removal so tag.id and the country spinner tags match the
		// rows' current positions.
		removeViewAt(tag.id);
		updateTag();
	}

	/**
	 * To add user address.
	 * 
	 */
	public void addUserAddress() {
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The new empty row gets region index 0; its index tags were set from the child count
		// before addView, so they match its position.
		createEditableUserAddressLayout(false, null);
		setCountriesSpinnerSelectionListener(0);
		addView(view);
	}

	/**
	 * To view User Address.
	 * 
	 * @param user
	 *            User object.
	 */
	@SuppressLint({ "DefaultLocale", "InflateParams", "NewApi", "ResourceAsColor" })
	public void viewUserAddress(User user) {
		// Every existing row is replaced by read-only rows.
		removeAllViews();
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		countiesItems = Countries.getInstance(getContext())
				.getCountries();
		states = new ArrayList<Countries.Region>();

		countriesAdapter = new CountriesAdapter(getContext(), countiesItems);
		// The states adapter starts with the first country's regions.
		statesAdapter = new StatesAdapter(getContext(),
				countiesItems.get(0).regions);

		// One read-only row per address, in list order.
		for (Iterator<User.Address> item = user.addresses.iterator(); item.hasNext();) {
			User.Address address = item.next();
			view = inflater.inflate(R.layout.profile_user_address_item, this,
					false);
			TextView keyValue = (TextView) view
					.findViewById(R.id.user_textview_address_name);
			keyValue.setText(address.name);

			// Country
			View includeItem = view.findViewById(R.id.user_include_country);
			TextView keyTxt = (TextView) includeItem
					.findViewById(R.id.textview_key);
			keyTxt.setText(getContext().getText(R.string.s_country));
			TextView keyValue1 = (TextView) includeItem
					.findViewById(R.id.textview_value);
			
			// Resolves the address's country id to a list position, used for both the country name
			// and the region lookup.
			int countryIndex = Countries.getInstance(getContext()).getCountryIndex(countiesItems,
					address.countryid);
			// Each value is shown as two spaces, the separator string, two spaces, then the value.
			keyValue1.setText("  "+getContext().getText(R.string.s_separator)+"  "
					+ countiesItems.get(countryIndex).name);

			// City
			includeItem = view.findViewById(R.id.user_include_city);
			keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
			keyTxt.setText(getContext().getText(R.string.s_city));
			keyValue1 = (TextView) includeItem.findViewById(R.id.textview_value);
			keyValue1.setText("  "+getContext().getText(R.string.s_separator)+"  " + address.city);

			// Region
			includeItem = view.findViewById(R.id.user_include_region);
			keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
			keyTxt.setText(getContext().getText(R.string.s_region));
			keyValue1 = (TextView) includeItem.findViewById(R.id.textview_value);
			// The region name comes from resolving the region id within that country's regions.
			keyValue1.setText("  "+getContext().getText(R.string.s_separator)+"  "
					+ countiesItems.get(countryIndex).regions.get(
							Countries.getInstance(getContext())
							.getStatesIndex(countiesItems.get(countryIndex).regions, address.regionid)).name);

			// Postcode
			includeItem = view.findViewById(R.id.user_include_postcode);
			keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
			keyTxt.setText(getContext().getText(R.string.s_postcode));
			keyValue1 = (TextView) includeItem.findViewById(R.id.textview_value);
			keyValue1.setText("  "+getContext().getText(R.string.s_separator)+"  " + address.postcode);

			// Street
			includeItem = view.findViewById(R.id.user_include_street);
			keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
			keyTxt.setText(getContext().getText(R.string.s_street));
			keyValue1 = (TextView) includeItem.findViewById(R.id.textview_value);
			keyValue1.setText("  "+getContext().getText(R.string.s_separator)+"  " + address.street);

			addView(view);
		}
	}

	/**
	 * To update the index stored in each remove button's Tag and country spinner's tag.
	 */
	public void updateTag() {
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Renumbers every row, for example after removing row 1 of rows 0, 1, 2 the old row 2 gets
		// index 1 on both its remove button and country spinner.
		for (int i = 0; i < getChildCount(); i++) {
			view = getChildAt(i);
			ImageButton buttonRmove = (ImageButton) view
					.findViewById(R.id.profile_button_remove_address);
			Tag tag = (Tag) buttonRmove.getTag();
			tag.id = i;
			buttonRmove.setTag(tag);
			view.findViewById(R.id.user_include_country).findViewById(R.id.spinner_item).setTag(i);
		}
	}

	/***
	 * To edit user Address.
	 * 
	 * @param user
	 *            User object.
	 */
	public void editUserAddress(User user) {
		// Rebuilds the layout as one editable row per address.
		removeAllViews();
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		for (Iterator<User.Address> item = user.addresses.iterator(); item.hasNext();) {
			User.Address address = item.next();
			createEditableUserAddressLayout(true, address);
			// The region index is computed for the country the spinner now shows, so the listener
			// can restore it when that country is reported as selected.
			setCountriesSpinnerSelectionListener(Countries.getInstance(getContext())
					.getStatesIndex(countiesItems.get(countriesSpinner.getSelectedItemPosition()).regions,
							address.regionid));
			addView(view);
		}
	}

	/***
	 * Countries Spinner selection listener.
	 * 
	 * @param regionSprinnerSelectedIndex
	 *            index to select in the regions spinner while the country selected now stays.
	 */
	private void setCountriesSpinnerSelectionListener(final int regionSprinnerSelectedIndex) {
		// Captured once; only a selection of this same country restores the given region index.
		final int countryPosition = countriesSpinner.getSelectedItemPosition();
		countriesSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View v,
							int position, long id) {

						// The spinner's tag is the child index of its row, set at creation and
						// renumbered after a removal. With no tag, row 0 is used.
						int spinnerPos = 0;
						
						if(parent.getTag() == null)
							spinnerPos = 0;
						else
							spinnerPos = (Integer)parent.getTag();
					
						// The row is the child whose index matches the spinner's tag.
						LinearLayout spinnerView = (LinearLayout) getChildAt(spinnerPos);
						statesAdapter = new StatesAdapter(getContext(),
								countiesItems.get(position).regions);
						// The region spinner is found in the row's fourth child, so this depends
						// on the row layout's child order.
						statesSpinner = (Spinner) spinnerView.getChildAt(3).findViewById(R.id.spinner_item);
						statesSpinner.setAdapter(statesAdapter);
						// The index captured when the listener was set holds for the country then
						// selected; another country starts at its first region.
						statesSpinner.setSelection(position == countryPosition ? regionSprinnerSelectedIndex : 0);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	/***
	 * To create Editable view.
	 * 
	 * @param fillData
	 *            to fill data into lay out boolean.
	 * @param address
	 *            User.Address object.
	 */
	@SuppressLint({ "InflateParams", "InlinedApi" })
	private void createEditableUserAddressLayout(boolean fillData,
			User.Address address) {
		// Inflated without attaching; the caller adds it with addView.
		view = inflater.inflate(R.layout.editprofile_user_address_item, this,
				false);
		EditText editValue = null;
		TextView keyTxt = null;
		View includeItem = null;

		if (fillData) {
			editValue = (EditText) view
					.findViewById(R.id.user_edittext_address_name);
			editValue.setText(address.name);
		}

		// Country
		includeItem = view.findViewById(R.id.user_include_country);
		keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
		keyTxt.setText(getContext().getText(R.string.s_country));
		countriesSpinner = (Spinner) includeItem
				.findViewById(R.id.spinner_item);
		countriesSpinner.setAdapter(countriesAdapter);
		// The child count before the row is added equals the index the row will get.
		countriesSpinner.setTag(getChildCount());
		
		if (fillData) {
			// Preselects the address's country by id.
			countriesSpinner.setSelection(Countries
					.getInstance(getContext()).getCountryIndex(countiesItems,
							address.countryid));
		}

		// City
		includeItem = view.findViewById(R.id.user_include_city);
		keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
		keyTxt.setText(getContext().getText(R.string.s_city));

		if (fillData) {
			editValue = (EditText) includeItem.findViewById(R.id.edit_value);
			editValue.setText(address.city);
		}

		// Region
		includeItem = view.findViewById(R.id.user_include_region);
		keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
		keyTxt.setText(getContext().getText(R.string.s_region));
		statesSpinner = (Spinner) includeItem.findViewById(R.id.spinner_item);
		
		// The region spinner gets the same future row index as its tag.
		statesSpinner.setTag(getChildCount());
		if (fillData) {
			// Built for the country now selected, and the region selection uses an index within
			// that country's regions.
			statesAdapter = new StatesAdapter(getContext(),
					countiesItems.get(countriesSpinner.getSelectedItemPosition()).regions);
			statesSpinner.setSelection(Countries.getInstance(getContext())
					.getStatesIndex(countiesItems.get(countriesSpinner.getSelectedItemPosition()).regions,
							address.regionid));
		}

		// Postcode
		includeItem = view.findViewById(R.id.user_include_postcode);
		keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
		keyTxt.setText(getContext().getText(R.string.s_postcode));
		editValue = (EditText) includeItem.findViewById(R.id.edit_value);
		// Requests a capitals keyboard, and the AllCaps filter converts typed text, for example
		// "ab1" becomes "AB1"; setFilters replaces any existing filters.
		editValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		editValue.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		
		if (fillData) {
			editValue.setText(address.postcode);
		}

		// Street
		includeItem = view.findViewById(R.id.user_include_street);
		keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
		keyTxt.setText(getContext().getText(R.string.s_street));

		if (fillData) {
			editValue = (EditText) includeItem.findViewById(R.id.edit_value);
			editValue.setText(address.street);
		}

		final ImageButton buttonRmove = (ImageButton) view
				.findViewById(R.id.profile_button_remove_address);
		// The first row has no remove button.
		if(getChildCount() == 0){
			buttonRmove.setVisibility(View.GONE);
		}
		Tag tag =  new Tag();
		tag.id = getChildCount();
		buttonRmove.setTag(tag);
		buttonRmove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At least one row must remain; with a single row a toast is shown instead.
				if(getChildCount() > 1)
					removeUserAddressUsingTag((Tag) v.getTag());
				else
					Toast.makeText(getContext(),
							getContext().getText(R.string.s_can_not_remove),
							Toast.LENGTH_LONG).show();
			}
		});
	}
}
