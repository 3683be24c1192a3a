/*
 * Shows a titleless dialog that asks the user to confirm logging out. The OK button dismisses the
 * dialog and calls logout on a lazily built ProfileController, while the Cancel button only
 * dismisses it. The dialog registers itself with that controller as its IProfileController
 * observer.
 */
package com.dalrivel.miworld.presentation.profile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.Validation;

import java.util.List;

public class LogoutDialog extends Dialog implements View.OnClickListener, IProfileController {
	private Button buttonOk, buttonCancel;
	private TextView mTextViewLogout;
	private ProfileController mController;
	private	Context mContext;
	public LogoutDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_logout);
		intViews();
	}

	/**
	 * This binds the prompt text and both buttons, so it must run after setContentView for
	 * findViewById to find them.
	 */
	private void intViews() {
		mTextViewLogout = (TextView) findViewById(R.id.textView_logout);
		mTextViewLogout.setText(mContext.getText(R.string.s_logout_Q));
		buttonOk = (Button) findViewById(R.id.button_ok);
		buttonOk.setOnClickListener(this);
		buttonCancel = (Button) findViewById(R.id.button_cancel);
		buttonCancel.setOnClickListener(this);
	}
	/**
	 * The controller is created on first use with the constructor's context.
	 * ProfileController.logout casts that context to an Activity and finishes it, so this dialog
	 * must be built with an Activity.
	 */
	public ProfileController getController() {
		if (mController == null) {
			mController = new ProfileController(mContext, this);
		}
		return mController;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:

			// The dialog is dismissed before logout() finishes the hosting activity.
			dismiss();
			getController().logout();
		case R.id.button_cancel:
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onValidate(List<Validation> validationItems) {


	}
	@Override
	public void onEditSuccess() {

	}
	@Override
	public void OnLoadCharities() {
		
	}
	@Override
	public void Onfailure(String string) {
		
	}
	@Override
	public void showProgress(boolean isProgress) {
		
	}
}
