/*
 * Fetches one page of deals with a GET request whose URL is formatted from the page index and size
 * when the command is built. executeCommand either performs the request or, with no connection,
 * stores a status-0 response; either way the status is mapped to an error code.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

/**
 * 
 * Get a page of deals
 * 
 */
public class DealsCommand extends Command {
	String mUri;

	Context mContext;

	ConnectionDetector mConnectionDectector;

	public DealsCommand(Context c, DataRequestor requestor, int pageIndex,
			int pageSize) {

		mUri = String.format(
				MiWorldConstants.DEALS_URL, pageIndex, pageSize);

		this.setRequestor(requestor);

		mContext = c;
		mConnectionDectector = new ConnectionDetector(c);

		this.setTaskID(CommandID.DEALS_COMMAND);
	}

	@Override
	public void executeCommand() {
		// if there is an internet connection then request the server,
		// else report a connection error.
		if (mConnectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			getResponse(mUri);
		} else {

			System.out.println("in else connection not available1");
			// Setting a response here lets getResult return an object even when no request was
			// sent; its status 0 becomes error code 2.
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			this.mapExceptionError(response);
		}
	}

	private void getResponse(String uri) {
		response = Communication.getMethod(uri, null);
		this.mapExceptionError(response);

	}

}
