/*
 * Deletes one favourite item on the server. The constructor appends the item id to the
 * delete-favourites URL and stores it in the inherited mCommandURL. executeCommand sends a DELETE
 * there when connected, or records a connection error when not.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class DeletFavItemCommand extends Command {
	Context context;

	ConnectionDetector connectionDectector;

	public DeletFavItemCommand(int id, Context mContext, DataRequestor requestor) {
		this.context = mContext;
		this.setRequestor(requestor);

		connectionDectector = new ConnectionDetector(mContext);

		this.setTaskID(CommandID.DELETE_FAV_ITEM_REQUEST_COMMAND);
		// This is plain concatenation, so the id follows the constant's text directly; for
		// example, id 42 ends the URL with 42.
		this.mCommandURL = MiWorldConstants.DELETE_FAVOURITES_URL + id;

	}

	@Override
	public void executeCommand() {
		// if there is an internet connection then request the server,
		// else report a connection error.
		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			deleteFavItemResponse();

		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			this.mapExceptionError(response);

		}

	}

	/* Delete the favourite item on the server */
	private void deleteFavItemResponse() {

		// The status maps to an error code; 204 gives 10 and 404 gives 8.
		response = Communication.deleteMethod(mCommandURL, null);
		this.mapExceptionError(response);

	}

}
