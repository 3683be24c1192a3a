/*
 * Robolectric tests for signing up: the path from login through the disclaimer to registration, a
 * full submission, local checks on personal and address fields, server errors placed on their
 * fields, and each address row's country and region spinners. open builds the registration screen
 * with the Profile action. person fills the personal fields, address fills one address row, and
 * menu item 0 submits. The server starts with two customers, so a customers array still of size 2
 * shows that a rejected form posted nothing. Stored preferences are cleared after each test.
 */
package com.dalrivel.miworld.presentation.registeration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.ShopServerRule;
import com.dalrivel.miworld.model.MenuAction;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.login.LoginActivity;
import com.dalrivel.miworld.presentation.profile.ProfileActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterationJobsTest {
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	/**
	 * open sets this field, and row, person and the assertions read it, so open must come first.
	 */
	private RegisterationActivity mActivity;

	@After
	public void logout() {
		LocalSharedPrereference.getInstance(RuntimeEnvironment.getApplication()).clear();
	}

	private RegisterationActivity open() {
		// With the Profile action, a successful sign-up goes on to start the profile screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterationActivity.class)
				.putExtra(UIManager.EXTRA_ACTION, MenuAction.PROFILE.name());
		mActivity = Robolectric.buildActivity(RegisterationActivity.class, intent).setup().get();
		ShopServerRule.settle();
		return mActivity;
	}

	private EditText field(View root, int id, String text) {
		EditText edit = (EditText) root.findViewById(id);
		edit.setText(text);
		return edit;
	}

	private View row(int i) {
		// Address rows are the container's children in order, so removing a row shifts the rows
		// after it down by one.
		return ((ViewGroup) mActivity.findViewById(R.id.registeration_addresslinearlayout)).getChildAt(i);
	}

	private void address(int i, String name, int country, int region, String city, String postcode, String street) {
		View row = row(i);
		field(row, R.id.user_edittext_address_name, name);
		((Spinner) row.findViewById(R.id.registeration_spinner_country)).setSelection(country);
		// Pending main-thread work runs here so the region list follows the new country before the
		// region index is picked from it.
		ShadowLooper.idleMainLooper();
		((Spinner) row.findViewById(R.id.registeration_spinner_region)).setSelection(region);
		field(row, R.id.registeration_edittext_city, city);
		field(row, R.id.registeration_edittext_postcode, postcode);
		field(row, R.id.registeration_edittext_street, street);
	}

	private void person(String email, String password, String confirm, String phone) {
		// First and last names are always the same. Tests that need them blank overwrite them
		// afterwards.
		field(mActivity.getWindow().getDecorView(), R.id.registeration_edittext_fname, "Nina");
		field(mActivity.getWindow().getDecorView(), R.id.registeration_edittext_lname, "Park");
		field(mActivity.getWindow().getDecorView(), R.id.registeration_edittext_email, email);
		field(mActivity.getWindow().getDecorView(), R.id.registeration_edittext_password, password);
		field(mActivity.getWindow().getDecorView(), R.id.registeration_edittext_confirm_password, confirm);
		field(mActivity.getWindow().getDecorView(), R.id.registeration_edittext_phone, phone);
	}

	private String error(View root, int id) {
		CharSequence error = ((TextView) root.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	@Test
	public void disclaimerLeadsFromLoginToRegistration() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra(UIManager.EXTRA_ACTION, MenuAction.PROFILE.name());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		login.findViewById(R.id.login_button_register).performClick();
		Intent disclaimerIntent = shadowOf(login).getNextStartedActivity();
		assertEquals(DisclaimerActivity.class.getName(), disclaimerIntent.getComponent().getClassName());
		DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, disclaimerIntent).setup().get();
		WebView page = (WebView) disclaimer.findViewById(R.id.web_disclamier);
		assertEquals("file:///android_asset/disclimer.html", shadowOf(page).getLastLoadedUrl());
		// The buttons sit in the second child of the web view's parent: index 0 declines and index
		// 1 accepts.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) page.getParent()).getChildAt(1);
		buttons.getChildAt(1).performClick();
		Intent register = shadowOf(disclaimer).getNextStartedActivity();
		assertEquals(RegisterationActivity.class.getName(), register.getComponent().getClassName());
		assertEquals("PROFILE", register.getStringExtra(UIManager.EXTRA_ACTION));
		// These calls act out registration, then the disclaimer, returning RESULT_CANCELED to the
		// screen that started them.
		shadowOf(disclaimer).receiveResult(register, Activity.RESULT_CANCELED, null);
		shadowOf(login).receiveResult(disclaimerIntent, Activity.RESULT_CANCELED, null);
		assertTrue(disclaimer.isFinishing());
		assertTrue(login.isFinishing());
		DisclaimerActivity declined = Robolectric.buildActivity(DisclaimerActivity.class, disclaimerIntent).setup().get();
		((ViewGroup) ((ViewGroup) declined.findViewById(R.id.web_disclamier).getParent()).getChildAt(1)).getChildAt(0)
				.performClick();
		assertTrue(declined.isFinishing());
		assertNull(shadowOf(declined).getNextStartedActivity());
	}

	@Test
	public void registerANewCustomer() {
		open();
		person("nina@example.com", "nina1234", "nina1234", "6135550100");
		((Spinner) mActivity.findViewById(R.id.spinner_gender)).setSelection(1);
		// Row 0 has no name and the server stores it as Home. The postcode " k1a 0b1 " is stored
		// trimmed and upper-cased as K1A 0B1. Country 0 with region 8 becomes CA ON.
		address(0, "", 0, 8, "Ottawa", " k1a 0b1 ", "1 Main St");
		mActivity.findViewById(R.id.register_button_add_address).performClick();
		// A non-ASCII address name must reach the server unchanged.
		address(1, "\u0141\u0105ka", 1, 2, "Phoenix", "85001", "2 Desert Rd");
		shadowOf(mActivity).clickMenuItem(0);
		ShopServerRule.settle();
		assertEquals(mActivity.getString(R.string.s_register_sucess), ShadowToast.getTextOfLatestToast());
		assertEquals(ProfileActivity.class.getName(),
				shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(mActivity.isFinishing());
		// After starting the profile screen, registration finishes with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(mActivity).getResultCode());
		assertEquals("nina@example.com", LocalSharedPrereference.getInstance(mActivity).getUser().email);
		// Index 2 is the new customer, after the two the server already holds.
		JsonObject customer = shop.server().db.getAsJsonArray("customers").get(2).getAsJsonObject();
		// Gender spinner position 1 is stored as "2".
		assertEquals("2", customer.get("gender").getAsString());
		assertEquals("Home CA ON K1A 0B1", address(customer, 0));
		assertEquals("\u0141\u0105ka US AZ 85001", address(customer, 1));
	}

	/**
	 * Joins name, country, region and postcode so a whole address can be checked in one assertion.
	 */
	private static String address(JsonObject customer, int i) {
		JsonObject a = customer.getAsJsonArray("addresses").get(i).getAsJsonObject();
		return a.get("name").getAsString() + " " + a.get("countryid").getAsString() + " " + a.get("regionid").getAsString()
				+ " " + a.get("postcode").getAsString();
	}

	@Test
	public void registrationChecksThePersonalFields() {
		open();
		// The email has no top-level domain, the password is seven characters, the confirmation
		// differs and the phone has nine digits. All of these must be flagged at once.
		person("nina@example", "nina123", "nina124", "613555010");
		field(mActivity.getWindow().getDecorView(), R.id.registeration_edittext_fname, "");
		field(mActivity.getWindow().getDecorView(), R.id.registeration_edittext_lname, "");
		address(0, "", 0, 0, "Ottawa", "K1A0B1", "1 Main St");
		shadowOf(mActivity).clickMenuItem(0);
		View form = mActivity.getWindow().getDecorView();
		assertEquals(mActivity.getString(R.string.s_enter_fname), error(form, R.id.registeration_edittext_fname));
		assertEquals(mActivity.getString(R.string.s_enter_lname), error(form, R.id.registeration_edittext_lname));
		assertEquals(mActivity.getString(R.string.s_enter_email), error(form, R.id.registeration_edittext_email));
		assertEquals(mActivity.getString(R.string.s_enter_password_correctly), error(form, R.id.registeration_edittext_password));
		assertEquals(mActivity.getString(R.string.s_confirm_password), error(form, R.id.registeration_edittext_confirm_password));
		assertEquals(mActivity.getString(R.string.s_enter_valid_telephone), error(form, R.id.registeration_edittext_phone));
		// Even after settling, the customer count stays at 2, so nothing was sent.
		ShopServerRule.settle();
		assertEquals(2, shop.server().db.getAsJsonArray("customers").size());
	}

	@Test
	public void registrationChecksTheAddressFields() {
		open();
		person("nina@example.com", "nina1234", "nina1234", "6135550100");
		address(0, "", 0, 0, "", "", "");
		mActivity.findViewById(R.id.register_button_add_address).performClick();
		address(1, "", 1, 0, "Phoenix", "85001", "2 Desert Rd");
		shadowOf(mActivity).clickMenuItem(0);
		// Row 0 may be left unnamed, while the added row 1 must have a name.
		assertNull(error(row(0), R.id.user_edittext_address_name));
		assertEquals(mActivity.getString(R.string.s_enter_city), error(row(0), R.id.registeration_edittext_city));
		assertEquals(mActivity.getString(R.string.s_enter_postcode), error(row(0), R.id.registeration_edittext_postcode));
		assertEquals(mActivity.getString(R.string.s_enter_street), error(row(0), R.id.registeration_edittext_street));
		assertEquals(mActivity.getString(R.string.s_enter_addressname), error(row(1), R.id.user_edittext_address_name));
		ShopServerRule.settle();
		assertEquals(2, shop.server().db.getAsJsonArray("customers").size());
	}

	@Test
	public void serverErrorsReachTheirFields() {
		open();
		// The email belongs to an existing customer, and a US-style postcode goes with country 0.
		// The form passes the local checks, and the server's errors come back on the email and
		// postcode fields while the screen stays open.
		person("customer@example.com", "nina1234", "nina1234", "6135550100");
		address(0, "", 0, 8, "Ottawa", "12345", "1 Main St");
		shadowOf(mActivity).clickMenuItem(0);
		ShopServerRule.settle();
		assertEquals("This email is already registered", error(mActivity.getWindow().getDecorView(), R.id.registeration_edittext_email));
		assertEquals("Invalid postal code", error(row(0), R.id.registeration_edittext_postcode));
		assertFalse(mActivity.isFinishing());
	}

	@Test
	public void aCountryPickedAfterARowIsRemovedFillsItsOwnRow() {
		open();
		// Adding two rows and removing row 1 shifts the last row into index 1. Its country choice
		// must fill its own region list, 51 entries, while row 0 keeps 13.
		mActivity.findViewById(R.id.register_button_add_address).performClick();
		mActivity.findViewById(R.id.register_button_add_address).performClick();
		row(1).findViewById(R.id.register_button_remove_address).performClick();
		address(1, "Cottage", 1, 2, "Phoenix", "85001", "2 Desert Rd");
		assertEquals(51, ((Spinner) row(1).findViewById(R.id.registeration_spinner_region)).getCount());
		assertEquals(13, ((Spinner) row(0).findViewById(R.id.registeration_spinner_region)).getCount());
	}
}
