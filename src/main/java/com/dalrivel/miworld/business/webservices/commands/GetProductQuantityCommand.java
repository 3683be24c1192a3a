/*
 * Asks the server for a product's quantity through Communication.getMethod when a connection is
 * available. The product ID is appended as a string rather than formatted into the URL, and the
 * result is passed to mapExceptionError in either branch.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class GetProductQuantityCommand extends Command {

	String uri;
	Context context;
	ConnectionDetector connectionDectector;

	public GetProductQuantityCommand(String productid, Context mContext, DataRequestor requestor) {

		// This is plain concatenation, so the ID lands at the very end exactly as given, and a
		// null ID becomes the text null.
		uri = MiWorldConstants.GET_PRODUCT_QUANTITY_URL + productid;
		this.context = mContext;
		connectionDectector = new ConnectionDetector(mContext);
		setTaskID(CommandID.PRODUCT_QUANTITY_COMMAND);
		setRequestor(requestor);
	}

	@Override
	public void executeCommand() {
		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			getProductQuantityResponse(uri);
		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}

	}

	private void getProductQuantityResponse(String uri) {
		response = Communication.getMethod(uri, null);
		mapExceptionError(response);
	}

}
