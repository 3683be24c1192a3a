/*
 * Parses the merchant list JSON into read-only objects whose fields only Gson's reflection sets,
 * the same way CategoryItem parses categories.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * A merchant, the top-level category. Gson fills id, name and image from JSON keys of the same
 * names. Serializable because it is passed as an Intent extra.
 */
public class Merchant implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String image;

	/**
	 * Gson's list is an ArrayList, so callers may cast the result to one.
	 */
	public static List<Merchant> fromJson(String json) {
		Gson gson = new Gson();
		// The TypeToken subclass carries List<Merchant> past erasure, so each element is a
		// Merchant rather than a generic map; a null json string returns null instead of a list.
		Type listType = new TypeToken<List<Merchant>>(){}.getType();
		List<Merchant> merchants = gson.fromJson(json, listType);
		return merchants;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
