/*
 * Callbacks a login screen implements so the controller can read its credential fields, toggle
 * progress and report the outcome.
 */
package com.dalrivel.miworld.presentation.login;

import android.widget.TextView;

public interface ILoginController {
	
	public void enterUserData();
	public void invalidUser();
	public void loginFaliure(int msgResId);
	public void showProgress(boolean started);
	public TextView getUsetNameTextView();
	public TextView getUsetPasswordTextView();
	public void loginSuccess();
}
