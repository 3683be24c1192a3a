/*
 * Holds a user's profile plus nested lists of addresses, favorite entries and shopping item ids,
 * all mapped by Gson with field names as JSON keys. Static fromXxx methods parse JSON arrays into
 * these types, and toXxx methods serialize the whole user or one of its lists. Favorites live in
 * favoritesIds, where a favorite id of 0 means none. getFavoriteId, addToFavorites and
 * removeFromFavorites look up and edit that list by a product id and SKU pair.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Represents user data.
 * 
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The nested classes are inner classes, so an instance made with new needs an enclosing User,
	 * as addToFavorites gets from this.
	 */
	public class ShoppingItemsIds implements Serializable {
		public ShoppingItemsIds() {

		}

		private static final long serialVersionUID = 1L;
		public int id;
		public int productId;
	}

	public class Address implements Serializable {

		public Address() {

		}

		private static final long serialVersionUID = 1L;

		public int id;
		public String name;
		public String countryid;
		public String regionid;
		public String street;
		public String city;
		public String postcode;
		public int customerId;
	}

	public class FavListId implements Serializable {
		public FavListId() {

		}

		private static final long serialVersionUID = 1L;
		public int id;
		public int customerid;
	}
	
	
	public class FavoritesId implements Serializable{
		
		public FavoritesId() {

		}
		
		/**
		 * 0 marks a missing favorite. getFavoriteId returns it when nothing matches and
		 * favoriteIdExists tests against it, so a real favorite id of 0 would read as absent.
		 */
		private static final int INVALID_FAVORITE_ID = 0;
		public FavoritesId(int id, int productId, String sku) {
			this.id = id;
			this.productId = productId;
			this.sku = sku;
		}
		private static final long serialVersionUID = 1L;
		public int id;
		public int productId;
		public String sku;
		
	}

	/**
	 * Returns the id of the first entry with the same product id and an equal SKU; productId 5
	 * with sku "X" matches only an entry holding both. A null list or no match returns 0.
	 */
	public int getFavoriteId(int productId, String sku) {
		if(favoritesIds != null) {
			for(FavoritesId favItem : favoritesIds) {
				if(favItem.productId == productId && favItem.sku.equals(sku)) {
					return favItem.id;
				}
			}
		}
		return FavoritesId.INVALID_FAVORITE_ID;
	}
	
	/**
	 * Does not check for duplicates. Adding the same product and SKU twice keeps two entries, and
	 * getFavoriteId then returns the first one's id.
	 */
	public void addToFavorites(int id, int productId, String sku) {
		favoritesIds.add(new FavoritesId(id, productId, sku));
	}
	
	/**
	 * Expects favoritesIds to be non-null. Removes only the first matching entry and returns true,
	 * or returns false when nothing matches.
	 */
	public boolean removeFromFavorites(int productId, String sku) {
		for(int i = 0; i < favoritesIds.size(); i++) {
			if(favoritesIds.get(i).productId == productId && favoritesIds.get(i).sku.equals(sku)) {
				favoritesIds.remove(i);
				return true;
			}
		}
		return false;
	}
	
	public static boolean favoriteIdExists(int id) {
		return id != FavoritesId.INVALID_FAVORITE_ID;
	}
	
	public int id;
	public String firstname;
	public String lastname;
	public String gender;
	public String email;
	public String telephone;
	public String fax;
	public String password;
	public int groupid;
	public int charityId;
	public int points;
	public int referrals;

	public List<Address> addresses = new ArrayList<Address>();
	public List<FavoritesId> favoritesIds = new ArrayList<User.FavoritesId>();
	public UserFavList favListId;
	public List<ShoppingItemsIds>  shoppingItemsIds;

	/**
	 * Expects an array and keeps only its first user. A null input or an empty array returns null.
	 */
	public static User fromJson(String userData) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<User>>(){}.getType();
		List<User> user = gson.fromJson(userData, listType);
		if (user != null && !user.isEmpty()) {
			return user.get(0);
		}
		return null;
	}
	
	public static List<Address> fromAddressJson(String jsonData){

		Gson gson = new Gson();
		Type listType = new TypeToken<List<Address>>(){}.getType();
		List<Address> userAddress = gson.fromJson(jsonData,listType);
		return userAddress;
	}
	
	public static List<FavoritesId> fromFavProductListJson(String jsonData) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<FavoritesId>>(){}.getType();
		List<FavoritesId> favoritesIds = gson.fromJson(jsonData,listType);
		return favoritesIds;
	}

	/**
	 * Writes the whole user, nested lists included. With Gson's defaults, null fields are left
	 * out.
	 */
	public String toJson() {
		Gson gson = new Gson();
		String json = gson.toJson(this);
		return json;
	}
	
	public String toUserAddressJson() {
		Gson gson =  new Gson();
		String json = gson.toJson(addresses);
		return json;
	}
	
	public String toFavProductListJson() {
		Gson gson = new Gson();
		String json = gson.toJson(favoritesIds);
		return json;
	}

	public static List<ShoppingItemsIds> fromShoppingItemsJson(String json) {
		Gson gson =  new Gson();
		Type listType = new TypeToken<List<ShoppingItemsIds>>(){}.getType();
		List<ShoppingItemsIds> userShoppingItemsIds = gson.fromJson(json,listType);
		return userShoppingItemsIds;
	}
	public String toShoppingItemsJson() {
		Gson gson = new Gson();
		String json = gson.toJson(shoppingItemsIds);
		return json;
	}
}
