/*
 * Holds a list of address rows inflated from a row layout, each with a country spinner, a region
 * spinner and a remove button. Each row's country spinner tag and its remove button's Tag id hold
 * the row's index, and updateTag keeps them in step after a removal. The country selection
 * listener uses that index to find its own row and fill the row's region spinner with the chosen
 * country's regions. The first row added to an empty layout hides its address-name section, and
 * the last remaining row can't be removed.
 */
package com.dalrivel.miworld.presentation.registeration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.Countries;
import com.dalrivel.miworld.presentation.profile.CountriesAdapter;
import com.dalrivel.miworld.presentation.profile.StatesAdapter;

import java.util.ArrayList;
import java.util.List;

public class RegisterationLinearLayout extends LinearLayout {
	
	private LayoutInflater inflater;
	private View view;
	/**
	 * Refers to the most recently added row's spinner. Listeners look up their own row by tag
	 * instead of using these fields.
	 */
	Spinner countriesSpinner;
	Spinner statesSpinner;
	CountriesAdapter countriesAdapter;
	StatesAdapter statesAdapter;
	/**
	 * Loaded on the first addUserAddress and shared by every row's country adapter and selection
	 * listener.
	 */
	List<Countries.Country>  countiesItems;
	ArrayList<Countries.Region> states;
	private LinearLayout layout;

	public RegisterationLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public RegisterationLinearLayout(Context context) {
		super(context);
	}
	
	/**
	 * Renumbers every row's tag id and country spinner tag to its current index after removing, so
	 * both point at the right row. For example, with rows 0, 1 and 2, removing row 1 leaves the old
	 * row 2 with id 1.
	 */
	public void removeUserAddressUsingTag(Tag tag){
		removeViewAt(tag.id);
		updateTag();
	}
	public void addUserAddress(){
		
		if(countiesItems == null){
			 countiesItems = Countries.getInstance(getContext()).getCountries();
			 states = new ArrayList<Countries.Region>();
			 
			 countriesAdapter = new CountriesAdapter(getContext(), countiesItems);
		}
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching so the row can be set up before addView at the end; until
		// then getChildCount() equals the new row's index.
		view = inflater.inflate(R.layout.registeraion_user_address_item, this, false);
		
		if(getChildCount() == 0){
			layout = (LinearLayout)view.findViewById(R.id.user_linearlayout_address_name);
			layout.setVisibility(View.GONE);
		}
		countriesSpinner = (Spinner) view.findViewById(R.id.registeration_spinner_country);
		countriesSpinner.setAdapter(countriesAdapter);
		// The spinner tag is the row's index, renumbered by updateTag() after a removal. The listener
		// uses it to find this spinner's row.
		countriesSpinner.setTag(getChildCount());
		
		statesSpinner = (Spinner) view.findViewById(R.id.registeration_spinner_region);
		
		ImageButton buttonRmove = (ImageButton) view.findViewById(R.id.register_button_remove_address);
		
		Tag tag = new Tag();
		// For example, with two rows already present the new row gets id 2.
		tag.id = getChildCount();
		buttonRmove.setTag(tag);
		buttonRmove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Keeps at least one address row in the form.
				if(getChildCount() == 1){
					Toast.makeText(getContext(), getContext().getText(R.string.s_can_not_remove), Toast.LENGTH_LONG).show();
				}else{
					removeUserAddressUsingTag((Tag) v.getTag());
				}
			}
		});
		
		countriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				
				int rowIndex;
				// A spinner with no tag falls back to row 0.
				if(parent.getTag() == null){
					rowIndex = 0;
				}else{
					rowIndex = (Integer)parent.getTag();
				}
				LinearLayout linearLayout = (LinearLayout) getChildAt(rowIndex);
				// A new adapter on each selection, holding the selected country's regions.
				statesAdapter = new StatesAdapter(getContext(), countiesItems.get(position).regions);
				// The region spinner is searched from the row's fourth child, so this depends on
				// the child order in the row layout.
				statesSpinner = (Spinner)linearLayout.getChildAt(3).findViewById(R.id.registeration_spinner_region);
				statesSpinner.setAdapter(statesAdapter);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
							
			}
		});
		addView(view);
		
		
	}
	
	public void updateTag(){
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int i = 0; i < getChildCount(); i++){
			view = getChildAt(i);
			ImageButton buttonRmove = (ImageButton) view.findViewById(R.id.register_button_remove_address);
			Tag tag = (Tag)buttonRmove.getTag();
			// The same Tag object is kept and only its id changes, so the key the fragment stored
			// stays in place.
			tag.id = i;
			buttonRmove.setTag(tag);
			view.findViewById(R.id.registeration_spinner_country).setTag(i);
		}
	}
	
	/**
	 * key holds the address name written by the fragment when it builds the User; id holds the
	 * row's current index, used to remove it.
	 */
	class Tag{
		String key;
		int id;
	}
}
