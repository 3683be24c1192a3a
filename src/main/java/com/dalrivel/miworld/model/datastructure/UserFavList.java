/*
 * Holds a favorites list id with its customer id. It can be read with Gson from either a JSON
 * array or a single object, and written back as one object.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class UserFavList implements Serializable{

	private static final long serialVersionUID = 1L;
	public int id;
	public int customerid;

	public UserFavList(int id, int customerid) {
		this.id = id;
		this.customerid = customerid;
	}

	public static UserFavList fromJsonArray(String userData) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<UserFavList>>() {
		}.getType();
		List<UserFavList> userFavList = gson.fromJson(userData, listType);
		// Returns only the first element. An empty array throws IndexOutOfBoundsException, and a
		// null input leaves a null list whose get call throws NullPointerException.
		return userFavList.get(0);
	}

	public static UserFavList fromJsonObject(String userData) {
		Gson gson = new Gson();
		UserFavList favoriteListId = gson.fromJson(userData, UserFavList.class);
		return favoriteListId;
	}

	public String toJson() {
		Gson gson = new Gson();
		String json = gson.toJson(this);
		return json;
	}

}
