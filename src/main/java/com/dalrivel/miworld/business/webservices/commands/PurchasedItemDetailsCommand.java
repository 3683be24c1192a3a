/*
 * Fetches one page of items for a given id with a GET request. The constructor formats
 * ORDER_ITEMS_URL with the page index, page size and id. executeCommand checks connectivity and
 * then either requests that URI or builds a connection-missing response. Each path sets the
 * inherited response field and ends in mapExceptionError.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class PurchasedItemDetailsCommand extends Command {

	String mUri;
	Context mContext;
	ConnectionDetector mConnectionDectector;

	public PurchasedItemDetailsCommand(Context c, DataRequestor requestor,
			int pageIndex, int pageSize, int id) {

		// The arguments fill the format's specifiers in order, so pageIndex 1, pageSize 10 and id
		// 33 put those three values into the URI.
		mUri = String.format(MiWorldConstants.ORDER_ITEMS_URL, pageIndex, pageSize,id);
		this.setRequestor(requestor);
		mContext = c;
		mConnectionDectector = new ConnectionDetector(mContext);
		setTaskID(CommandID.PURCHASED_ITEM_DETAILS);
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
