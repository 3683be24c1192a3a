/*
 * Runs an instant merchant search for one page of results through Communication.getMethod, or
 * reports a connection error when offline. The search text passes through encodeQueryValue from
 * Command before it enters the URL. executeCommand then sends the request and maps the response.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class InstantSearchMerchantsCommand extends Command {
	private String mUri;
	private ConnectionDetector connectionDetector;

	public InstantSearchMerchantsCommand(Context context, DataRequestor requestor, String searchValue, int pageIndex,
			int pageSize) {
		// The search text goes in after page index and page size, encoded as a query value.
		searchValue = encodeQueryValue(searchValue);
		// Because the parameter was reassigned above, only the encoded text reaches String.format,
		// where it follows the page index and page size, for example 0 and 20.
		mUri = String.format(MiWorldConstants.INSTANT_SEARCH_MERCHANTS, pageIndex, pageSize, searchValue);
		setRequestor(requestor);
		this.connectionDetector = new ConnectionDetector(context);
		setTaskID(CommandID.INSTANT_SEARCH_MERCHANTS_COMMAND);
	}

	@Override
	public void executeCommand() {
		if (connectionDetector.isConnectingToInternet()) {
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
