/*
 * Pairs a product with an offer for one shopping entry. fromJson builds a list of these from a
 * JSON array whose objects use the keys productItem and dealItem.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ShoppingItem {
	
	private ProductBase productItem;
	
	public ProductBase getProductItem() {
		return productItem;
	}

	public void setProductItem(ProductBase productItem) {
		this.productItem = productItem;
	}

	public Offer getDealItem() {
		return dealItem;
	}

	public void setDealItem(Offer dealItem) {
		this.dealItem = dealItem;
	}

	private Offer dealItem;
	
	public static List<ShoppingItem> fromJson(String json){
		Gson gson = new Gson();
		// The anonymous TypeToken subclass captures the full List<ShoppingItem> type, which a
		// plain class literal cannot express.
		Type listType = new TypeToken<List<ShoppingItem>>(){}.getType();
		List<ShoppingItem> shoppingListItems = gson.fromJson(json,listType);
		return shoppingListItems;
	}

}
