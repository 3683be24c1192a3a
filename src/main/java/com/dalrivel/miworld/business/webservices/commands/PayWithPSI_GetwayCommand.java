/*
 * Sends card payment details for an order as a PUT request. The constructor keeps the settings
 * object and takes the task id and endpoint URL from MiWorldConstants. executeCommand checks
 * connectivity first. It then either turns the settings into a one-element JSON array and sends
 * it, or records a connection-missing status. Either way the inherited response field is set
 * before mapExceptionError is called with it.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.PSIGetwaySetting;
import com.dalrivel.utils.Connection.ConnectionDetector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayWithPSI_GetwayCommand extends Command {

	private PSIGetwaySetting psiObj;
	
	Context context;
	ConnectionDetector connectionDectector;

	public PayWithPSI_GetwayCommand( Context mContext,
			PSIGetwaySetting PSIObj,DataRequestor reqster) {
		this.setRequestor(reqster);
		this.context = mContext;
		connectionDectector = new ConnectionDetector(mContext);
		psiObj=PSIObj;
		setTaskID(CommandID.PAY_WITH_PSIGETWAY);
		mCommandURL = MiWorldConstants.PSIGETWAY_URL;
		System.out.print("PSI getway"+mCommandURL+"\n");
	}	

	@Override
	public void executeCommand() {

		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			putPayWithPSIGetwayData(psiObj);
		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}
	}

	/**
	 * Copies seven getter values from the settings into one JSON object under fixed keys and wraps
	 * it in an array. It then sends the array text to mCommandURL through Communication.putMethod,
	 * with a null second argument.
	 */
	private void putPayWithPSIGetwayData(PSIGetwaySetting psiObject) {
		JSONObject psiGetwayObject = new JSONObject();

		JSONArray array = new JSONArray();
		try {
			psiGetwayObject.put("orderId", psiObject.getOrderId());
			psiGetwayObject.put("customerId", psiObject.getCustomerId());
			psiGetwayObject.put("cardNumber", psiObject.getCardNo());
			psiGetwayObject.put("expiryYear", psiObject.getExpireYear());
			psiGetwayObject.put("expiryMonth", psiObject.getExpireMonth());
			psiGetwayObject.put("cardIdNumber", psiObject.getCardIdNo());
			psiGetwayObject.put("cardType", psiObject.getCardType());
			// The object is added to the array only after every put succeeds, so a JSONException
			// leaves the array empty and the body sent is "[]".
			array.put(psiGetwayObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		response = Communication.putMethod(mCommandURL, null, array.toString());
		mapExceptionError(response);

	}
}
