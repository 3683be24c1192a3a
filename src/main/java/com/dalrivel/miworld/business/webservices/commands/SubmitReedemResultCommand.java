/*
 * Sends a redeem result string to the server with PUT when the device is online, and otherwise
 * records a no-connection status. Either way the outcome ends up in the inherited response and
 * goes through mapExceptionError. The string is fixed in the constructor and sent exactly as
 * given.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class SubmitReedemResultCommand extends Command{
	public SubmitReedemResultCommand(String redeemResult,Context context, DataRequestor requestor){
		
		mResult = redeemResult;
		setRequestor(requestor);
		this.context=context;
		connectionDectector = new ConnectionDetector(context);
		setTaskID(Command.CommandID.SUBMIT_REEDEM);
		mCommandURL = MiWorldConstants.SUBMIT_REEDEM; 
	}
	  ConnectionDetector connectionDectector;
	  Context context;
	  String mResult;


		@Override
		public void executeCommand() {
			if (connectionDectector.isConnectingToInternet()) {
				System.out.println("in if connection available");
				submitReedemResult(mResult);
			} else {
				System.out.println("in else connection not available1");
				response = new ResponseObject();
				response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
				mapExceptionError(response);
			}
		}
		private void submitReedemResult(String result) {
			// Passing null headers does no harm, because putMethod only logs that argument and
			// always sends its own JSON Content-Type header.
			response = Communication.putMethod(mCommandURL,null,result);
			mapExceptionError(response);
	}
}
