/*
 * Models a favorite-list entry parsed from a JSON array. It maps the server's field names onto
 * ProductBase: productid is the product id, productName is the name and shortDescription is the
 * description.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Favorite extends ProductBase {
	private static final long serialVersionUID = 1L;
	public int productid;
    public String productName;
    public int favoritelistid;
    /**
     * These attribute choices are stored with the favorite, apart from the inherited attributes
     * list.
     */
    public List<ProductBase.Attribute> selectedAttributes; 
   
    @Override
	public int getProductId() {
		return productid;
	}
    @Override
	public String getName() {
		return productName;
	}

	@Override
	public String getDescription() {
		return shortDescription;
	}
	
    public Favorite() {
    }

    public static List<Favorite> fromJson(String json) {
    	Gson gson = new Gson();
		Type listType = new TypeToken<List<Favorite>>(){}.getType();
		List<Favorite> favorites = gson.fromJson(json, listType);
		return favorites;
    }

    
}
