/*
 * Connects a screen that implements IProfileController to the DataProvider. It starts asynchronous
 * edit-profile and charity requests with itself as the DataRequestor, turns the observer's
 * progress on and off, and sends each finished command's outcome to the matching observer
 * callback. Logout and getUser work directly on the local shared preferences.
 */
package com.dalrivel.miworld.presentation.profile;

import android.app.Activity;
import android.content.Context;

import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.CharityItem;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.datastructure.Validation;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;

public class ProfileController extends BaseActivityController implements
		DataRequestor {
	private IProfileController mObserver;

	public ProfileController(Context context, IProfileController observer) {
		setContext(context);
		mObserver = observer;
	}
	public void logout() {
		// Logout clears all stored preferences and then finishes the context, which must be an
		// Activity or the cast throws.
		LocalSharedPrereference.getInstance(getContext()).clear();
		((Activity) (getContext())).finish();
	}
	public void editUserData(User user) {
		DataProvider.getInstance(getContext()).editProfileAsync(user, this , getContext());
	}

	public void getCharities() {
		DataProvider.getInstance(getContext()).getCharitiesAsync(this, getContext(), 0, 50);
	}


	@Override
	public void onStart(Command task) {
		// Each started command switches the observer's progress indicator on, and onFinish
		// switches it off.
		mObserver.showProgress(true);
	}

	@Override
	public void onFinish(Command task) {
		// Progress is turned off before any outcome is dispatched. Other errors go to
		// UIManager.handelErrors, missing values are parsed into Validation items, and a success
		// is dispatched by task id.
		mObserver.showProgress(false);
		// ERROR_MSSING_VALUES carries validation messages in the response
		if (task.getLastError() != Command.ERROR_SUCCESS
				&& task.getLastError() != Command.ERROR_MSSING_VALUES) {
			UIManager.handelErrors(getContext(), task);
		} else if (task.getLastError() == Command.ERROR_MSSING_VALUES) {

			mObserver.onValidate(Validation.fromJson(task.getResult().getResponseString()));

		} else if (task.getLastError() == Command.ERROR_SUCCESS) {

			switch (task.getTaskID()) {
			case EDIT_PROFILE_COMMAND:
				mObserver.onEditSuccess();
				break;
			case GET_CHARITIES:
				
				// Parsed charities are stored in the shared CharityItem instance before the
				// observer is notified, so OnLoadCharities can read them from that instance.
				CharityItem.getInstance(getContext()).setCharities(
						CharityItem.fromJson(task.getResult().getResponseString()));
				

				mObserver.OnLoadCharities();

				break;
			default:
				break;
			}

		}
	}
	public User  getUser(){
		return LocalSharedPrereference.getInstance(getContext()).getUser();
	}
}
