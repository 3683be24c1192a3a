/*
 * A read-only Gson shape with no setters; the delta stays a string, so callers parse it before any
 * price arithmetic.
 */
package com.dalrivel.miworld.model.datastructure;

/**
 * A product option's price change: priceType "fixed" adds priceDelta as an amount, any other
 * type treats it as a percentage of the price.
 */
public class ProductOptions {

	private String priceType;
	private String priceDelta;

	public String getPriceType() {
		return priceType;
	}

	public String getPriceDelta() {
		return priceDelta;
	}
}
