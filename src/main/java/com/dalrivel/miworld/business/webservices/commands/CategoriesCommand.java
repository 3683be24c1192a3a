package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;
import com.dalrivel.utils.Connection.ServerDetector;

import java.io.IOException;
import java.io.InputStream;

public class CategoriesCommand extends Command {

	String mUri;
	Context context;
	ConnectionDetector connectionDectector;

	public CategoriesCommand(Context mContext, DataRequestor requestor,
			int pageIndex, int pageSize, int merchantID) {
		// The URL is built once. The arguments fill CATEGORIES_URL's placeholders in the order
		// pageIndex, pageSize, merchantID.
		mUri = String
				.format(MiWorldConstants.CATEGORIES_URL, pageIndex, pageSize,
						merchantID);
		this.setRequestor(requestor);
		connectionDectector = new ConnectionDetector(mContext);
		this.setTaskID(CommandID.CATEGORY_COMMAND);
	}

	@Override
	public void executeCommand() {
		// if there is an internet connection then request the server,
		// else report a connection error.
		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			getCategoriesResponse(mUri);

		} else {
			System.out.println("in else connection not available1");
			// Offline, nothing is sent, and status 0 becomes error code 2
			// (ERROR_NET_CONNECTION_NOT_EXIST).
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			this.mapExceptionError(response);

		}

	}

	/* Get categories from server with mUri */
	private void getCategoriesResponse(String uri) {
		response = Communication.getMethod(uri, null);
		this.mapExceptionError(response);

	}

	/** Read the whole stream into a string. */
	public static String readStream(InputStream in) throws IOException {
		// Reads to the end of the stream without closing it, as ServerDetector does.
		return ServerDetector.readStream(in);
	}

}
