/*
 * Loads one page of general notifications through Communication.getMethod, or reports a connection
 * error when offline. executeCommand stores either result in the inherited response field and
 * passes it to mapExceptionError.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

/**
 * get general notifications command
 */
public class GetGeneralAdsCommand extends Command {
	String uri;
	Context context;
	ConnectionDetector connectionDectector;

	public GetGeneralAdsCommand(Context mContext, DataRequestor requestor,  int _pageIndex, int _pageSize) {

		setRequestor(requestor);
		this.context = mContext;
		connectionDectector = new ConnectionDetector(mContext);
		setTaskID(CommandID.USER_ADS);
		// Page index and then page size fill GENERAL_NOTIFICATIONS_URL in that order, so 1 and 25
		// become its first and second values; the URL stays fixed for the life of this instance.
		uri = String.format(MiWorldConstants.GENERAL_NOTIFICATIONS_URL,_pageIndex, _pageSize );
	}

	@Override
	public void executeCommand() {
		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			getGeneralAdsResponse(uri);
		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}

	}

	private void getGeneralAdsResponse(String uri) {
		// The reply replaces response outright, so any value left from an earlier execution is
		// discarded.
		response = Communication.getMethod(uri, null);
		mapExceptionError(response);
	}

}
