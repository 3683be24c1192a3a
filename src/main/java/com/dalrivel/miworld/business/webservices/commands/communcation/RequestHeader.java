/*
 * Holds one header's key and value, fixed once constructed; toString joins them with a colon and a
 * space, so key Accept and value json print as Accept: json.
 */
package com.dalrivel.miworld.business.webservices.commands.communcation;

/**
 * One HTTP header, added by key and value to GET and DELETE requests.
 */
public class RequestHeader {

	private String key;
	private String value;

	public RequestHeader(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return key + ": " + value;
	}
}
