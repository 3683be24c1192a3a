/*
 * Fetches a customer's total points with a GET request. The customer id is formatted into the URL
 * template once, in the constructor, so querying another customer needs a new command.
 * executeCommand then either sends the request or records a no-connection status, and both paths
 * leave the outcome in the inherited response for mapExceptionError.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class TotalPointsCommand extends Command {
	public TotalPointsCommand(Context c, DataRequestor requestor,int id) {
		mUri = String.format(MiWorldConstants.TOTAL_CUSTOMER_POINTS, id);
		setRequestor(requestor);
		mContext = c;
		mConnectionDectector = new ConnectionDetector(c);
		setTaskID(Command.CommandID.TOTAL_POINTS_COMMAND);

	}

	ConnectionDetector mConnectionDectector;
	String mUri;
	Context mContext;

	@Override
	public void executeCommand() {

		if (mConnectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			getResponse(mUri);

		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}

	}

	

	private void getResponse(String uri) {
		// No extra headers are sent, and getMethod keeps the body only when the status is 200.
		response = Communication.getMethod(uri,null);
		mapExceptionError(response);

	}

}
