/*
 * Loads one page of notifications for a user through Communication.getMethod, or records a
 * connection error when the device is offline. Both paths set the inherited response field and
 * pass it to mapExceptionError.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

/**
 * get user notifications command
 */
public class GetUserAdsCommand extends Command {
	String uri;
	Context context;
	ConnectionDetector connectionDectector;

	public GetUserAdsCommand(int user_id, Context mContext, DataRequestor requestor, int pageIndex, int pageSize) {
		setRequestor(requestor);
		// User ID, page index and page size fill USER_NOTIFICATIONS_URL in that order; user 9,
		// page 1 and size 10 give the values 9, 1 and 10 left to right.
		uri = String.format(MiWorldConstants.USER_NOTIFICATIONS_URL, user_id,pageIndex,pageSize);
		this.context = mContext;
		connectionDectector = new ConnectionDetector(mContext);
		setTaskID(CommandID.GENERAL_ADS);
	}

	@Override
	public void executeCommand() {
		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			getUserAdsResponse(uri);
		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}

	}

	private void getUserAdsResponse(String uri) {
		response = Communication.getMethod(uri, null);
		mapExceptionError(response);
	}
}
