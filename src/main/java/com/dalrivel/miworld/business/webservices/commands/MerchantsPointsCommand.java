/*
 * Fetches one page of a customer's points with a GET request. The constructor builds the request
 * URI from the page index, page size and customer id, and records the requestor and task id.
 * executeCommand checks connectivity and then either sends the request or builds a
 * connection-missing response. Both paths set the inherited response field and then pass it to
 * mapExceptionError.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class MerchantsPointsCommand  extends Command{

	String mUri;
	Context mContext;
	ConnectionDetector mConnectionDectector;

	public MerchantsPointsCommand(Context c, DataRequestor requestor,
			int pageIndex, int pageSize, int customerId) {
		// The three ints fill the format specifiers of CUSTOMER_POINTS_URL in this order, so 0, 20
		// and 7 give page 0, size 20 and customer 7. If the format has more specifiers than
		// arguments, String.format throws.
		mUri = String.format(MiWorldConstants.CUSTOMER_POINTS_URL, pageIndex, pageSize, customerId);
		this.setRequestor(requestor);
		mContext = c;
		mConnectionDectector = new ConnectionDetector(mContext);
		setTaskID(CommandID.CUSTOMER_POINTS_COMMAND);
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
