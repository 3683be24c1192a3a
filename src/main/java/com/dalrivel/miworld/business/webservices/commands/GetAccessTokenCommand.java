/*
 * Requests an access token from a fixed URL through Communication.getMethod when a connection is
 * available. Nothing varies per call, so the constructor only stores the URL, connection detector,
 * task ID and requestor. executeCommand chooses between a network request and a connection error
 * built locally.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

/**
 * Requesting to get the access token
 * 
 */
public class GetAccessTokenCommand extends Command {

	String uri;
	Context context;
	ConnectionDetector connectionDectector;

	public GetAccessTokenCommand(Context mContext, DataRequestor requestor) {
		uri = MiWorldConstants.ACCESS_TOKEN_URL;
		this.context = mContext;
		connectionDectector = new ConnectionDetector(mContext);
		setTaskID(CommandID.GET_ACCESS_TOKEN);
		setRequestor(requestor);
	}

	@Override
	public void executeCommand() {
		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			getAccessTokenResponse(uri);
		} else {
			System.out.println("in else connection not available1");
			// Without a connection no request is sent, yet a ResponseObject carrying
			// ERROR_CODE_CONNECTION_NOT_EXIST still goes through mapExceptionError, just as a
			// server reply would.
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}

	}

	private void getAccessTokenResponse(String uri) {
		response = Communication.getMethod(uri, null);
		mapExceptionError(response);
	}
}
