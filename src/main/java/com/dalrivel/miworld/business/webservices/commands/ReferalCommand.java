/*
 * Submits a product referral as a POST request. The constructor keeps the product id and user and
 * sets the endpoint and task id. executeCommand checks connectivity and then either builds the
 * request body from them or records a connection-missing status. Both branches finish by passing
 * the inherited response to mapExceptionError.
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

public class ReferalCommand extends Command{

	String productId;
	User user;
	Context context;
	ConnectionDetector connectionDectector;
	
	public ReferalCommand(String productId, User user, Context mContext,
			DataRequestor reqster) {
		this.productId = productId;
		this.user = user;
		this.setRequestor(reqster);
		this.context = mContext;
		connectionDectector = new ConnectionDetector(mContext); 
		setTaskID(CommandID.REFERAL_REQUEST_COMMAND);
		mCommandURL = MiWorldConstants.REFERRAL_URL;
	}
	
	@Override
	public void executeCommand() {

		if (connectionDectector.isConnectingToInternet())
		{
			System.out.println("in if connection available");
			submitReferral(productId,user);
		}
		else 
		{
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}
	}


	/**
	 * Builds one JSON object from the product id, the user's id and the user's email, wraps it in
	 * a one-element array and posts the array text. The user must be non-null, because its fields
	 * are read directly.
	 */
	private void submitReferral(String productid, User user) {

		JSONArray array = new JSONArray();
		JSONObject referalObject = new JSONObject();

		try {

			referalObject.put("productId", productid);
			referalObject.put("customerId", user.id);
			referalObject.put("referredemail", user.email);


			// This line is reached only if all three puts succeed; otherwise the posted body is
			// "[]".
			array.put(referalObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		response = Communication.postMethod(mCommandURL, array.toString());
		mapExceptionError(response);
	}

}
