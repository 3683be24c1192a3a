/*
 * Drives the login flow for an ILoginController view. A login click validates the email and
 * password, then starts an asynchronous login with this object as the requestor, and onStart and
 * onFinish toggle the view's progress. A successful login response is parsed into the user field
 * and triggers the favourites-list request. When that request succeeds, its list is stored on the
 * same user, the user is saved to shared preferences and the view is told login succeeded. The
 * responses must come in that order, because the second reads the field set by the first.
 */
package com.dalrivel.miworld.presentation.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.Countries;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.datastructure.UserFavList;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;
import com.dalrivel.miworld.presentation.login.reset_password.ResetPasswordDialog;
import com.dalrivel.utils.helper.EmailValidation;

public class LoginController extends BaseActivityController implements
		View.OnClickListener, DataRequestor {
	private ILoginController mObserver = null;
	/**
	 * Set only in onFinish from the login response; the local user in onClick is a separate
	 * variable.
	 */
	User user = null;

	public LoginController(Context context, ILoginController mObserver) {
		setContext(context);
		this.mObserver = mObserver;

	}

	@Override
	public void onClick(View view) {
		final User user;
		switch (view.getId()) {
		case R.id.login_button_login:

			user = new User();
			user.email = mObserver.getUsetNameTextView().getText().toString();
			user.password = mObserver.getUsetPasswordTextView().getText()
					.toString();
			// Email is checked first, so an invalid email reports only that error even if the
			// password is also empty.
			if (EmailValidation.check_email(user.email)) {
				if (!TextUtils.isEmpty(user.password)) {
					DataProvider.getInstance(getContext()).loginAsync(user,
							this, getContext());
				} else {
					mObserver.getUsetPasswordTextView().setError(
							getContext().getText(R.string.s_enter_user_password));
				}
			} else {
				mObserver.getUsetNameTextView().setError(
						getContext().getText(R.string.s_email_not_valid));
			}
			break;
		case R.id.login_button_register:
				// The cast requires the context passed in to be an Activity; its ACTION extra,
				// possibly null, is forwarded unchanged.
				String action = ((Activity) getContext()).getIntent()
						.getStringExtra("com.dalrivel.miworld.ACTION");
				UIManager.getInstance().startDisclaimerActivity(getContext(), action);
			break;
		case R.id.login_button_reset:
			ResetPasswordDialog resetPasswordDialog = new ResetPasswordDialog(
					getContext(), R.style.Activitytrans);
			resetPasswordDialog.show();
			break;

		default:
			break;
		}

	}

	@Override
	public void onStart(Command task) {
		mObserver.showProgress(true);

	}

	@Override
	public void onFinish(Command task) {
		mObserver.showProgress(false);
		// 0 means success; error code 9 is not reported to the user
		if (task.getLastError() != Command.ERROR_SUCCESS
				&& task.getLastError() != Command.ERROR_MSSING_VALUES) {
			UIManager.handelErrors(getContext(), task);
		} else {
			// When the error is ERROR_MSSING_VALUES this check fails, so nothing beyond hiding the
			// progress happens.
			if (task.getLastError() == Command.ERROR_SUCCESS) {
				switch (task.getTaskID()) {
				case LOGIN_REQUEST_COMMAND:

					user = User.fromJson(task.getResult().getResponseString());
					if (user != null) {
						Countries.getInstance(getContext()).getCountries();
						DataProvider.getInstance(getContext()).getFavListAsync(
								user.id, this, getContext());
					} else {
						// A response that does not parse into a user is reported as a connection
						// failure.
						mObserver.loginFaliure(R.string.s_connection_faild);
					}

					break;
				case GET_FAV_LIST_ID_COMMAND:
					user.favListId = UserFavList.fromJsonArray(task.getResult()
							.getResponseString());
					LocalSharedPrereference.getInstance(getContext()).setUser(user);
					mObserver.loginSuccess();
					break;

				default:
					break;
				}

			}
		}
	}

}
