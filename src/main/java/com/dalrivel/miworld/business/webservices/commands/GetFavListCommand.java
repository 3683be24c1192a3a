/*
 * Fetches the favourite list for one ID through Communication.getMethod once a connection is
 * confirmed. The constructor turns the ID into a URL and registers the task ID and requestor.
 * executeCommand either sends the request or builds a connection-error response, and both results
 * pass through mapExceptionError.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

/**
 * get favourite list by user id command
 */
public class GetFavListCommand extends Command {

	/**
	 * The variable include uri.
	 */

	String mUri;
	Context context;
	ConnectionDetector connectionDectector;

	public GetFavListCommand(Context mContext, DataRequestor requester, int _id) {
		// String.format throws at construction time if FAV_LIST_ID_URL has more placeholders than
		// the single ID supplied here.
		mUri = String.format(MiWorldConstants.FAV_LIST_ID_URL, _id);

		setRequestor(requester);
		this.context = mContext;
		connectionDectector = new ConnectionDetector(mContext);
		setTaskID(CommandID.GET_FAV_LIST_ID_COMMAND);

	}

	@Override
	public void executeCommand() {
		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			getFavListResponse(mUri);
		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}

	}

	private void getFavListResponse(String uri) {
		response = Communication.getMethod(uri, null);
		mapExceptionError(response);
	}
}
