/*
 * Asks the server to reset the password for an email address with a POST request. The email is
 * captured at construction along with the endpoint and task id. executeCommand checks connectivity
 * and then either sends the email or records a connection-missing status. Both branches pass the
 * inherited response to mapExceptionError.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordCommand extends Command{


	private String email;
	Context context;
	ConnectionDetector connectionDectector;

	public ResetPasswordCommand(Context cntxt, String email, DataRequestor reqster) {
		this.setRequestor(reqster);
		this.context = cntxt;
		connectionDectector = new ConnectionDetector(cntxt);
		this.email = email;
		setTaskID(CommandID.RESET_PASSWORD);
		mCommandURL = MiWorldConstants.RESET_PASSWORD_URL;
		System.out.print("Reset password"+mCommandURL+"\n");
	}	

	@Override
	public void executeCommand() {

		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			resetPasswordByEmail(this.email);
		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}
	}

	/**
	 * Wraps {"email": value} in a one-element array and posts the array text. JSONObject.put
	 * removes the key when the value is null, so a null email produces the body [{}].
	 */
	private void resetPasswordByEmail(String emailForReset) {
		JSONObject resetPasswordObject = new JSONObject();

		JSONArray array = new JSONArray();
		try {

			resetPasswordObject.put("email", emailForReset);
			array.put(resetPasswordObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("Json Object password : " + array);

		response = Communication.postMethod(mCommandURL, array.toString());
		mapExceptionError(response);

	}



}
