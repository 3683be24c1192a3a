/*
 * Runs an instant product search that returns one page of matches through Communication.getMethod,
 * or builds a connection-error response when offline. The constructor encodes the search text and
 * fixes the URL, so later executions repeat the same query.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class InstantSearchProductsCommand extends Command {

	private String mUri;
	private ConnectionDetector connectionDetector;

	public InstantSearchProductsCommand(Context context, DataRequestor requestor, String searchValue, int pageIndex,
			int pageSize) {
		// The search text goes into the URL last, after paging, encoded as a query value.
		searchValue = encodeQueryValue(searchValue);
		// The three values fill INSTANT_SEARCH_PRODUCTS positionally; for page 2, size 10 and the
		// encoded text, they occupy its first, second and third placeholders.
		mUri = String.format(MiWorldConstants.INSTANT_SEARCH_PRODUCTS, pageIndex, pageSize, searchValue);
		setRequestor(requestor);
		this.connectionDetector = new ConnectionDetector(context);
		setTaskID(CommandID.INSTANT_SEARCH_PRODUCTS_COMMAND);
	}

	@Override
	public void executeCommand() {
		if (connectionDetector.isConnectingToInternet()) {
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
