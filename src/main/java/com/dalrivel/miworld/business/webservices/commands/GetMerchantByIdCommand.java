/*
 * Fetches one merchant by ID through Communication.getMethod when a connection exists, and
 * otherwise builds a connection-error response locally. No Context is kept; only the detector
 * created from it is stored.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

/**
 * get merchant by id command
 */
public class GetMerchantByIdCommand extends Command {

	private String mUri;
	private ConnectionDetector connectionDectector;

	public GetMerchantByIdCommand(Context context, DataRequestor requestor, int _merchantid) {
		// The merchant ID is the only value passed to String.format for MERCHANT_BY_ID_URL.
		mUri = String.format(MiWorldConstants.MERCHANT_BY_ID_URL, _merchantid);
		setRequestor(requestor);
		this.connectionDectector = new ConnectionDetector(context);
		setTaskID(CommandID.MERCHANT_BY_ID_COMMAND);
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

	/**
	 * Being public, this can be called directly; it then skips the connection check and still
	 * overwrites response before mapping it.
	 */
	public void getResponse(String uri) {
		response = Communication.getMethod(uri, null);
		mapExceptionError(response);
	}

}
