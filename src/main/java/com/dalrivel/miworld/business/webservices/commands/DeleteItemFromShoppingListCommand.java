/*
 * Sends a DELETE for one shopping-list entry, with its id placed into the URL template by
 * String.format. Offline, it records a status-0 response, which maps to error code 2.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class DeleteItemFromShoppingListCommand extends Command{

	private ConnectionDetector connectionDetector;
	private String mUri;
	
	public DeleteItemFromShoppingListCommand(Context context,
			DataRequestor requestor, int id) {
		this.setRequestor(requestor);
		this.connectionDetector = new ConnectionDetector(context);
		// Shares this ID with DeleteFromShoppingListCommand, so CommandInvoker skips either one
		// while the other is running.
		this.setTaskID(CommandID.DELETE_ITEM_FROM_SHOPPING_LIST);
		this.mUri = String.format(MiWorldConstants.DELETE_ITEM_FROM_SHOPPING_LIST_URL ,id) ;
	}

	@Override
	public void executeCommand() {
		if (connectionDetector.isConnectingToInternet())
			deleteFromShoppingList();
		else {
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			this.mapExceptionError(response);
		}

	}

	private void deleteFromShoppingList() {
		// Without the mapExceptionError call, getLastError would stay at ERROR_NONE (-1).
		response = Communication.deleteMethod(mUri, null);
		this.mapExceptionError(response);

	}

}
