/*
 * Fetches a single product by ID through Communication.getMethod when a connection is available.
 * The constructor formats the URL once, and executeCommand either requests it or records a
 * connection error, mapping the response in both cases.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class GetProductByIdCommand extends Command {

	private String mUri;
	private ConnectionDetector connectionDectector;

	public GetProductByIdCommand(Context context, DataRequestor requestor, int _productid) {
		// String.format needs PRODUCT_BY_ID_URL to require no more than this one argument, or it
		// throws while the command is being built.
		mUri = String.format(MiWorldConstants.PRODUCT_BY_ID_URL, _productid);
		setRequestor(requestor);
		this.connectionDectector = new ConnectionDetector(context);
		setTaskID(CommandID.PRODUCT_BY_ID_COMMAND);
	}

	@Override
	public void executeCommand() {
		if (connectionDectector.isConnectingToInternet()) {
			getResponse(mUri);
		} else {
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
