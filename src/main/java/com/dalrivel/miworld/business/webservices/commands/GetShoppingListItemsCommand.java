/*
 * Fetches one page of a customer's shopping-list items through Communication.getMethod, or a
 * connection-error response when offline. The constructor fixes the URL and task ID, and
 * executeCommand fills response and maps it.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class GetShoppingListItemsCommand extends Command {

	private String mUri;
	private ConnectionDetector connectionDectector;

	public GetShoppingListItemsCommand(Context context, DataRequestor requestor, int _customerId, int pageIndex,
			int pageSize) {
		// The customer ID comes first, ahead of page index and page size, so for customer 7, page
		// 0 and size 20 the template receives 7, 0 and 20 left to right.
		mUri = String.format(MiWorldConstants.SHOPPING_LIST_ITEMS_URL, _customerId, pageIndex, pageSize);
		setRequestor(requestor);
		this.connectionDectector = new ConnectionDetector(context);
		setTaskID(CommandID.SHOPPING_LIST_ITEMS_COMMAND);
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
