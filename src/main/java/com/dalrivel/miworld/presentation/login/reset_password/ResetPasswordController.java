/*
 * Requests a password reset for one email address and reacts to the result. startResetPassword
 * hands the email, with this controller as requestor, to the data provider, which later calls
 * onFinish with the finished command. On success a toast is shown and the dialog given to the
 * constructor is closed; other errors go to UIManager's shared error handler.
 */
package com.dalrivel.miworld.presentation.login.reset_password;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;

public class ResetPasswordController extends BaseActivityController implements DataRequestor {

	private String email;
	private Dialog dialog;

	public ResetPasswordController(Context cntxt, String email, Dialog resetDialog) {
		setContext(cntxt);
		this.email = email;
		dialog = resetDialog;
	}

	public void startResetPassword() {
		DataProvider.getInstance(getContext()).resetPasswordAsync(email, this, getContext());
	}

	@Override
	public void onStart(Command task) {
	}

	@Override
	public void onFinish(Command task) {
		// 0 means success; error 9 is silently ignored
		if (task.getLastError() == Command.ERROR_SUCCESS
				|| task.getLastError() == Command.ERROR_MSSING_VALUES){
			// The missing-values outcome passes the outer check but does nothing here, so the
			// dialog stays open and no message appears.
			if (task.getLastError() == Command.ERROR_SUCCESS){
				switch (task.getTaskID()) {
					case RESET_PASSWORD:
						Toast.makeText(getContext(), getContext().getResources().getString(R.string.s_success_reset), Toast.LENGTH_LONG)
								.show();
						dialog.dismiss();
						break;
					default:
						break;
				}
			}
		} else {
			UIManager.handelErrors(getContext(), task);
		}
	}

}
