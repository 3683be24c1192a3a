/*
 * Records one line of a merchant order: its order, product, category, name, image, quantity and
 * points. It parses a JSON array of such records with Gson, matching fields by name.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MerchantHistory  {
    
	public int id;
	public String incrementId;
	public int orderId;
	public int merchantId;
	public String merchantName;
	public String image;
	public int productId;
	public int categoryId;
	public String name;
	public int quantity;
	public int points;
	
	public MerchantHistory() {
    }
	 
	public static List<MerchantHistory> fromJson(String json) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<MerchantHistory>>(){}.getType();
		List<MerchantHistory> merchantHistory = gson.fromJson(json, listType);
		return merchantHistory;
	}
}
