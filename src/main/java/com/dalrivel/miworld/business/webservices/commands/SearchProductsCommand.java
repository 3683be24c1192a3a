package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

/**
 * Fetches one page of products that match a search text, using a GET.
 */
public class SearchProductsCommand extends Command{

	private String mUri;
	private ConnectionDetector connectionDetector;

	/**
	 * Searches products on the server.
	 * 
	 * @param searchValue
	 *            the text to search for.
	 * @param pageIndex
	 *            the page index.
	 * @param pageSize
	 *            the page size.
	 */

	public SearchProductsCommand(Context context, DataRequestor requestor,
			String searchValue, int pageIndex, int pageSize) {

		// SEARCH_PRODUCT_URL receives pageIndex, pageSize and searchValue in that order.
		// searchValue goes into the URL encoded as a query value.
		searchValue = encodeQueryValue(searchValue);
		this.mUri = String.format(MiWorldConstants.SEARCH_PRODUCT_URL, pageIndex,
				pageSize,searchValue);
		this.setRequestor(requestor);
		this.connectionDetector = new ConnectionDetector(context);
		this.setTaskID(CommandID.SEARCH_PRODUCTS_COMMAND);
	}

	@Override
	public void executeCommand() {
		if (connectionDetector.isConnectingToInternet()) {
			getResponse(mUri);
		} else {
			// When offline, no request is sent. Status code 0 is mapped like a server reply.
			this.response = new ResponseObject();
			this.response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(this.response);
		}
	}

	public void getResponse(String uri) {
		// The result of the GET is stored in response before it is mapped.
		this.response = Communication.getMethod(uri, null);
		mapExceptionError(this.response);
	}
}
