/*
 * Loads one page of charities through Communication.getMethod and falls back to a locally built
 * connection error when the device is offline. The URL is formatted once in the constructor, so
 * every execution of the same instance requests the same page.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

/**
 * get charities command
 */
public class GetCharitiesCommand extends Command {
	String mUri;;
	Context context;
	ConnectionDetector connectionDectector;

	public GetCharitiesCommand(Context mContext, DataRequestor requester, int _pageIndex, int _pageSize) {
		// Page index and page size fill the CHARITY_URL placeholders in that order; for index 2
		// and size 10, 2 goes in the first slot and 10 in the second.
		mUri = String.format(MiWorldConstants.CHARITY_URL, _pageIndex, _pageSize);

		setRequestor(requester);
		this.context = mContext;
		connectionDectector = new ConnectionDetector(mContext);
		setTaskID(CommandID.GET_CHARITIES);
	}

	@Override
	public void executeCommand() {
		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			getCharitiesResponse(mUri);
		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}

	}

	private void getCharitiesResponse(String uri) {
		response = Communication.getMethod(uri, null);
		mapExceptionError(response);

	}

}
