/*
 * Loads one page of products in a category through Communication.getMethod once a connection is
 * confirmed, and otherwise builds a connection-error response. Because the URL is formatted in the
 * constructor, the page and category are fixed for each instance.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class GetProductCommand extends Command {
	String mUri;
	Context mContext;
	ConnectionDetector mConnectionDectector;

	public GetProductCommand(Context c, DataRequestor _requestor, int _pageIndex, int _pageSize, int _cateogryID) {
		// Arguments go in as page index, page size, category ID; for 0, 10 and 4, the PRODUCTS_URL
		// placeholders receive 0, 10 and 4 in that order.
		mUri = String.format(MiWorldConstants.PRODUCTS_URL, _pageIndex, _pageSize, _cateogryID);
		setRequestor(_requestor);
		mContext = c;
		mConnectionDectector = new ConnectionDetector(c);
		setTaskID(CommandID.PRODUCT_COMMAND);
	}

	@Override
	public void executeCommand() {
		if (mConnectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			getProductResponse(mUri);
		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}
	}

	private void getProductResponse(String uri) {
		response = Communication.getMethod(uri, null);
		mapExceptionError(response);
	}
}
