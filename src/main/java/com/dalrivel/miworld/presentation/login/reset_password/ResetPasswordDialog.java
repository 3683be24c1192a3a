/*
 * A dialog without a title: onCreate inflates the layout and makes this class the click listener
 * of both buttons, and onClick either checks the address and hands it to ResetPasswordController
 * together with the dialog itself, or dismisses.
 */
package com.dalrivel.miworld.presentation.login.reset_password;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.dalrivel.miworld.R;
import com.dalrivel.utils.helper.EmailValidation;

/**
 * Asks for the e-mail address of a forgotten password and sends the reset request. The controller
 * closes the dialog once the request succeeds.
 */
public class ResetPasswordDialog extends Dialog implements View.OnClickListener {

	private Button buttonOk;
	private Button buttonCancel;
	private EditText editTextEmail;

	public ResetPasswordDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_reset_password);
		// The views exist only after setContentView, so the lookups in intViews must follow it.
		intViews();
	}

	private void intViews() {
		editTextEmail = (EditText) findViewById(R.id.edit_reset_email);
		buttonOk = (Button) findViewById(R.id.button_ok);
		buttonOk.setOnClickListener(this);
		buttonCancel = (Button) findViewById(R.id.button_cancel);
		buttonCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			// An invalid address keeps the dialog open with an error instead of sending.
			String email = editTextEmail.getText().toString();
			if (EmailValidation.check_email(email)) {
				// The controller receives this dialog so it can close it later; nothing dismisses
				// it here, so it stays open while the request runs.
				new ResetPasswordController(getContext(), email, this).startResetPassword();
			} else {
				editTextEmail.setError(getContext().getText(R.string.s_email_not_valid));
			}
			break;
		case R.id.button_cancel:
			dismiss();
			break;

		default:
			break;
		}
	}
}
