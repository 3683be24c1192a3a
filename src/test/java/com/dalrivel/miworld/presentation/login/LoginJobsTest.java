/*
 * Exercises the login screen against the stub shop. It covers the gate in front of a members-only
 * menu entry, storing the user after a good login, field checks, a wrong password, and password
 * reset. login builds LoginActivity from a given intent, fills both fields, clicks login and
 * settles, so each test only chooses the intent and the credentials. The stored user is cleared
 * after each test.
 */
package com.dalrivel.miworld.presentation.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.ShopServerRule;
import com.dalrivel.miworld.model.MenuAction;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.favorites.FavoritesActivity;
import com.dalrivel.miworld.presentation.login.reset_password.ResetPasswordDialog;
import com.dalrivel.miworld.presentation.merchants.MerchantsActivity;
import com.dalrivel.miworld.presentation.products.LoginDialog;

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
public class LoginJobsTest {
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	@After
	public void logout() {
		LocalSharedPrereference.getInstance(RuntimeEnvironment.getApplication()).clear();
	}

	private static LoginActivity login(Intent intent, String email, String password) {
		// The intent affects what happens after login. In the gate test it leads on to
		// FavoritesActivity, while a plain intent only makes the screen finish.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.login_edittext_username)).setText(email);
		((EditText) activity.findViewById(R.id.login_edittext_password)).setText(password);
		activity.findViewById(R.id.login_button_login).performClick();
		ShopServerRule.settle();
		return activity;
	}

	@Test
	public void membersOnlyMenuEntryAsksToLogInThenOpens() {
		MerchantsActivity home = Robolectric.buildActivity(MerchantsActivity.class).setup().get();
		// Lets the merchants screen finish loading before the menu is used.
		ShopServerRule.settle();
		home.getMenu().open();
		home.getMenu().findViewWithTag(MenuAction.FAVORITES).performClick();
		// Favorites needs a login, so the tap shows a LoginDialog instead of starting the screen.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		// The dialog's OK button starts LoginActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		LoginActivity activity = login(intent, "customer@example.com", "secret12");
		assertEquals(FavoritesActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// After a good login the screen starts favorites and finishes itself.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loginStoresTheUserAndSwitchesTheAds() {
		ActivityController<MerchantsActivity> home = Robolectric.buildActivity(MerchantsActivity.class).setup();
		ShopServerRule.settle();
		ViewPager ads = (ViewPager) home.get().findViewById(R.id.ads_viewPager_products);
		// While logged out, the ads pager holds 3 pages.
		assertEquals(3, ads.getAdapter().getCount());
		LoginActivity activity = login(new Intent(home.get(), LoginActivity.class), "customer@example.com", "secret12");
		assertTrue(activity.isFinishing());
		// Opened without a follow-up target, the login screen finishes and starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		User user = LocalSharedPrereference.getInstance(activity).getUser();
		assertEquals(1, user.id);
		assertEquals("customer@example.com", user.email);
		assertEquals(1, user.favListId.id);
		// Pausing and resuming the home screen makes it reload its ads for the logged-in user, and
		// the pager then holds 2 pages.
		home.pause().resume();
		ShopServerRule.settle();
		assertEquals(2, ads.getAdapter().getCount());
	}

	@Test
	public void loginChecksEmailPasswordAndCredentials() {
		// The address has no dot after the at sign, so it fails the email check.
		LoginActivity activity = login(new Intent(), "customer@example", "secret12");
		TextView email = (TextView) activity.findViewById(R.id.login_edittext_username);
		TextView password = (TextView) activity.findViewById(R.id.login_edittext_password);
		assertEquals(activity.getString(R.string.s_email_not_valid), email.getError().toString());
		email.setText("customer@example.com");
		password.setText("");
		activity.findViewById(R.id.login_button_login).performClick();
		// An empty password puts an error on the field, and no error dialog is shown.
		assertEquals(activity.getString(R.string.s_enter_user_password), password.getError().toString());
		assertNull(ShadowDialog.getLatestDialog());
		password.setText("wrong123");
		activity.findViewById(R.id.login_button_login).performClick();
		// A wrong password is sent and refused. The error dialog shows the invalid-user text,
		// nothing is stored, and the screen stays open.
		ShopServerRule.settle();
		assertEquals(activity.getString(R.string.s_invalid_user),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_error)).getText().toString());
		assertFalse(LocalSharedPrereference.getInstance(activity).isLogined());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void resetPasswordFromTheLoginScreen() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The reset button opens a ResetPasswordDialog.
		activity.findViewById(R.id.login_button_reset).performClick();
		Dialog reset = ShadowDialog.getLatestDialog();
		assertTrue(reset instanceof ResetPasswordDialog);
		EditText email = (EditText) reset.findViewById(R.id.edit_reset_email);
		email.setText("nobody@example.com");
		reset.findViewById(R.id.button_ok).performClick();
		ShopServerRule.settle();
		// An unknown email gives the invalid-user error in a new dialog, while the reset dialog
		// stays open for another try.
		assertEquals(activity.getString(R.string.s_invalid_user),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_error)).getText().toString());
		assertTrue(reset.isShowing());
		email.setText("sam@example.com");
		reset.findViewById(R.id.button_ok).performClick();
		ShopServerRule.settle();
		// A known email shows the success toast and closes the reset dialog.
		assertEquals(activity.getString(R.string.s_success_reset), ShadowToast.getTextOfLatestToast());
		assertFalse(reset.isShowing());
	}
}
