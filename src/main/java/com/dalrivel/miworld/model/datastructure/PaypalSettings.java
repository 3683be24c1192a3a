/*
 * A mutable carrier with no checks: setToken stores the given token reference, and unset ids read
 * 0, which cannot be told apart from an id of 0.
 */
package com.dalrivel.miworld.model.datastructure;

/**
 * What a PayPal payment sends: the access token, the order and the customer.
 */
public class PaypalSettings {

	private AccessToken token;
	private int orderId;
	private int customerId;

	public AccessToken getToken() {
		return token;
	}

	public void setToken(AccessToken token) {
		this.token = token;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}
}
