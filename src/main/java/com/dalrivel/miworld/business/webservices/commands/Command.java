package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Base for server requests. Subclasses set the requestor and task ID in their constructors, fill
 * response in executeCommand and pass it to mapExceptionError, so getLastError reflects the
 * result.
 */
public abstract class Command {

	/**
	 * Static, so these are shared by every command instance.
	 */
	public static String responseBody = "";
	public static int responseStatus = 0;

	/*************************************************************************************************************************/
	/** All Commands **/
	/************************************************************************************************************************/
	public static enum CommandID {
		/**
		 * These IDs key CommandInvoker's running-task table, so two commands with the same ID
		 * cannot run at the same time.
		 */
		DELETE_FAV_ITEM_REQUEST_COMMAND, EDIT_PROFILE_COMMAND, PRODUCT_QUANTITY_COMMAND, LOGIN_REQUEST_COMMAND, PAYMENT_REQUEST_COMMAND, REFERAL_REQUEST_COMMAND, REFUND_REQUEST_COMMAND, REGISTERATION_COMMAND, SUBMIT_ORDER_COMMAND, SUBMIT_ORDER_ITEM_COMMAND, SUBMIT_FAV_LST_COMMAND, SUBMIT_ARRAY_ORDER_ITEMS_COMMAND, SUBMIT_FAV_ITEM_REQUEST_COMMAND, RETRIEVE_FAV_ID_REQUEST_COMMAND, SUBMIT_FAV_REQUEST_COMMAND, MERCHANT_COMMAND, PRODUCT_COMMAND, CATEGORY_COMMAND, GENERAL_ADS, USER_ADS, DEALS_COMMAND,
		CUSTOMER_POINTS_COMMAND,INSTANT_SEARCH_MERCHANTS_COMMAND,TOTAL_POINTS_COMMAND,MERCHANT_BY_ID_COMMAND,GET_FAV_LIST_ID_COMMAND,SEARCH_MERCHANTS_COMMAND,
		INSTANT_SEARCH_PRODUCTS_COMMAND,PRODUCT_BY_ID_COMMAND,SEARCH_PRODUCTS_COMMAND,MERCHANT_HISTORY_COMMAND,PURCHASED_ITEMS,ADD_TO_SHOPPING_LIST,SHOPPING_LIST_ITEMS_COMMAND
		, PURCHASED_ITEM_DETAILS,PAY_WITH_PAYBAL,GET_ACCESS_TOKEN,GET_CHARITIES, 
		DELETE_ITEM_FROM_SHOPPING_LIST , DELETE_ITEMS_FROM_SHOPPING_LIST , UPDATE_ITEM_IN_SHOPPING_LIST , SUBMIT_REEDEM,PAY_WITH_PSIGETWAY, RESET_PASSWORD;
	}

	/*************************************************************************************************************************/
	/** Request Values **/
	/************************************************************************************************************************/
	// Timeout set to 1 minutes
	public static final int TIMEOUT_MILLISEC = 60000;
	// Command startUri
	protected String mCommandURL;
	// The context (the caller)
	protected Context mContext;
	// The nternal ID of the request
	public CommandID mCommandId;
	// The returned response obj
	protected ResponseObject response;

	private DataRequestor requestor;

	/**
	 * Execute the server request and store the response and error code
	 */

	public abstract void executeCommand();

	/** Get the requestor */
	/**
	 * @return the handler of the requester
	 */
	public DataRequestor getRequestor() {

		return requestor;
	}

	/**
	 * @return the result of the request
	 */
	public ResponseObject getResult() {

		// Null until executeCommand has run.
		return response;
	}

	/*************************************************************************************************************************/
	/** Background Thread State and id Operations **/
	/************************************************************************************************************************/
	/**
	 * This is the command's Task ID.
	 * 
	 * @return the ID of the Command
	 */
	public CommandID getTaskID() {
		return mCommandId;
	}

	/*
	 * @param cmdId set the current Command ID
	 */
	public void setTaskID(CommandID cmdID) {
		mCommandId = cmdID;
	}

	/*************************************************************************************************************************/
	/** Error handling **/
	/************************************************************************************************************************/
	// ERROR Codes
	public static final int ERROR_CODE_CONNECTION_NOT_EXIST = 0;
	/**
	 * ERROR_CODE_CONNECTION_NOT_EXIST is used as a status code, not an error code. Its 0 equals
	 * ERROR_SUCCESS, but mapExceptionError turns status 0 into ERROR_NET_CONNECTION_NOT_EXIST (2).
	 */
	public static final int ERROR_NET_CONNECTION_NOT_EXIST = 2;
	public static final int ERROR_URL_NOT_FOUND = 8;
	public static final int ERROR_INVALID_DATA_SENT = 4;
	public static final int ERROR_USER_NOT_FOUND = 3;
	public static final int ERROR_NO_CONTENT = 10;
	public static final int ERROR_HEADER_CONTENT_TYPE = 7;
	public static final int ERROR_SERVER_NOT_READY = 5;
	public static final int ERROR_REQUESTED_METHOD_NOT_ALLOWED_FOR_RESOURCE = 6;
	public static final int ERROR_FAIL = 1;
	public static final int ERROR_SUCCESS = 0;

	public static final int ERROR_NONE = -1;
	/**
	 * Stays ERROR_NONE (-1) until mapExceptionError or setErrorCode runs.
	 */
	protected int mErrorCode = ERROR_NONE;
	public static final int ERROR_MSSING_VALUES = 9;

	/**
	 * @return the ErrorCode
	 */
	public int getLastError() {
		return mErrorCode;
	}

	/**
	 * @param iErrorCode
	 *            the current errorCode to set
	 */
	public void setErrorCode(int iErrorCode) {
		mErrorCode = iErrorCode;
	}

	/**
	 * Handler functionality (same as processing the response )
	 * 
	 * @param response
	 *            response holding the status code
	 */
	protected void mapExceptionError(ResponseObject response) {
		// response must not be null. Only 200 counts as success: 201 falls through, and 204 gives
		// ERROR_NO_CONTENT. Any unlisted status, e.g. 302 or 503, ends as ERROR_FAIL, the same as
		// 500.
		int statusCode = response.getStatusCode();
		if (statusCode == 500) {
			setErrorCode(Command.ERROR_FAIL);

		}else  if (statusCode == 401) {
			setErrorCode(Command.ERROR_USER_NOT_FOUND);

		}else  if (statusCode == 403) {
			setErrorCode(Command.ERROR_REQUESTED_METHOD_NOT_ALLOWED_FOR_RESOURCE);
			
		}else  if (statusCode == 415) {
			setErrorCode(Command.ERROR_HEADER_CONTENT_TYPE);
			
		}
		
		else if (statusCode == 404) {
			setErrorCode(Command.ERROR_URL_NOT_FOUND);
		}
		
		else if (statusCode == 400) {
			setErrorCode(Command.ERROR_INVALID_DATA_SENT);
			
		}
		else if (statusCode == 406) {
			setErrorCode(Command.ERROR_MSSING_VALUES);
			
		}
		else if (statusCode == 204) {
			setErrorCode(Command.ERROR_NO_CONTENT);
			
		}
		

		else if (statusCode == ERROR_CODE_CONNECTION_NOT_EXIST) {
			// Status 0 comes from the subclasses' offline path.
			setErrorCode(Command.ERROR_NET_CONNECTION_NOT_EXIST);
		}
		 else if (statusCode == 200) {
			setErrorCode(ERROR_SUCCESS);
			System.out.println("success");
		} else {
			setErrorCode(Command.ERROR_FAIL);
		}

		System.out.println("Error: " + statusCode);
	}

	public void setRequestor(DataRequestor requestor) {
		this.requestor = requestor;
	}

	/**
	 * The search commands put the user's text into the URL as a query value, encoded as UTF-8.
	 */
	protected static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return value;
		}
	}

}
