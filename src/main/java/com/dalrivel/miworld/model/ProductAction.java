/*
 * Enumerates what can be done to a product, with NONE meaning no action.
 */
package com.dalrivel.miworld.model;

public enum ProductAction {
	NONE,
	FAVORITES_ADD,
	FAVORITES_REMOVE,
	CART_ADD,
	CART_REMOVE,
	SHARE,
	CHECK,
	BUY
}
