/*
 * Shows the stored user's profile and lets it be edited: a name header, a pane of personal info
 * rows and a list of address blocks. Widgets are bound only once the charity list exists, either
 * at once or in OnLoadCharities after the controller has fetched it. After binding, the fragment
 * registers itself as the observer of ProfileActivity. Saving validates the form locally, builds a
 * User from the stored user plus the form, and passes it to ProfileController. The controller
 * answers through onValidate with server errors, or through onEditSuccess, which persists that
 * same User and returns to view mode.
 */
package com.dalrivel.miworld.presentation.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.CharityItem;
import com.dalrivel.miworld.model.datastructure.Countries;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.datastructure.Validation;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

import java.util.List;

public class ProfileFragment extends Fragment implements IProfileController,
		IprofileFragment, View.OnClickListener {
	/**
	 * Five digits, or five digits, a hyphen and four more: "12345" and "12345-6789" pass, "1234"
	 * fails.
	 */
	public static final String US_POSTAL_CODE_REGEX = "(^\\d{5}$)|(^\\d{5}-\\d{4}$)";
	/**
	 * Letter, digit, letter, digit, letter, digit with no space, each letter from its listed set:
	 * "K1A0B1" passes, but "K1A 0B1" fails because of the space.
	 */
	public static final String CANADIAN_POSTAL_CODE_REGEX = "^[ABCEGHJKLMNPRSTVXY]\\d[ABCEGHJKLMNPRSTVWXYZ]\\d[ABCEGHJKLMNPRSTVWXYZ]\\d$";
	/*********
	 * Forms members
	 ********/
	LinearLayout linearlayoutName;
	ImageView circularImageViewUserimage;
	ImageButton buttonAddAddress;
	TextView textviewUsername;
	LinearLayout linearlayoutAddreesHeader;
	PersonalInfoLinearLayout profileaddresslinearlayoutUserinfo;
	AddressLinearLayout profileaddresslinearlayoutaddressinfo;
	EditText editFname;
	EditText editLname;
	Spinner spinnerCharity;
	TextView textViewCharity;
	/**
	 * Holds the last User built or loaded here; onEditSuccess persists whatever it holds, so it
	 * has to be the object sent by onSaveProfile.
	 */
	User mUser;
	CharitiesAdapter charityadapter;
	Spinner spinnerGender;
	View profileView;
	/**
	 * Created lazily by getController; use that method rather than this field.
	 */
	private ProfileController mController;

	/**
	 * Inflates without attaching to the container. When charities are still missing it only
	 * requests them, so every widget field stays null until OnLoadCharities runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		profileView = inflater.inflate(R.layout.fragment_profile, container,
				false);
		// check if charities list is loaded, otherwise request it first
		if (CharityItem.getInstance(getActivity()).getCharities() == null) {
			getController().getCharities();
		} else {
			intProfileViews(profileView);
			IntObserver();
		}
		return profileView;
	}

	/**
	 * Binds the widgets and fills the header and both panes from the controller's user. It leaves
	 * the screen in view mode by hiding the name editors and the address header.
	 */
	private void intProfileViews(View profileView) {
		circularImageViewUserimage = (ImageView) profileView
				.findViewById(R.id.profile_CircularImageView_userimage);
		linearlayoutName = (LinearLayout) profileView
				.findViewById(R.id.profile_linearlayout_name);
		buttonAddAddress = (ImageButton) profileView
				.findViewById(R.id.profile_button_add_address);
		editFname = (EditText) profileView.findViewById(R.id.edit_fname);
		editLname = (EditText) profileView.findViewById(R.id.edit_lname);
		buttonAddAddress.setOnClickListener(this);
		linearlayoutAddreesHeader = (LinearLayout) profileView
				.findViewById(R.id.profile_linearlayout_addrees_header_bg);
		textviewUsername = (TextView) profileView
				.findViewById(R.id.profile_textview_username);
		User user = getController().getUser();

		// The header shows the first and last name joined by one space.
		textviewUsername.setText(new StringBuilder().append(user.firstname)
				.append(" ").append(user.lastname).toString());
		profileaddresslinearlayoutUserinfo = (PersonalInfoLinearLayout) profileView
				.findViewById(R.id.profile_profileaddresslinearlayout_userinfo);

		profileaddresslinearlayoutUserinfo.viewUserInfo(user);

		profileaddresslinearlayoutaddressinfo = (AddressLinearLayout) profileView
				.findViewById(R.id.profile_profileaddresslinearlayout_addressinfo);

		profileaddresslinearlayoutaddressinfo.viewUserAddress(user);
		linearlayoutName.setVisibility(View.GONE);
		linearlayoutAddreesHeader.setVisibility(View.GONE);
		textviewUsername.setVisibility(View.VISIBLE);

	}

	/**
	 * The controller is built on first use with the current activity, so the first call must come
	 * while the fragment is attached.
	 */
	public ProfileController getController() {
		if (mController == null) {
			mController = new ProfileController(getActivity(), this);
		}
		return mController;
	}

	/**
	 * The cast requires the host to be ProfileActivity; any other host throws ClassCastException.
	 */
	private void IntObserver() {
		((ProfileActivity) getActivity()).setObserver(this);
	}

	/**
	 * Switches to edit mode by showing the name editors and the address header and putting both
	 * panes into editing.
	 */
	@Override
	public void onEditProfile() {
		// The name editors are filled from the preference-stored user, while the panes below are
		// filled from the controller's user.
		mUser = LocalSharedPrereference.getInstance(getActivity()).getUser();
		editFname.setText(mUser.firstname);
		editLname.setText(mUser.lastname);

		profileaddresslinearlayoutUserinfo
				.Edit(getController().getUser());
		profileaddresslinearlayoutaddressinfo.editUserAddress(getController()
				.getUser());
		linearlayoutAddreesHeader.setVisibility(View.VISIBLE);
		linearlayoutName.setVisibility(View.VISIBLE);

		textviewUsername.setVisibility(View.GONE);

	}

	@Override
	public void onSaveProfile() {
		// Nothing is sent when any local check fails; the failing fields already show their
		// errors.
		if (validateUserObjectForEdit()) {
			getUserObjectForEdit();
			getController().editUserData(getUserObjectForEdit());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_button_add_address:
			profileaddresslinearlayoutaddressinfo.addUserAddress();
			break;

		default:
			break;
		}
	}

	public User getUserObjectForEdit() {
		mUser = new User();
		// Fields that are not on the form are copied from the stored user, so the edit keeps them
		// unchanged.
		mUser.id = LocalSharedPrereference.getInstance(getActivity()).getUser().id;
		mUser.groupid = LocalSharedPrereference.getInstance(getActivity()).getUser().groupid;

		mUser.firstname = editFname.getText().toString();
		mUser.lastname = editLname.getText().toString();
		mUser.email = LocalSharedPrereference.getInstance(getActivity()).getUser().email;
		mUser.favoritesIds = LocalSharedPrereference.getInstance(getActivity()).getUser().favoritesIds;
		mUser.shoppingItemsIds = LocalSharedPrereference.getInstance(getActivity()).getUser().shoppingItemsIds;
		mUser.charityId = LocalSharedPrereference.getInstance(getActivity()).getUser().charityId;
		mUser.points = LocalSharedPrereference.getInstance(getActivity()).getUser().points;
		mUser.favListId = LocalSharedPrereference.getInstance(getActivity()).getUser().favListId;
		// Relies on the fixed child order of the personal info pane: child 1 is gender, child 2
		// telephone and child 3 fax.
		View view = profileaddresslinearlayoutUserinfo.getChildAt(1);

		spinnerGender = (Spinner) view.findViewById(R.id.spinner_item);
		// Gender is saved as the 1-based spinner position in text, so the first entry (position 0)
		// gives "1".
		mUser.gender = new StringBuilder().append(
				spinnerGender.getSelectedItemPosition() + 1).toString();

		EditText editValue = (EditText) profileaddresslinearlayoutUserinfo
				.getChildAt(2).findViewById(R.id.edit_value);
		mUser.telephone = editValue.getText().toString();
		editValue = (EditText) profileaddresslinearlayoutUserinfo.getChildAt(3)
				.findViewById(R.id.edit_value);
		mUser.fax = editValue.getText().toString();

		profileaddresslinearlayoutUserinfo.getChildAt(4);

		// Builds one Address per address block, in on-screen order.
		for (int i = 0; i < profileaddresslinearlayoutaddressinfo
				.getChildCount(); i++) {
			User.Address item = mUser.new Address();

			view = profileaddresslinearlayoutaddressinfo.getChildAt(i);

			EditText editName = (EditText) view
					.findViewById(R.id.user_edittext_address_name);
			item.name = editName.getText().toString();

			ImageButton imgButton = (ImageButton) view
					.findViewById(R.id.profile_button_remove_address);
			// Sets the remove button's tag key to the name just typed, so
			// validateUserInfoServerSide can later match server errors to this block.
			AddressLinearLayout.Tag tag = (AddressLinearLayout.Tag) imgButton.getTag();
			tag.key = item.name;
			imgButton.setTag(tag);
			View addItem = view.findViewById(R.id.user_include_country);

			Spinner countriesSpinner = (Spinner) addItem
					.findViewById(R.id.spinner_item);

			// The country spinner position indexes the Countries list directly, so both must list
			// countries in the same order.
			item.countryid = Countries.getInstance(getActivity())
					.getCountries()
					.get(countriesSpinner.getSelectedItemPosition()).code;

			addItem = view.findViewById(R.id.user_include_city);

			editValue = (EditText) addItem.findViewById(R.id.edit_value);

			item.city = editValue.getText().toString();

			addItem = view.findViewById(R.id.user_include_region);
			Spinner statesSpinner = (Spinner) addItem
					.findViewById(R.id.spinner_item);

			// The region is looked up by the region spinner position within the chosen country's
			// regions.
			item.regionid = Countries.getInstance(getActivity())
					.getCountries()
					.get(countriesSpinner.getSelectedItemPosition())
					.regions
					.get(statesSpinner.getSelectedItemPosition()).code;

			addItem = view.findViewById(R.id.user_include_postcode);

			editValue = (EditText) addItem.findViewById(R.id.edit_value);

			// Normalised the same way validation checks it, so " k1a0b1" is saved as "K1A0B1".
			item.postcode = editValue.getText().toString().trim().toUpperCase();

			addItem = view.findViewById(R.id.user_include_street);

			editValue = (EditText) addItem.findViewById(R.id.edit_value);
			item.street = editValue.getText().toString();
			// Every address is tied to the stored user's id.
			item.customerId = mUser.id;
			mUser.addresses.add(item);
		}
		return mUser;
	}

	/**
	 * Checks every field and marks each failure instead of stopping at the first. Returns true
	 * only if none failed. Only the names, telephone and each address's name, city, postcode and
	 * street are checked.
	 */
	public boolean validateUserObjectForEdit() {
		boolean isValide = true;

		if (TextUtils.isEmpty(editFname.getText().toString())) {
			editFname
					.setError(this.getText(R.string.s_enter_fname));
			isValide = false;
		}
		if (TextUtils.isEmpty(editLname.getText().toString())) {
			editLname.setError(this.getText(R.string.s_enter_lname));
			isValide = false;
		}
		View view = profileaddresslinearlayoutUserinfo.getChildAt(2);

		EditText editValue = (EditText) view.findViewById(R.id.edit_value);
		if (TextUtils.isEmpty(editValue.getText().toString())) {
			editValue.setError(this.getText(R.string.s_enter_telephone));
			isValide = false;
		}
        // Length counts every character, separators included, so "555-1234" (8) fails. An empty
        // number also fails here, and this message replaces the one set just above.
        if (editValue.getText().toString().length() < 10) {
			editValue.setError(this.getText(R.string.s_enter_valid_telephone));
			isValide = false;
        }
		// Walks the address blocks in the same order as getUserObjectForEdit.
		for (int i = 0; i < profileaddresslinearlayoutaddressinfo
				.getChildCount(); i++) {
			view = profileaddresslinearlayoutaddressinfo.getChildAt(i);

			EditText editAddressName = (EditText) view
					.findViewById(R.id.user_edittext_address_name);
			if (TextUtils.isEmpty(editAddressName.getText().toString())) {
				editAddressName.setError(this
						.getText(R.string.s_enter_addressname));
				isValide = false;
			}
			View addItem = view.findViewById(R.id.user_include_country);
			EditText countriesSpinner = (EditText) addItem
					.findViewById(R.id.edit_value);

			addItem = view.findViewById(R.id.user_include_city);
			EditText cityEditText = (EditText) addItem
					.findViewById(R.id.edit_value);
			if (TextUtils.isEmpty(cityEditText.getText().toString())) {
				cityEditText.setError(this.getText(R.string.s_enter_city));
				isValide = false;
			}
			addItem = view.findViewById(R.id.user_include_region);
			EditText regionSpinner = (EditText) addItem
					.findViewById(R.id.edit_value);

			addItem = view.findViewById(R.id.user_include_postcode);

			EditText postcodeEditText = (EditText) addItem
					.findViewById(R.id.edit_value);
			if (TextUtils.isEmpty(postcodeEditText.getText().toString())) {
				postcodeEditText
						.setError(this.getText(R.string.s_enter_postcode));
				isValide = false;
			} else {
				// accept either a Canadian or a US postal code, trimmed and uppercased as it is saved
				if (!postcodeEditText.getText().toString().trim().toUpperCase()
						.matches(CANADIAN_POSTAL_CODE_REGEX))
					if (!postcodeEditText.getText().toString().trim().toUpperCase()
							.matches(US_POSTAL_CODE_REGEX)) {
						postcodeEditText
								.setError(this.getText(R.string.s_invalid_postcode));
						isValide = false;
					}
			}
			addItem = view.findViewById(R.id.user_include_street);

			EditText streetEditText = (EditText) addItem
					.findViewById(R.id.edit_value);
			if (TextUtils.isEmpty(streetEditText.getText().toString())) {
				streetEditText
						.setError(this.getText(R.string.s_enter_street));
				isValide = false;
			}

		}
		return isValide;
	}

	/**
	 * Maps server errors onto fields. A known fieldName sets the error on its editor. A null
	 * fieldName marks an entry holding per-address errors, grouped under the address name. A
	 * fieldName of "" or "null" matches no branch and is skipped.
	 */
	public void validateUserInfoServerSide(List<Validation> validations) {
		for (Validation v : validations) {

			if (v.fieldName != null && !v.fieldName.equals("")
					&& !v.fieldName.equals("null")
					&& v.fieldName
							.equals(Validation.UserValidation.STRING_FNAME.toString())) {
				editFname.setError(v.errorMessage);
				
			} else if (v.fieldName != null && !v.fieldName.equals("")
					&& !v.fieldName.equals("null")
					&& v.fieldName.equals(Validation.UserValidation.STRING_LNAME.toString())) {
				editLname.setError(v.errorMessage);
				
			} else if (v.fieldName != null && !v.fieldName.equals("")
					&& !v.fieldName.equals("null")
					&& v.fieldName
							.equals(Validation.UserValidation.STRING_TELEPHONE.toString())) {
				View view = profileaddresslinearlayoutUserinfo.getChildAt(2);

				EditText editValue = (EditText) view
						.findViewById(R.id.edit_value);
				editValue.setError(v.errorMessage);
				
			} else if (v.fieldName != null && !v.fieldName.equals("")
					&& !v.fieldName.equals("null")
					&& v.fieldName
							.equals(Validation.UserValidation.STRING_FAX.toString())) {
				View view = profileaddresslinearlayoutUserinfo.getChildAt(3);
				EditText editValue = (EditText) view
						.findViewById(R.id.edit_value);
				editValue.setError(v.errorMessage);
				
			} else if (v.fieldName == null) {
				// address errors are matched to an address block by its name
				for (int i = 0; i < profileaddresslinearlayoutaddressinfo
						.getChildCount(); i++) {
					View view = profileaddresslinearlayoutaddressinfo
							.getChildAt(i);

					EditText editName = (EditText) view
							.findViewById(R.id.user_edittext_address_name);

					ImageButton imgButton = (ImageButton) view
							.findViewById(R.id.profile_button_remove_address);
					AddressLinearLayout.Tag tag = (AddressLinearLayout.Tag) imgButton.getTag();
					// Names are compared ignoring case with the tag key set in
					// getUserObjectForEdit; entries whose name is empty or "null" match no block.
					if (v.name != null && !v.name.equals("")
							&& !v.name.equals("null")
							&& tag.key.equalsIgnoreCase(v.name)) {
						// Only city, postcode and street errors are shown; other field names are
						// ignored.
						for (Validation.Error validation : v.errors) {
							if (validation.fieldName.equals(Validation.UserValidation.STRING_CITY
									.toString())) {
								View addItem = view
										.findViewById(R.id.user_include_city);
								EditText cityEditText = (EditText) addItem
										.findViewById(R.id.edit_value);
								cityEditText.setError(validation.errorMessage);
								
							}
							if (validation.fieldName.equals(Validation.UserValidation.STRING_POSTCODE
									.toString())) {
								View addItem = view
										.findViewById(R.id.user_include_postcode);
								EditText postcodeEditText = (EditText) addItem
										.findViewById(R.id.edit_value);
								postcodeEditText
										.setError(validation.errorMessage);
								
							}
							if (validation.fieldName.equals(Validation.UserValidation.STRING_STREET
									.toString())) {
								View addItem = view
										.findViewById(R.id.user_include_street);
								EditText streetEditText = (EditText) addItem
										.findViewById(R.id.edit_value);
								streetEditText.setError(validation.errorMessage);
								
							}
						}
					}
				}
			}
		}	
	}

	@Override
	public void Onfailure(String errMsg) {

	}

	/**
	 * Persists mUser first, then refills the header and panes from the controller's user and puts
	 * the activity back into profile mode.
	 */
	@Override
	public void onEditSuccess() {
		LocalSharedPrereference.getInstance(getActivity())
				.setUser(mUser);
		textviewUsername = (TextView) profileView
				.findViewById(R.id.profile_textview_username);
		User user = getController().getUser();

		textviewUsername.setText(new StringBuilder().append(user.firstname)
				.append(" ").append(user.lastname).toString());
		linearlayoutName.setVisibility(View.GONE);
		textviewUsername.setVisibility(View.VISIBLE);

		profileaddresslinearlayoutUserinfo.viewUserInfo(user);
		linearlayoutAddreesHeader.setVisibility(View.GONE);
		profileaddresslinearlayoutaddressinfo.viewUserAddress(user);
		((ProfileActivity) getActivity()).setProfileMode();
	}

	/**
	 * Callback after the charities are fetched; it finishes the set-up that onCreateView deferred.
	 */
	@Override
	public void OnLoadCharities() {
		intProfileViews(profileView);
		IntObserver();
	}

	/**
	 * Server-side errors are only displayed; the form stays in edit mode.
	 */
	@Override
	public void onValidate(List<Validation> validations) {
		validateUserInfoServerSide(validations);

	}

	/**
	 * The cast requires the host to be a BaseActivity.
	 */
	@Override
	public void showProgress(boolean show) {
		((BaseActivity) getActivity()).showProgress(show);
	}

	/**
	 * Returns to view mode by running the full set-up again, which re-reads the user and resets
	 * visibility.
	 */
	@Override
	public void onView() {
		intProfileViews(profileView);
	}

}
