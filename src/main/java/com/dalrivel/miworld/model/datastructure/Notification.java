/*
 * Turns a JSON array into product notifications. Each is a ProductBase plus a category, with
 * productName as its name and shortDescription as its description. getProductId is not overridden,
 * so the product id is the inherited id.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Notification extends ProductBase {
	private static final long serialVersionUID = 1L;

	public int category;
	public String productName;

	public Notification() {
    }
	

	@Override
	public String getName() {
		return productName;
	}

	@Override
	public String getDescription() {
		return shortDescription;
	}
	
    public static List<Notification> fromJson(String json) {
    	Gson gson = new Gson();
		Type listType = new TypeToken<List<Notification>>(){}.getType();
		List<Notification> notifications = gson.fromJson(json, listType);
		return notifications;
    }

   
}
