/*
 * Loads one page of merchants through Communication.getMethod, or makes a connection error locally
 * when the device is offline. Both outcomes end with the inherited response field being passed to
 * mapExceptionError.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

/**
 * get merchants command
 */
public class GetMerchantCommand extends Command {
	String mUri;;
	Context context;
	ConnectionDetector connectionDectector;

	public GetMerchantCommand(Context mContext, DataRequestor requester, int _pageIndex, int _pageSize) {
		// Page index and page size are substituted in that order; asking for index 3 with size 15
		// puts 3 in the first placeholder of MERCHANTS_URL and 15 in the second.
		mUri = String.format(MiWorldConstants.MERCHANTS_URL, _pageIndex, _pageSize);

		setRequestor(requester);
		this.context = mContext;
		connectionDectector = new ConnectionDetector(mContext);
		setTaskID(CommandID.MERCHANT_COMMAND);
	}

	@Override
	public void executeCommand() {
		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			getMerchantsResponse(mUri);
		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}

	}

	private void getMerchantsResponse(String uri) {
		response = Communication.getMethod(uri, null);
		mapExceptionError(response);

	}

}
