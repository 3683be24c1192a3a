/*
 * Registers a user with a POST request. The constructor keeps the user and sets the endpoint and
 * task id. executeCommand checks connectivity and then either posts the user or stores a
 * connection-missing status. Either way, mapExceptionError is called on the inherited response.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class RegisterationCommand extends Command{

	User user;
	Context context;
	ConnectionDetector connectionDectector;
	
	public RegisterationCommand(User user, Context mContext,DataRequestor reqster) {
		this.user = user;
		this.setRequestor(reqster);
		this.context = mContext;
		connectionDectector = new ConnectionDetector(mContext);
		setTaskID(CommandID.REGISTERATION_COMMAND);
		mCommandURL = MiWorldConstants.REGISTERATION_URL;
	}
	
	@Override
	public void executeCommand() {

		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			register(user);
		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}
	}

	private void register(User user) {
		// The body is a one-element JSON array made by placing brackets around user.toJson(), so
		// toJson must return a single JSON object for the array to be valid. A null user throws
		// here.
		response = Communication.postMethod(mCommandURL,"[" + user.toJson() + "]");
		mapExceptionError(response);
	}

}
