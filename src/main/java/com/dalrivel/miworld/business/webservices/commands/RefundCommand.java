/*
 * Requests a refund for one item with a GET request. The constructor appends the item id to
 * REFUND_URL. executeCommand checks connectivity and then either sends that request or stores a
 * connection-missing status. mapExceptionError is called on the resulting response in both cases.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class RefundCommand extends Command{

	Context context;
	ConnectionDetector connectionDectector;
	
	public RefundCommand(String itemId, Context mContext,DataRequestor requestor) {
		this.context = mContext;
		this.setRequestor(requestor);
		connectionDectector = new ConnectionDetector(mContext); 
		setTaskID(CommandID.REFUND_REQUEST_COMMAND);
		// This is plain concatenation: an itemId of "42" is appended exactly as given, with no
		// separator or encoding added, and a null itemId appends the text "null".
		mCommandURL = MiWorldConstants.REFUND_URL + itemId;
	}
	
	@Override
	public void executeCommand() {

		if (connectionDectector.isConnectingToInternet())
		{
			System.out.println("in if connection available");
			sendRefundRequest(mCommandURL);
		}
		else 
		{
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}
	}
	
	/**
	 * The method reads mCommandURL directly. executeCommand passes that same field as the
	 * argument, so the parameter and the field hold the same value.
	 */
	private void sendRefundRequest(String url) {

		
		response = Communication.getMethod(mCommandURL, null);
		mapExceptionError(response);
	}

}
