/*
 * Fetches one page of merchant history for a customer and category through
 * Communication.getMethod, or builds a connection-error response when offline. In either case the
 * response goes through mapExceptionError.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class MerchantHistoryCommand extends Command {
	String mUri;
	Context mContext;
	ConnectionDetector mConnectionDectector;

	public MerchantHistoryCommand(Context c, DataRequestor _requestor, int _pageIndex, int _pageSize, int _customerID,
			int _cateogryID) {
		// Four values fill MERCHANT_HISTORY_POINTS by position in the order page index, page size,
		// customer ID, category ID; for 0, 20, 7 and 3 they land in its first through fourth
		// placeholders.
		mUri = String.format(MiWorldConstants.MERCHANT_HISTORY_POINTS, _pageIndex, _pageSize, _customerID, _cateogryID);
		setRequestor(_requestor);
		mContext = c;
		mConnectionDectector = new ConnectionDetector(c);
		setTaskID(CommandID.MERCHANT_HISTORY_COMMAND);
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
