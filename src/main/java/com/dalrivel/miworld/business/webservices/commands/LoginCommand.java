/*
 * Logs a user in by posting their email and password as JSON through Communication.postMethod when
 * a connection is available. The constructor stores the user and sets the inherited mCommandURL.
 * login builds the request body, posts it and hands the reply to mapExceptionError; offline, a
 * connection-error response is built instead.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.utils.Connection.ConnectionDetector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requesting to login
 * 
 */
public class LoginCommand extends Command {

	private User user;
	Context context;
	ConnectionDetector connectionDectector;

	public LoginCommand(User user, Context mContext, DataRequestor requestor) {
		this.user = user;
		setRequestor(requestor);
		this.context = mContext;
		connectionDectector = new ConnectionDetector(mContext);
		setTaskID(CommandID.LOGIN_REQUEST_COMMAND);
		mCommandURL = MiWorldConstants.LOGIN_URL;
		System.out.print("login" + mCommandURL + "\n");

	}

	@Override
	public void executeCommand() {
		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			login(user);
		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}
	}

	private void login(User user) {
		// The body is a one-element JSON array wrapping an object with email and password keys;
		// user must be non-null because its fields are read here.
		JSONArray array = new JSONArray();
		JSONObject params = new JSONObject();
		try {
			params.put("email", user.email);
			params.put("password", user.password);
			array.put(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a JSONException was caught above, the post is still sent, carrying whatever the array
		// holds at that point.
		response = Communication.postMethod(mCommandURL, array.toString());
		mapExceptionError(response);
	}

}
