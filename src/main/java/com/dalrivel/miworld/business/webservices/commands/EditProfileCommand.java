/*
 * Sends the edited user profile to the server with a PUT to the edit-profile URL, which is set in
 * the inherited mCommandURL. The HTTP status, or a status-0 response when offline, is mapped to
 * the command's error code.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class EditProfileCommand extends Command {

	Context context;

	User user;

	ConnectionDetector connectionDectector;

	public EditProfileCommand(User user, Context mContext,
			DataRequestor requestor) {

		this.user = user;

		this.setRequestor(requestor);

		this.context = mContext;

		connectionDectector = new ConnectionDetector(mContext);

		this.setTaskID(CommandID.EDIT_PROFILE_COMMAND);
		this.mCommandURL = MiWorldConstants.EDIT_PROFILE_URL;

	}

	@Override
	public void executeCommand() {

		// if there is an internet connection then request the server,
		// else report a connection error.
		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			registerToEditProfile(user);

		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			this.mapExceptionError(response);

		}

	}

	/* Send the edited user profile to the server */
	private void registerToEditProfile(User user) {

		// The body wraps the user's JSON in square brackets, making a one-element JSON array; for
		// example, {"a":1} becomes [{"a":1}]. The second argument is passed as null.
		response = Communication.putMethod(mCommandURL, null,
				"[" + user.toJson() + "]");
		// A 401 status gives error code 3, and 400 gives 4.
		this.mapExceptionError(response);

	}

}
