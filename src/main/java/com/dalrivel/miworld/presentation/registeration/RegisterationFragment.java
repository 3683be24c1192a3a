/*
 * Runs a registration form. It binds the form's fields, fills the gender spinner, and keeps a
 * RegisterationLinearLayout of address rows that starts with one row. onRegister first runs local
 * checks that put errors on failing fields, then builds a User from the fields and address rows
 * and hands it to the controller's Register. The controller answers through the callback methods.
 * Server validation errors go to the matching field or, when they have no field name, to the
 * address row whose remove-button tag key equals the error's name. Success shows a toast, may open
 * an activity named by the launching intent's action extra, and finishes the host activity. Tag
 * keys are written while the User is built, so address error matching depends on
 * getUserObjectForRegister having run first.
 */
package com.dalrivel.miworld.presentation.registeration;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.MenuAction;
import com.dalrivel.miworld.model.datastructure.CharityItem;
import com.dalrivel.miworld.model.datastructure.Countries;
import com.dalrivel.miworld.model.datastructure.Gender;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.datastructure.Validation;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;
import com.dalrivel.miworld.presentation.profile.CharitiesAdapter;
import com.dalrivel.miworld.presentation.profile.CountriesAdapter;
import com.dalrivel.utils.helper.EmailValidation;
import com.dalrivel.utils.helper.PasswordValidation;

import java.util.List;

public class RegisterationFragment extends Fragment implements View.OnClickListener,
		IRegisterationController, IRegisterFragment {

	/**
	 * Created on first use by getController and reused for both the charity request and the
	 * Register call.
	 */
	RegisterationController mController;

	View regsisterationView;
	Spinner spinnerGender;
	Spinner spinnerCharity;
	CharitiesAdapter charityAdapter;
	EditText editTextAlterPhone;
	EditText editTextEmail;
	EditText editTextFname;
	EditText editTextLname;
	EditText editTextPhone;
	EditText editTextconfirmPassword;
	EditText edittextPassword;
	ImageButton buttonAddAddress;
	RegisterationLinearLayout registerationLinearLayout;
	CountriesAdapter countriesAdapter;
	
	/**
	 * Labels in spinner order; getUserObjectForRegister sends the position plus one, so the first
	 * entry is sent as "1" and the second as "2".
	 */
	static String[] gender = { Gender.STRING_MALE.toString(), Gender.STRING_FEMALE.toString() };
	/**
	 * Filled by getUserObjectForRegister and passed to the controller by onRegister.
	 */
	User mUser;

	public RegisterationFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The views are bound first because intViewsData uses the address layout and the gender
		// spinner. The activity observer is set before any data loading starts.
		regsisterationView = inflater.inflate(
				R.layout.fragment_registeration, container, false);
		intViews(regsisterationView);
		IntObserver();
		intViewsData();
		return regsisterationView;
	}

	private void intViews(View view) {
		buttonAddAddress = (ImageButton) view.findViewById(R.id.register_button_add_address);
		buttonAddAddress.setOnClickListener(this);
		
		registerationLinearLayout = (RegisterationLinearLayout) view.findViewById(R.id.registeration_addresslinearlayout);

		editTextFname = (EditText) view.findViewById(R.id.registeration_edittext_fname);
		editTextLname = (EditText) view.findViewById(R.id.registeration_edittext_lname);
		editTextEmail = (EditText) view.findViewById(R.id.registeration_edittext_email);
		edittextPassword = (EditText) view.findViewById(R.id.registeration_edittext_password);
		editTextconfirmPassword = (EditText) view.findViewById(R.id.registeration_edittext_confirm_password);
		editTextAlterPhone = (EditText) view.findViewById(R.id.registeration_edittext_alter_phone);
		editTextPhone = (EditText) view.findViewById(R.id.registeration_edittext_phone);

		spinnerGender = (Spinner) view.findViewById(R.id.spinner_gender);
		spinnerCharity = (Spinner) view.findViewById(R.id.spinner_charity);		
	}

	private void intViewsData() {
		// Starts the form with one address row; as the first row, its address-name section is
		// hidden by the layout.
		registerationLinearLayout.addUserAddress();
		
		// Charities already cached in the CharityItem singleton are used directly; otherwise the
		// controller fetches them and OnLoadCharities fills the spinner when they arrive.
		if (CharityItem.getInstance(getActivity()).getCharities() == null) {
			getController().getCharities();
		} else {
			loadCharitySpinner();
		}

		loadGenderSpinner();

	}
/*
 * Lazily create the registration controller
 */
	public RegisterationController getController() {
		if (mController == null) {
			mController = new RegisterationController(getActivity(), this);
		}
		return mController;
	}
	@Override
	public void onClick(View v) {
		// Only the add-address button uses this listener; each click appends one more address row.
		switch(v.getId())
		{
		case R.id.register_button_add_address:
			registerationLinearLayout.addUserAddress();
			break;
		}
	}
	/*
	 * set the Fragment to the activity in order  to be able for both sides 
	 * call the methods of each other
	 * Observer pattern
	 */
	private void IntObserver() {
		((RegisterationActivity) getActivity()).setObserver(this);

	}

	@Override
	public void onRegisterationSuccess() {

		Toast.makeText(getActivity(),
				getActivity().getString(R.string.s_register_sucess),
				Toast.LENGTH_LONG).show();
	
		// The extra names a MenuAction, and valueOf throws IllegalArgumentException if the name
		// matches no constant. Constants without a case below open nothing.
		String action = getActivity().getIntent().getStringExtra(UIManager.EXTRA_ACTION);
		if(action != null){
			switch (MenuAction.valueOf(action)) {

			case FAVORITES:
				UIManager.getInstance().startFavoritesActivity(getActivity(),
						MenuAction.valueOf(action));
				break;
			case SHOPPING_CART:
				UIManager.getInstance().startShoppingListActivity(getActivity(),
						MenuAction.valueOf(action));
				break;
			case REWARDS:
				UIManager.getInstance().startRewardsActivity(getActivity(),
						MenuAction.valueOf(action));
				break;
			case PURCHASED_ITEMS:
				UIManager.getInstance().startPurchasedItemsActivity(getActivity(),
						MenuAction.valueOf(action));
				break;
			case PROFILE:
				UIManager.getInstance().startProfileActivity(getActivity(),
						MenuAction.valueOf(action));
				break;
			}

		}
		
		// Runs whether or not another activity was opened, returning the launching intent as the
		// result data.
		getActivity().setResult(Activity.RESULT_CANCELED, getActivity().getIntent());
		getActivity().finish();
	}

	@Override
	public void OnLoadCharities() {
		loadCharitySpinner();
	}

	@Override
	public void Onfailure(String message) {

	}

	@Override
	public void onValidate(List<Validation> validationItems) {

		// Server-side errors are mapped onto the form fields by validateUserInfoServerSide.
		validateUserInfoServerSide(validationItems);

	}

	/*
	 * Charity spinner is currently not filled
	 */
	public void loadCharitySpinner() {

	}

	/*
	 * Fill the gender spinner
	 */
	public void loadGenderSpinner() {

		
		// The adapter's positions follow the static gender array, so the selected position is the
		// array index.
		ArrayAdapter adapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item, gender);
		spinnerGender.setAdapter(adapter);
	}
	/*
	 * Construct User Object for register 
	 */
	public void getUserObjectForRegister(){
		// A new User on each call, so submitting again after a failed attempt does not add the
		// addresses twice.
		mUser = new User();
		mUser.groupid = 0;
		mUser.firstname = editTextFname.getText().toString();
		mUser.lastname = editTextLname.getText().toString();
		mUser.email = editTextEmail.getText().toString();
		// Position plus one, for example position 1 (the female label) becomes "2".
		mUser.gender = (spinnerGender.getSelectedItemPosition() + 1)+"";
		mUser.telephone = editTextPhone.getText().toString();
		mUser.fax = editTextAlterPhone.getText().toString();
		mUser.password = edittextPassword.getText().toString();
		
		mUser.charityId = 0;
		
		// One Address per row, in on-screen order.
		for(int i = 0; i < registerationLinearLayout.getChildCount(); i++){
			
			User.Address item = mUser.new Address();
			View view = registerationLinearLayout.getChildAt(i);
			
			EditText editValue = (EditText) view.findViewById(R.id.user_edittext_address_name);
			item.name = editValue.getText().toString();
			// The first row shows no name field, so its name is always the home string resource.
			if(i == 0){
				item.name = getString(R.string.s_home);
			}
			
			ImageButton buttonRmove = (ImageButton) view.findViewById(R.id.register_button_remove_address);
			// The address name is stored as the remove button's tag key so that server errors can
			// later be matched back to this row by name.
			RegisterationLinearLayout.Tag tag = (RegisterationLinearLayout.Tag)buttonRmove.getTag();
			tag.key = item.name;
			buttonRmove.setTag(tag);
			
			Spinner spinnerCountry = (Spinner) view.findViewById(R.id.registeration_spinner_country);
			// The spinner position indexes the same Countries list the row's adapter shows, which
			// gives the selected country's code.
			item.countryid = Countries.getInstance(getActivity()).getCountries().get(spinnerCountry.getSelectedItemPosition()).code;
			
			EditText editCity = (EditText) view.findViewById(R.id.registeration_edittext_city);
			item.city = editCity.getText().toString();
			
			Spinner spinnerState = (Spinner) view.findViewById(R.id.registeration_spinner_region);
			// The region index is taken within the selected country's regions, the list the row's
			// region spinner was filled from when that country was chosen.
			item.regionid = Countries.getInstance(getActivity()).getCountries().get(spinnerCountry.getSelectedItemPosition()).regions.get(spinnerState.getSelectedItemPosition()).code;
			
			EditText editPostcode = (EditText) view.findViewById(R.id.registeration_edittext_postcode);
			// For example " ab1 2cd " becomes "AB1 2CD".
			item.postcode = editPostcode.getText().toString().trim().toUpperCase();
			
			EditText editStreet = (EditText) view.findViewById(R.id.registeration_edittext_street);
			item.street = editStreet.getText().toString();
					
			mUser.addresses.add(item);
		}
	}
	/*
	 * Validate the User Info Before Send it to the server
	 */
	public boolean validateUserObjectForRegister(){
		// Every check runs even after a failure, so each bad field gets its error. Each failing
		// field also requests focus, so the last failing field ends up focused.
		boolean isUserInfoValid = true;
		
		if(TextUtils.isEmpty(editTextFname.getText().toString())){
			editTextFname.setError(getText(R.string.s_enter_fname));
			isUserInfoValid = false;
			editTextFname.requestFocus();
		}
		
		if(TextUtils.isEmpty(editTextLname.getText().toString())){
			editTextLname.setError(getText(R.string.s_enter_lname));
			isUserInfoValid = false;
			editTextLname.requestFocus();
		}
		
		if(!EmailValidation.check_email(editTextEmail.getText().toString())){
			editTextEmail.setError(getText(R.string.s_enter_email));
			isUserInfoValid = false;
			editTextEmail.requestFocus();
		}
		
		if(!PasswordValidation.validate(edittextPassword.getText().toString())){
			edittextPassword.setError(getText(R.string.s_enter_password_correctly));
			isUserInfoValid = false;
			edittextPassword.requestFocus();
		}
		// The confirmation must match the password exactly, character for character.
		if(!edittextPassword.getText().toString().equals(editTextconfirmPassword.getText().toString())){
			editTextconfirmPassword.setError(getText(R.string.s_confirm_password));
			isUserInfoValid = false;
			editTextconfirmPassword.requestFocus();
		}
		
		if(TextUtils.isEmpty(editTextPhone.getText().toString())){
			editTextPhone.setError(getText(R.string.s_enter_telephone));
			isUserInfoValid = false;
			editTextPhone.requestFocus();
			
		}
		// An empty number also fails this length check, so this message replaces the empty-field
		// message set just above.
		if(editTextPhone.getText().toString().length() < 10){
			editTextPhone.setError(getText(R.string.s_enter_valid_telephone));
			isUserInfoValid = false;
			editTextPhone.requestFocus();
		}
		
		for(int i = 0; i < registerationLinearLayout.getChildCount(); i++){
			View view = registerationLinearLayout.getChildAt(i);
			
			EditText editTextAddressName = (EditText)view.findViewById(R.id.user_edittext_address_name);
			// Row 0 skips the name check, matching its hidden name section and the fixed home
			// name.
			if(i != 0){
				if(TextUtils.isEmpty(editTextAddressName.getText().toString())){
					editTextAddressName.setError(getText(R.string.s_enter_addressname));
					isUserInfoValid = false;
					editTextAddressName.requestFocus();
					
				}
			}
		
			EditText editTextCity = (EditText)view.findViewById(R.id.registeration_edittext_city);
			if(TextUtils.isEmpty(editTextCity.getText().toString())){
				editTextCity.setError(getText(R.string.s_enter_city));
				isUserInfoValid = false;
				editTextCity.requestFocus();
				
			}
			
			EditText editTextPostcode = (EditText)view.findViewById(R.id.registeration_edittext_postcode);
			if(TextUtils.isEmpty(editTextPostcode.getText().toString())){
				editTextPostcode.setError(getText(R.string.s_enter_postcode));
				isUserInfoValid = false;
				editTextPostcode.requestFocus();
				
			}
			
			EditText editTextStreet = (EditText)view.findViewById(R.id.registeration_edittext_street);
			if(TextUtils.isEmpty(editTextStreet.getText().toString())){
				editTextStreet.setError(getText(R.string.s_enter_street));
				isUserInfoValid = false;
				editTextStreet.requestFocus();
				
			}
		}
		return isUserInfoValid;
	}
	
	/**
	 * A Validation with a field name is an error for that user field. One with a null field name
	 * carries an address name and a list of errors for that address.
	 */
	public void validateUserInfoServerSide(List<Validation> items) {
		
		for(Validation v: items){
		
			// A field name that is empty, the text "null" or unrecognised matches no branch and is
			// ignored, because the address branch requires a real null.
			if(v.fieldName != null && !v.fieldName.equals("") && !v.fieldName.equals("null") && v.fieldName.equals(Validation.UserValidation.STRING_FNAME.toString())){
					editTextFname.setError(v.errorMessage);
					editTextFname.requestFocus();
			}
			else if(v.fieldName != null && !v.fieldName.equals("") && !v.fieldName.equals("null") && v.fieldName.equals(Validation.UserValidation.STRING_LNAME.toString())){
				editTextLname.setError(v.errorMessage);
				editTextLname.requestFocus();
			}
			else if(v.fieldName != null && !v.fieldName.equals("") && !v.fieldName.equals("null") && v.fieldName.equals(Validation.UserValidation.STRING_TELEPHONE.toString())){
				editTextPhone.setError(v.errorMessage);
				editTextPhone.requestFocus();
			}
			else if(v.fieldName != null && !v.fieldName.equals("") && !v.fieldName.equals("null") && v.fieldName.equals(Validation.UserValidation.STRING_FAX.toString())){
				editTextAlterPhone.setError(v.errorMessage);
				editTextAlterPhone.requestFocus();
			}
			else if(v.fieldName != null && !v.fieldName.equals("") && !v.fieldName.equals("null") &&  v.fieldName.equals(Validation.UserValidation.STRING_EMAIL.toString())){
				editTextEmail.setError(v.errorMessage);
				editTextEmail.requestFocus();
			}
			else if(v.fieldName != null && !v.fieldName.equals("") && !v.fieldName.equals("null") &&  v.fieldName.equals(Validation.UserValidation.STRING_PASSORD.toString())){
				edittextPassword.setError(v.errorMessage);
				edittextPassword.requestFocus();
			}
			else if(v.fieldName == null){
				for(int i = 0; i < registerationLinearLayout.getChildCount(); i++){
					View view = registerationLinearLayout.getChildAt(i);
					
					EditText text = (EditText)view.findViewById(R.id.user_edittext_address_name);
					
					ImageButton buttonRmove = (ImageButton) view.findViewById(R.id.register_button_remove_address);
					RegisterationLinearLayout.Tag tag = (RegisterationLinearLayout.Tag)buttonRmove.getTag();
					
					if(v.name != null && !v.name.equals("") && !v.name.equals("null") && tag.key.equalsIgnoreCase(v.name)){
						// Only city, postcode and street errors are shown; other field names in
						// the list are ignored.
						for(Validation.Error validation: v.errors){
							if(validation.fieldName.equals(Validation.UserValidation.STRING_CITY.toString())){
								EditText editValue = (EditText) view.findViewById(R.id.registeration_edittext_city);
								editValue.setError(validation.errorMessage);
								editValue.requestFocus();
							}
							if(validation.fieldName.equals(Validation.UserValidation.STRING_POSTCODE.toString())){
								EditText editValue = (EditText) view.findViewById(R.id.registeration_edittext_postcode);
								editValue.setError(validation.errorMessage);
								editValue.requestFocus();
							}
							if(validation.fieldName.equals(Validation.UserValidation.STRING_STREET.toString())){
								EditText editValue = (EditText) view.findViewById(R.id.registeration_edittext_street);
								editValue.setError(validation.errorMessage);
								editValue.requestFocus();
							}
						}
					}
				}
			}
	   }
	}
	@Override
	public void onRegister() {	
		// The User is built and sent only when every local check passes.
		if(validateUserObjectForRegister()){
			getUserObjectForRegister();
			getController().Register(mUser);
		}
		
	}
	@Override
	public void showProgress(boolean show) {
		
		((BaseActivity) getActivity()).showProgress(show);
	}

}
