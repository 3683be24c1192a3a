/*
 * Summary of one placed order, as returned in a JSON array. It covers the customer, currency,
 * totals, points, payment and delivery choices, gift address, charity and fee percentages. Numeric
 * fields missing from the JSON stay 0, and missing text fields stay null.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class PurchasedItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public int parentId;
	public String incrementId;
	public String customerEmail;
	public String customerFirstName;
	public String customerLastName;
	public String orderCurrencyCode;
	public String transactionNumber;
	public int totalItemCount;
	public double weight;
	public double shippingamount;
	public double taxamount;
	public double subtotal;
	public double totalpaid;
	public double shippingTaxes;
	public int customerId;
	public int customerGroupId;
	public int points;
	public float pointPrice;
	/**
	 * Declared as Object, so Gson fills it with its generic maps, lists, strings or numbers.
	 */
	public Object buyFromShoppingList;
	public String status;
	/**
	 * Untyped elements, so each item arrives as a Gson generic map rather than a model class.
	 */
	public List<Object> orderItems;
	
	/**
	 * paymentMethod and deliveryOption are int codes here, while Order holds them as strings.
	 */
	public int paymentMethod;
	
	//delivery details
	public int deliveryOption;
	public String giftCountryId;
	public String giftRegionId;
	public String giftCity;
	public String giftStreet;
	public String giftPostCode;
	public String sameDayDelivryDate;
	
	public double miWorldCommissionPercentage;
	public double paymentPercentage;
	public int taxPercentage;
	public int charityId;
	public double charityPercentage;
	public double rewardPercentage;
	
	public double grandTotal;
	public String createdAt;
	
	public static List<PurchasedItem> fromJson(String json) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<PurchasedItem>>() {
		}.getType();
		List<PurchasedItem> items = gson.fromJson(json, listType);
		return items;
	}
}
