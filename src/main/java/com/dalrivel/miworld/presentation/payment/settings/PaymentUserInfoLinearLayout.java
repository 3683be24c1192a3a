/*
 * Builds a payment form as a vertical stack of three child views: a spinner of the user's saved
 * addresses, a read-only email and phone block, and an address block that is replaced on every
 * spinner selection. Picking a saved address shows its fields as text, while picking the entry
 * that viewAddressName appends last shows an editable form and turns on edit mode. viewAddressName
 * must be called first, because it sets the inflater, country list and adapters that the other
 * methods use. getGiftAddress then reads either the form or the chosen saved address, and both
 * validate methods mark errors on the form's city, postcode and street fields.
 */
package com.dalrivel.miworld.presentation.payment.settings;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.Countries;
import com.dalrivel.miworld.model.datastructure.GiftAddress;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.datastructure.Validation;
import com.dalrivel.miworld.presentation.payment.paybal.AddressAdapter;
import com.dalrivel.miworld.presentation.profile.CountriesAdapter;
import com.dalrivel.miworld.presentation.profile.StatesAdapter;

import java.util.ArrayList;
import java.util.List;

public class PaymentUserInfoLinearLayout extends LinearLayout {
    private View view;
    private Spinner spinner;
    private View includeItem;
    TextView keyTxt;
    private LayoutInflater inflater;

    Spinner countriesSpinner;
    Spinner statesSpinner;
    /**
     * Country list loaded once in viewAddressName; countries spinner positions index straight into
     * it because countriesAdapter is built from this same list.
     */
    List<Countries.Country> countiesItems;
    /**
     * Starts empty and is replaced by viewUserAddress with the regions of the address's country.
     */
    List<Countries.Region> states;
    CountriesAdapter countriesAdapter;
    AddressAdapter adapater;
    /**
     * Replaced each time a country is picked in the edit form, so it always matches the current
     * country when getGiftAddress reads the region.
     */
    StatesAdapter statesAdapter;
    private TextView keyValue;
    private EditText editTextValue;
    /**
     * True while the appended new-address entry is selected; it picks the branch getGiftAddress
     * takes.
     */
    private boolean editMode;
    /**
     * Name given to an edited address in getGiftAddress; a fixed literal, unlike the localized
     * s_new_address label shown in the spinner.
     */
    private static final String NEW_ADDRESS="New Address" ;

    public PaymentUserInfoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentUserInfoLinearLayout(Context context) {
        super(context);
    }

    public void viewAddressName(final User user) {
        // The other methods use the fields set here, so this call must come before them.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        countiesItems = Countries.getInstance(getContext()).getCountries();
        states=new ArrayList<>();
        countriesAdapter = new CountriesAdapter(getContext(), countiesItems);
         // Starts with the first country's regions, so an empty country list throws here.
         statesAdapter = new StatesAdapter(getContext(), countiesItems.get(0).regions);
        view = inflater.inflate(R.layout.spinner_profile_item, this, false);
        keyTxt = (TextView) view.findViewById(R.id.textview_key);
        keyTxt.setText(getContext().getText(R.string.s_address_txt));

        spinner = (Spinner) view.findViewById(R.id.spinner_item);
        // Adds an entry to the caller's own address list so it becomes the last spinner item;
        // calling this twice on the same user adds a second one.
        User.Address mAddress =user.new Address();
        mAddress.name=getContext().getString(R.string.s_new_address);
        user.addresses.add(mAddress);
        adapater = new AddressAdapter(getContext(), user);
        spinner.setAdapter(adapater);
        // Each selection rebuilds the third child: the old address block is dropped and a
        // read-only or editable block is appended in its place.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinnerAddressName, View view, int postion, long id) {
                try {
                    // Index 2 is the address block, after the spinner row and the contact block
                    // added below; the catch covers the first selection, when only two children
                    // exist.
                    removeViewAt(2);
                }catch (Exception e){
                    // no address view shown yet
                }
                // the last entry is the appended "new address" item
                if (postion  == (user.addresses.size()-1)) {

                    editUserAddress();
                    setEditMode(true);
                } else {
                    // Any position below the last is one of the user's saved addresses.
                    viewUserAddress(user.addresses.get(spinner.getSelectedItemPosition()));
                    setEditMode(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The spinner row becomes child 0 and viewUserData adds the contact block as child 1;
        // getGiftAddress and validateGiftAddressServerSide rely on these positions.
        addView(view);
        viewUserData(user);
    }

    public void viewUserData(User user) {
        // view, includeItem, keyTxt and keyValue are reused as scratch for each labeled row.
        view = inflater.inflate(R.layout.payment_user_info, this, false);
        includeItem = view.findViewById(R.id.user_include_email);
        keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
        keyTxt.setText(getContext().getText(R.string.s_Email));
        keyValue=(TextView)includeItem.findViewById(R.id.textview_value) ;
        keyValue.setText(user.email);

        includeItem = view.findViewById(R.id.user_include_phone);
        keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
        keyTxt.setText(getContext().getText(R.string.s_phone));
        keyValue=(TextView)includeItem.findViewById(R.id.textview_value) ;
        keyValue.setText(user.telephone);

        addView(view);
    }

    public void viewUserAddress(User.Address address) {
        view = inflater.inflate(R.layout.payment_user_address_item, this, false);

        // The stored country id is mapped to a position in countiesItems, and the region is then
        // resolved only among that country's regions.
        int countryIndex=Countries.getInstance(getContext()).getCountryIndex(countiesItems,address.countryid);

         states=countiesItems.get(countryIndex).regions;
        includeItem = view.findViewById(R.id.user_include_country);
        keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
        keyTxt.setText(getContext().getText(R.string.s_country));
        keyValue=(TextView)includeItem.findViewById(R.id.textview_value) ;
        keyValue.setText(countiesItems.get(countryIndex).name);

        includeItem =  view.findViewById(R.id.user_include_city);
        keyTxt =  (TextView) includeItem.findViewById(R.id.textview_key);
        keyTxt.setText(getContext().getText(R.string.s_city));
        keyValue=(TextView)includeItem.findViewById(R.id.textview_value) ;
        keyValue.setText(address.city);

        includeItem = view.findViewById(R.id.user_include_region);
        keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
        keyTxt.setText(getContext().getText(R.string.s_region));
        keyValue=(TextView)includeItem.findViewById(R.id.textview_value) ;
        keyValue.setText(states.get(Countries.getInstance(getContext()).getStatesIndex(states,address.regionid)).name);

        includeItem = view.findViewById(R.id.user_include_postcode);
        keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
        keyTxt.setText(getContext().getText(R.string.s_postcode));
        keyValue=(TextView)includeItem.findViewById(R.id.textview_value) ;
        keyValue.setText(address.postcode);

        includeItem = view.findViewById(R.id.user_include_street);
        keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
        keyTxt.setText(getContext().getText(R.string.s_street));
        keyValue=(TextView)includeItem.findViewById(R.id.textview_value) ;
        keyValue.setText(address.street);

        addView(view);
    }

    public void editUserAddress() {
        // Builds a blank form; city and street are left as plain edit fields that the validate and
        // read methods look up later.
        view = inflater.inflate(R.layout.payment_edit_user_address_item, this, false);

        includeItem =  view.findViewById(R.id.user_include_country);
        keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
        keyTxt.setText(getContext().getText(R.string.s_country));
        countriesSpinner = (Spinner)includeItem.findViewById(R.id.spinner_item) ;
        // Shares the single countriesAdapter, so the selected position is also the countiesItems
        // index used in getGiftAddress.
        countriesSpinner.setAdapter(countriesAdapter);

        includeItem =  view.findViewById(R.id.user_include_city);
        keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
        keyTxt.setText(getContext().getText(R.string.s_city));

        includeItem = view.findViewById(R.id.user_include_region);
        keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
        keyTxt.setText(getContext().getText(R.string.s_region));
        // Gets no adapter here; the country listener below fills it when a country is selected.
        statesSpinner = (Spinner)includeItem.findViewById(R.id.spinner_item) ;

        includeItem = view.findViewById(R.id.user_include_postcode);
        keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
        keyTxt.setText(getContext().getText(R.string.s_postcode));
        editTextValue=(EditText)includeItem.findViewById(R.id.edit_value) ;
        editTextValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS); // 设置大写字母输入模式

        includeItem = view.findViewById(R.id.user_include_street);
        keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
        keyTxt.setText(getContext().getText(R.string.s_street));

        countriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int postion, long l) {
                // Example: picking position 3 loads the regions of countiesItems entry 3, and that
                // adapter also becomes the field getGiftAddress reads from.
                statesAdapter=new StatesAdapter(getContext(),countiesItems.get(postion).regions);
                statesSpinner.setAdapter(statesAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        addView(view);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        // Within this class only the address spinner listener calls this.
        this.editMode = editMode;
    }

    /**
     * Checks the last child, expected to be the editable address block, and runs every check
     * without stopping early so all empty fields show errors at once.
     */
    public boolean validateGiftAddressClientAddress(){
        boolean valid=true;
        view=getChildAt(getChildCount()-1);
        includeItem =  view.findViewById(R.id.user_include_city);
        keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
        // Labels are rewritten with the same text editUserAddress already set.
        keyTxt.setText(getContext().getText(R.string.s_city));
        editTextValue=(EditText)includeItem.findViewById(R.id.edit_value) ;
        // Example: city blank, postcode filled, street blank gives two errors and false; text of
        // only spaces has nonzero length and passes.
        if (TextUtils.isEmpty(editTextValue.getText().toString())) {
            editTextValue.setError(getContext().getText(R.string.s_enter_city));
            valid=false;
        }
        includeItem =  view.findViewById(R.id.user_include_postcode);
        keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
        keyTxt.setText(getContext().getText(R.string.s_postcode));
        editTextValue=(EditText)includeItem.findViewById(R.id.edit_value) ;
        if (TextUtils.isEmpty(editTextValue.getText().toString())) {
            editTextValue.setError(getContext().getText(R.string.s_enter_postcode));
            valid=false;
        }
       includeItem =  view.findViewById(R.id.user_include_street);
        keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
        keyTxt.setText(getContext().getText(R.string.s_street));
        editTextValue=(EditText)includeItem.findViewById(R.id.edit_value) ;
        if (TextUtils.isEmpty(editTextValue.getText().toString())) {
            editTextValue.setError(getContext().getText(R.string.s_enter_street));
            valid=false;
        }

        return  valid;
    }

    /**
     * In edit mode reads the form in the last child; otherwise copies the saved address picked in
     * child 0's spinner.
     */
    public GiftAddress getGiftAddress(User user){

        GiftAddress giftAddress=new GiftAddress();
        if(isEditMode()) {
            view = getChildAt(getChildCount() - 1);
            giftAddress.name = NEW_ADDRESS;
            includeItem = view.findViewById(R.id.user_include_country);
            keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
            keyTxt.setText(getContext().getText(R.string.s_country));
            countriesSpinner = (Spinner) includeItem.findViewById(R.id.spinner_item);
            // The spinner position indexes countiesItems directly, and the country's code is
            // stored, not its name.
            giftAddress.countryid = countiesItems.get(countriesSpinner.getSelectedItemPosition()).code;
            includeItem = view.findViewById(R.id.user_include_city);
            editTextValue = (EditText) includeItem.findViewById(R.id.edit_value);
            giftAddress.city = editTextValue.getText().toString();
            includeItem = view.findViewById(R.id.user_include_postcode);
            keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
            keyTxt.setText(getContext().getText(R.string.s_postcode));
            editTextValue = (EditText) includeItem.findViewById(R.id.edit_value);
            // Only the postcode is trimmed; city and street keep any surrounding spaces.
            giftAddress.postcode = editTextValue.getText().toString().trim();
            includeItem = view.findViewById(R.id.user_include_region);
            keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
            keyTxt.setText(getContext().getText(R.string.s_region));
            statesSpinner = (Spinner) includeItem.findViewById(R.id.spinner_item);
            // Resolves the region position against the adapter from the latest country selection.
            giftAddress.regionid = statesAdapter.getItem(statesSpinner.getSelectedItemPosition()).code;
            includeItem = view.findViewById(R.id.user_include_street);
            keyTxt = (TextView) includeItem.findViewById(R.id.textview_key);
            keyTxt.setText(getContext().getText(R.string.s_street));
            editTextValue = (EditText) includeItem.findViewById(R.id.edit_value);
            giftAddress.street = editTextValue.getText().toString();
        }else{
            view=getChildAt(0);
            spinner=(Spinner)view.findViewById(R.id.spinner_item);
            // Outside edit mode the position is below the last index, so it names a saved address.
            User.Address address=user.addresses.get(spinner.getSelectedItemPosition());
            giftAddress.name=address.name;
            giftAddress.countryid=address.countryid;
            giftAddress.regionid=address.regionid;
            giftAddress.city=address.city;
            giftAddress.postcode=address.postcode;
            giftAddress.street=address.street;

        }


        return giftAddress;
    }
    /**
     * Marks server-reported errors on the address block at child 2; an entry whose field name
     * matches none of the three keys is ignored.
     */
    public void  validateGiftAddressServerSide(List<Validation> items){
        view=getChildAt(2);

        // The checks are separate ifs, so each entry is compared against all three keys.
        for (Validation validation:items) {
            if (validation.fieldName.equals(Validation.UserValidation.STRING_GIFtCITY.toString())) {
                includeItem = view.findViewById(R.id.user_include_city);
                EditText editValue = (EditText) includeItem.findViewById(R.id.edit_value);
                editValue.setError(validation.errorMessage);
            }

            if (validation.fieldName.equals(Validation.UserValidation.STRING_GIFTPOSTCODE.toString())){
                includeItem =  view.findViewById(R.id.user_include_postcode);
                EditText editValue=(EditText) includeItem.findViewById(R.id.edit_value) ;
                editValue.setError(validation.errorMessage);
            }

            if (validation.fieldName.equals(Validation.UserValidation.STRING_GIFTSTREET.toString())) {
                includeItem = view.findViewById(R.id.user_include_street);
                EditText editValue = (EditText) includeItem.findViewById(R.id.edit_value);
                editValue.setError(validation.errorMessage);
            }

        }
    }
}
