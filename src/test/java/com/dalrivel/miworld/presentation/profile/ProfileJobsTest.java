/*
 * Robolectric tests for the profile screen, which is reached by logging in from the login screen
 * with the Profile action. Helpers find views inside the user-info container and the address-row
 * container, set their values, and read back displayed text or field errors. The tests switch to
 * edit mode with menu item 1, save with menu item 2, and log out with menu item 0. They check
 * local validation, server errors placed on the matching fields, the customer stored on the server
 * and in the local user copy after a save, and each address row's country and region spinners.
 * Stored preferences are cleared after each test.
 */
package com.dalrivel.miworld.presentation.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.ShopServerRule;
import com.dalrivel.miworld.model.MenuAction;
import com.dalrivel.miworld.model.datastructure.Countries;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.favorites.FavoritesActivity;
import com.dalrivel.miworld.presentation.login.LoginActivity;
import com.dalrivel.miworld.presentation.merchants.MerchantsActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	/**
	 * openProfile sets this field, and every helper below reads it, so openProfile must run first
	 * in each test.
	 */
	private ProfileActivity mProfile;

	@After
	public void logout() {
		LocalSharedPrereference.getInstance(RuntimeEnvironment.getApplication()).clear();
	}

	/** Logs in from the login screen that the login dialog opens for the Profile entry. */
	private ProfileActivity openProfile() {
		// The Profile action on the intent makes a successful login start the profile screen,
		// which is then built from the recorded intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra(UIManager.EXTRA_ACTION, MenuAction.PROFILE.name());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.login_edittext_username)).setText("customer@example.com");
		((EditText) login.findViewById(R.id.login_edittext_password)).setText("secret12");
		login.findViewById(R.id.login_button_login).performClick();
		ShopServerRule.settle();
		mProfile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// This second settle lets the profile screen's own load finish before the tests read its
		// views.
		ShopServerRule.settle();
		return mProfile;
	}

	private void editMode() {
		// Menu items are clicked by index: 1 enters edit mode, 2 saves and 0 logs out.
		shadowOf(mProfile).clickMenuItem(1);
		ShopServerRule.settle();
	}

	private ViewGroup info() {
		return (ViewGroup) mProfile.findViewById(R.id.profile_profileaddresslinearlayout_userinfo);
	}

	private ViewGroup row(int i) {
		return (ViewGroup) ((ViewGroup) mProfile.findViewById(R.id.profile_profileaddresslinearlayout_addressinfo)).getChildAt(i);
	}

	/**
	 * Finds the include, then the view inside it. Passing the same id twice works because
	 * findViewById matches the view it is called on first.
	 */
	private static String text(View parent, int include, int id) {
		return ((TextView) parent.findViewById(include).findViewById(id)).getText().toString();
	}

	/**
	 * In edit mode each included field shows an EditText with the id edit_value.
	 */
	private static EditText edit(View parent, int include) {
		return (EditText) parent.findViewById(include).findViewById(R.id.edit_value);
	}

	/**
	 * Returns null when the field has no error, so the tests can expect null for input that
	 * passes.
	 */
	private static String error(TextView field) {
		return field.getError() == null ? null : field.getError().toString();
	}

	private EditText name(int id, String text) {
		EditText edit = (EditText) mProfile.findViewById(id);
		edit.setText(text);
		return edit;
	}

	/**
	 * The country is set before the region because the region spinner's entries depend on the
	 * chosen country.
	 */
	private void address(int i, String name, int country, int region, String city, String postcode, String street) {
		((EditText) row(i).findViewById(R.id.user_edittext_address_name)).setText(name);
		((Spinner) row(i).findViewById(R.id.user_include_country).findViewById(R.id.spinner_item)).setSelection(country);
		((Spinner) row(i).findViewById(R.id.user_include_region).findViewById(R.id.spinner_item)).setSelection(region);
		edit(row(i), R.id.user_include_city).setText(city);
		edit(row(i), R.id.user_include_postcode).setText(postcode);
		edit(row(i), R.id.user_include_street).setText(street);
	}

	/**
	 * The first stored customer is the one who logs in, since edits made on the profile show up
	 * there.
	 */
	private JsonObject customer() {
		return shop.server().db.getAsJsonArray("customers").get(0).getAsJsonObject();
	}

	@Test
	public void viewTheProfile() {
		openProfile();
		// Shown values carry the "  :  " prefix the screen adds to each value.
		assertEquals("Claire Martin", ((TextView) mProfile.findViewById(R.id.profile_textview_username)).getText().toString());
		// View mode shows three info rows, while the edit tests also reach a fourth row at index
		// 3.
		assertEquals(3, info().getChildCount());
		assertEquals("  :  customer@example.com", text(info().getChildAt(0), R.id.textview_value, R.id.textview_value));
		assertEquals("  :  Female", text(info().getChildAt(1), R.id.textview_value, R.id.textview_value));
		assertEquals("  :  4165550123", text(info().getChildAt(2), R.id.textview_value, R.id.textview_value));
		assertEquals("Home", ((TextView) row(0).findViewById(R.id.user_textview_address_name)).getText().toString());
		assertEquals("  :  Canada", text(row(0), R.id.user_include_country, R.id.textview_value));
		assertEquals("  :  Ontario", text(row(0), R.id.user_include_region, R.id.textview_value));
		assertEquals("  :  Toronto", text(row(0), R.id.user_include_city, R.id.textview_value));
		assertEquals("  :  M5H2N2", text(row(0), R.id.user_include_postcode, R.id.textview_value));
	}

	@Test
	public void editAndSaveTheProfile() {
		openProfile();
		editMode();
		name(R.id.edit_fname, "Claire-Anne");
		edit(info().getChildAt(3), R.id.edit_value).setText("4165550100");
		// The postcode is entered in lower case, and the local user copy holds it upper-cased,
		// M5H2N2.
		edit(row(0), R.id.user_include_postcode).setText("m5h2n2");
		mProfile.findViewById(R.id.profile_button_add_address).performClick();
		// Country index 1 and region index 4 come out as United States and California on screen,
		// and as US and CA on the server.
		address(1, "Work", 1, 4, "San Jose", "95113", "1 Market St");
		shadowOf(mProfile).clickMenuItem(2);
		ShopServerRule.settle();
		assertEquals(mProfile.getString(R.string.s_edit_sucess), ShadowToast.getTextOfLatestToast());
		assertEquals("Claire-Anne Martin", ((TextView) mProfile.findViewById(R.id.profile_textview_username)).getText().toString());
		assertEquals("  :  4165550100", text(info().getChildAt(3), R.id.textview_value, R.id.textview_value));
		assertEquals("  :  United States", text(row(1), R.id.user_include_country, R.id.textview_value));
		assertEquals("  :  California", text(row(1), R.id.user_include_region, R.id.textview_value));
		assertEquals("Claire-Anne", customer().get("firstname").getAsString());
		JsonObject work = customer().getAsJsonArray("addresses").get(1).getAsJsonObject();
		assertEquals("US CA 95113", work.get("countryid").getAsString() + " " + work.get("regionid").getAsString() + " "
				+ work.get("postcode").getAsString());
		assertEquals("M5H2N2", LocalSharedPrereference.getInstance(mProfile).getUser().addresses.get(0).postcode);
		// charityId is expected to come through the save still set to 1.
		assertEquals(1, LocalSharedPrereference.getInstance(mProfile).getUser().charityId);
	}

	@Test
	public void profileEditChecksTheFields() {
		openProfile();
		editMode();
		// Blank names, a nine-digit phone and an empty new row go into one save, so every failing
		// field must get its error at once rather than only the first.
		EditText fname = name(R.id.edit_fname, ""), lname = name(R.id.edit_lname, "");
		EditText phone = edit(info().getChildAt(2), R.id.edit_value);
		phone.setText("416555012");
		mProfile.findViewById(R.id.profile_button_add_address).performClick();
		// Row 0 keeps the name Home but loses city, postcode and street. The new row 1 has no
		// name, so only row 1 gets the address-name error.
		address(0, "Home", 0, 8, "", "", "");
		shadowOf(mProfile).clickMenuItem(2);
		ShopServerRule.settle();
		assertEquals(mProfile.getString(R.string.s_enter_fname), error(fname));
		assertEquals(mProfile.getString(R.string.s_enter_lname), error(lname));
		assertEquals(mProfile.getString(R.string.s_enter_valid_telephone), error(phone));
		assertEquals(mProfile.getString(R.string.s_enter_city), error(edit(row(0), R.id.user_include_city)));
		assertEquals(mProfile.getString(R.string.s_enter_postcode), error(edit(row(0), R.id.user_include_postcode)));
		assertEquals(mProfile.getString(R.string.s_enter_street), error(edit(row(0), R.id.user_include_street)));
		assertEquals(mProfile.getString(R.string.s_enter_addressname),
				error((TextView) row(1).findViewById(R.id.user_edittext_address_name)));
		// The server's first name is unchanged, so the failed checks sent nothing.
		assertEquals("Claire", customer().get("firstname").getAsString());
	}

	@Test
	public void postalCodesMustBeCanadianOrUs() {
		openProfile();
		editMode();
		edit(row(0), R.id.user_include_street).setText("");
		EditText postcode = edit(row(0), R.id.user_include_postcode);
		String invalid = mProfile.getString(R.string.s_invalid_postcode);
		// Each pair is an input and its expected error, null meaning accepted. Surrounding spaces
		// and lower case pass, while a space inside "M5H 2N2", a leading D, short codes and a
		// four-digit +4 part fail.
		String[][] cases = { { "K1A0B1", null }, { " k1a0b1 ", null }, { "12345", null }, { "12345-6789", null }, { "M5H 2N2", invalid },
				{ "D1A0B1", invalid }, { "K1A0B", invalid }, { "1234", invalid }, { "12345-678", invalid } };
		for (String[] c : cases) {
			postcode.setText(c[0]);
			// The error is cleared before each save, so a case expected to pass cannot see an
			// error left by the case before it.
			postcode.setError(null);
			shadowOf(mProfile).clickMenuItem(2);
			// The input is the assertion message, so a failure names the case that broke.
			assertEquals(c[0], c[1], error(postcode));
		}
	}

	@Test
	public void serverErrorsReachTheirFields() {
		openProfile();
		editMode();
		// The expected messages are server text rather than app strings, so these inputs pass the
		// local checks and the errors asserted below come back from the server and land on their
		// own fields.
		EditText fname = name(R.id.edit_fname, "  ");
		EditText phone = edit(info().getChildAt(2), R.id.edit_value), fax = edit(info().getChildAt(3), R.id.edit_value);
		phone.setText("phone-nr-1");
		fax.setText("123");
		edit(row(0), R.id.user_include_street).setText(" ");
		shadowOf(mProfile).clickMenuItem(2);
		ShopServerRule.settle();
		assertEquals("First name is required", error(fname));
		assertEquals("Invalid telephone number", error(phone));
		assertEquals("Invalid phone number", error(fax));
		assertEquals("Street is required", error(edit(row(0), R.id.user_include_street)));
	}

	@Test
	public void aCountryPickedAfterARowIsRemovedFillsItsOwnRow() {
		openProfile();
		editMode();
		mProfile.findViewById(R.id.profile_button_add_address).performClick();
		mProfile.findViewById(R.id.profile_button_add_address).performClick();
		row(1).findViewById(R.id.profile_button_remove_address).performClick();
		address(1, "Work", 1, 4, "San Jose", "95113", "1 Market St");
		assertEquals(51, ((Spinner) row(1).findViewById(R.id.user_include_region).findViewById(R.id.spinner_item)).getCount());
		assertEquals(13, ((Spinner) row(0).findViewById(R.id.user_include_region).findViewById(R.id.spinner_item)).getCount());
	}

	@Test
	public void anotherCountryStartsAtItsFirstRegion() {
		openProfile();
		editMode();
		Spinner region = (Spinner) row(0).findViewById(R.id.user_include_region).findViewById(R.id.spinner_item);
		// The loaded Canadian address starts at ON. After a switch to country index 1, the region
		// spinner starts at position 0.
		assertEquals("ON", ((Countries.Region) region.getSelectedItem()).code);
		((Spinner) row(0).findViewById(R.id.user_include_country).findViewById(R.id.spinner_item)).setSelection(1);
		region = (Spinner) row(0).findViewById(R.id.user_include_region).findViewById(R.id.spinner_item);
		assertEquals(0, region.getSelectedItemPosition());
	}

	@Test
	public void logOutClosesMembersScreensAndShowsGeneralAds() {
		openProfile();
		// The favourites screen is paused during logout and only resumed afterwards, to check that
		// it closes itself when it comes back.
		ActivityController<FavoritesActivity> favorites = Robolectric.buildActivity(FavoritesActivity.class).setup();
		ShopServerRule.settle();
		favorites.pause();
		shadowOf(mProfile).clickMenuItem(0);
		// Logging out asks for confirmation, and only the OK button goes ahead.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		assertTrue(mProfile.isFinishing());
		assertFalse(LocalSharedPrereference.getInstance(mProfile).isLogined());
		favorites.resume();
		assertTrue(favorites.get().isFinishing());
		MerchantsActivity home = Robolectric.buildActivity(MerchantsActivity.class).setup().get();
		ShopServerRule.settle();
		// After logout the home screen's ad pager holds three pages.
		assertEquals(3, ((ViewPager) home.findViewById(R.id.ads_viewPager_products)).getAdapter().getCount());
	}
}
