/*
 * Read-only and Serializable, with a fixed serialVersionUID so serialized copies still read back
 * after unrelated edits; callers parse price and quantity before multiplying, while points is
 * already an int.
 */
package com.dalrivel.miworld.model.datastructure;

import java.io.Serializable;

/**
 * One product line of a ShippingInfoItem. Gson fills it from the keys name, price,
 * quantityOrdered and points; the price and quantity are kept as strings.
 */
public class ShippingOrderItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String price;
	private String quantityOrdered;
	private int points;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getQuantityOrdered() {
		return quantityOrdered;
	}

	public int getPoints() {
		return points;
	}
}
