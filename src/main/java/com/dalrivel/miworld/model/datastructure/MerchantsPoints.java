/*
 * Holds a customer's points at one merchant, with the merchant's name, image and category. It
 * parses a JSON array of these with Gson. Because it is Serializable, instances can be written
 * with Java serialization.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class MerchantsPoints implements Serializable  {
	private static final long serialVersionUID = 1L;
	public int id;
	public String merchantName;
	public String image;
	public int categoryId;
	public double points;
	public int customerId;
	
    public MerchantsPoints() {
    }
	 
	public static List<MerchantsPoints> fromJson(String json) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<MerchantsPoints>>(){}.getType();
		List<MerchantsPoints> customerPointsList = gson.fromJson(json, listType);
		return customerPointsList;
	}
	
}
