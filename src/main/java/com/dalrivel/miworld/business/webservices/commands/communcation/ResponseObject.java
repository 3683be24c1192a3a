/*
 * A mutable holder that a caller fills after one call. A status still at 0 means setStatusCode
 * never ran, and the body stays null until setResponseString is called.
 */
package com.dalrivel.miworld.business.webservices.commands.communcation;

/**
 * The HTTP status and raw body of one call. The status starts at 0, which callers map to "no
 * connection" when nothing set it.
 */
public class ResponseObject {

	private int statusCode = 0;
	private String responseString;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
}
