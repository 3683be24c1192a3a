/*
 * Posts a payment confirmation for an order. Construction stores the settings and sets the task id
 * and endpoint. executeCommand checks connectivity and then either posts the settings' access
 * token, order id and customer id as a single JSON object, or records a connection-missing status.
 * In both cases the inherited response is passed to mapExceptionError.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.PaypalSettings;
import com.dalrivel.utils.Connection.ConnectionDetector;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWithPaybalCommand extends Command {

	private PaypalSettings mPaybalSettings;
	
	Context context;
	ConnectionDetector connectionDectector;

	public PayWithPaybalCommand(PaypalSettings paybalSettings,
			Context mContext,DataRequestor reqster) {

		mPaybalSettings = paybalSettings;
		this.setRequestor(reqster);
		this.context = mContext;
		connectionDectector = new ConnectionDetector(mContext);
		setTaskID(CommandID.PAY_WITH_PAYBAL);
		mCommandURL = MiWorldConstants.PAYBAL_URL;
		System.out.print("Paybal"+mCommandURL+"\n");
	}

	@Override
	public void executeCommand() {

		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			payWithPaybal(mPaybalSettings);
		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}
	}

	/**
	 * The body is a bare JSON object, unlike the array-wrapped bodies of the other POST commands
	 * in this package. getToken() must return non-null, or reading accessToken throws a
	 * NullPointerException before any request is made.
	 */
	private void payWithPaybal(PaypalSettings paybalSettings) {
		JSONObject paybalObject = new JSONObject();

		try {
			paybalObject.put("accessToken", paybalSettings.getToken().accessToken);
			paybalObject.put("orderId", paybalSettings.getOrderId());
			paybalObject.put("customerId", paybalSettings.getCustomerId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		response = Communication.postMethod(mCommandURL, paybalObject.toString());
		mapExceptionError(response);
	}
}
