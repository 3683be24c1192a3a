/*
 * Posts a customer id to the favourites-list endpoint, wrapped as a one-element JSON array, when
 * the device has a connection. Otherwise it stores a no-connection status instead. The id is fixed
 * at construction, and executeCommand performs the whole exchange, leaving the outcome in the
 * inherited response.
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

public class SumbitFavLstCommand extends Command {

	public SumbitFavLstCommand(int userid,Context context, DataRequestor requestor) {

		this.userid = userid;
		this.context = context;
		setRequestor(requestor);
		connectionDectector = new ConnectionDetector(context);
		setTaskID(Command.CommandID.SUBMIT_FAV_LST_COMMAND);
		mCommandURL = MiWorldConstants.Submit_Fav_URL;

	}

	Context context;
	int userid;
	ConnectionDetector connectionDectector;

	public static final String CUSTOMER_ID = "customerid";

	@Override
	public void executeCommand() {
		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			submitFavLst(userid);

		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}
	}

	/**
	 * For userid 42 the body is [{"customerid":42}]. Putting an int under the non-null CUSTOMER_ID
	 * key does not throw, so the catch is not expected to run.
	 */
	private void submitFavLst(int userid) {
		JSONObject submitFavListObject = new JSONObject();
		JSONArray array = new JSONArray();

		try {
			submitFavListObject.put(CUSTOMER_ID, userid);
			array.put(submitFavListObject);
		} catch (JSONException e) {

			e.printStackTrace();
		}


		response = Communication.postMethod(mCommandURL,
				array.toString());
		mapExceptionError(response);

	}

}
