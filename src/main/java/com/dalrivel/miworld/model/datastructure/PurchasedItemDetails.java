/*
 * One line of a purchased order, linking it to its order, its product and possibly a deal. It
 * carries the price, quantity, merchant and a return flag. fromJson parses a JSON array of these
 * with Gson.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class PurchasedItemDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;

	public int orderId;

	public String name;

	public float dealPrice;

	public int quantityOrdered;

	public String image;

	/**
	 * Reads 0 when the JSON omits it, the same value ProductBase uses for "not a deal".
	 */
	public int dealId;

	public int productId;

	public double price;

	public String sku;

	public int userId;

	public int rootCategoryId;

	public double weight;

	public String merchantName;

	public int canReturn;

	public static List<PurchasedItemDetails> fromJson(String json) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<PurchasedItemDetails>>() {
		}.getType();
		List<PurchasedItemDetails> items = gson.fromJson(json, listType);
		return items;
	}
}
