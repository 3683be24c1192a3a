/*
 * Fetches one page of a customer's favourites through Communication.getMethod when the device
 * reports a connection. The constructor builds the URL and sets the task ID and requestor.
 * executeCommand then fills the inherited response field, either from the server or locally, and
 * passes it to mapExceptionError in both branches.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class FavoritesCommand extends Command {
	String mUri;
	Context mContext;
	ConnectionDetector mConnectionDectector;

	public FavoritesCommand(Context c, DataRequestor _requestor, int _pageIndex, int _pageSize, int _customerID) {
		// String.format fills placeholders by position, so the order page index, page size,
		// customer ID must match the template; for example 0, 20 and 7 fill its first, second and
		// third slots.
		mUri = String.format(MiWorldConstants.FAVOURITES_CUSTOMER_ID_URL, _pageIndex, _pageSize, _customerID);
		setRequestor(_requestor);
		mContext = c;
		mConnectionDectector = new ConnectionDetector(c);
		setTaskID(CommandID.PRODUCT_COMMAND);
	}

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
		response = Communication.getMethod(uri, null);
		mapExceptionError(response);
	}

}
