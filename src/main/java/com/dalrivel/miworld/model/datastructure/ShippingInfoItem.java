/*
 * Holds one shipped order as a Gson-mapped bean: customer details, creation time, currency,
 * amounts and line items. fromJson turns a JSON array into a list of these, and toJson writes a
 * single one back. Field names are also the JSON keys, so renaming a field changes which key Gson
 * reads or writes. The tax, shipping, subtotal, paid amounts and the item count are held as
 * strings, while the two points fields are ints. Java serialization uses a fixed serialVersionUID.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShippingInfoItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String customerFirstName;
	private String customerLastName;
	private String customerEmail;
	private String createdAt;
	private String orderCurrencyCode;
	private String incrementId;

	/**
	 * Package-private, unlike the other fields, but Gson still reads and writes it. Java
	 * serialization of a non-empty list also requires ShippingOrderItem to be serializable.
	 */
	List<ShippingOrderItem> orderItems;

	private int orderTotalCostInPoints;
	private int points;
	private String taxamount;
	private String shippingamount;
	private String subtotal;
	private String totalpaid;
	private String totalItemCount;
	
	public int getOrderTotalCostInPoints() {
		return orderTotalCostInPoints;
	}

	public void setOrderTotalCostInPoints(int orderTotalCostInPoints) {
		this.orderTotalCostInPoints = orderTotalCostInPoints;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getIncrementId() {
		return incrementId;
	}

	public void setIncrementId(String incrementId) {
		this.incrementId = incrementId;
	}

	public List<ShippingOrderItem> getOrderItems() {
		return orderItems;
	}

	public void setOrderItems(List<ShippingOrderItem> orderItems) {
		this.orderItems = orderItems;
	}

	public String getCustomerFirstName() {
		return customerFirstName;
	}

	public void setCustomerFirstName(String customerFirstName) {
		this.customerFirstName = customerFirstName;
	}

	public String getCustomerLastName() {
		return customerLastName;
	}

	public void setCustomerLastName(String customerLastName) {
		this.customerLastName = customerLastName;
	}

	public String getCustomerEmail() {
		return customerEmail;
	}

	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}

	public String getOrderCurrencyCode() {
		return orderCurrencyCode;
	}

	public void setOrderCurrencyCode(String orderCurrencyCode) {
		this.orderCurrencyCode = orderCurrencyCode;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getTaxamount() {
		return taxamount;
	}

	public void setTaxamount(String taxamount) {
		this.taxamount = taxamount;
	}

	public String getShippingamount() {
		return shippingamount;
	}

	public void setShippingamount(String shippingamount) {
		this.shippingamount = shippingamount;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public String getTotalpaid() {
		return totalpaid;
	}

	public void setTotalpaid(String totalpaid) {
		this.totalpaid = totalpaid;
	}

	public String getTotalItemCount() {
		return totalItemCount;
	}

	public void setTotalItemCount(String totalItemCount) {
		this.totalItemCount = totalItemCount;
	}

	/**
	 * Expects a JSON array at the top level. The TypeToken keeps the generic element type, so Gson
	 * builds ShippingInfoItem objects rather than maps. A null input returns null.
	 */
	public static ArrayList<ShippingInfoItem> fromJson(String jsonData) {
		Gson gson = new Gson();
		Type listType = new TypeToken<ArrayList<ShippingInfoItem>>() {
		}.getType();
		ArrayList<ShippingInfoItem> items = gson.fromJson(jsonData,
				listType);
		return items;
	}

	/**
	 * Serializes every non-static field, including orderItems. By default Gson leaves out null
	 * fields, so unset strings and a null list are missing from the output.
	 */
	public String toJson() {
		Gson gson = new Gson();
		String json = gson.toJson(this);
		return json;
	}
}
