/*
 * Parses a JSON array into category objects and exposes their fields read-only, since only Gson's
 * reflection ever sets id, name and image.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * One product category of a merchant. Gson fills id, name and image from JSON keys of the same
 * names. Serializable because it is passed as an Intent extra.
 */
public class CategoryItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String image;

	public static List<CategoryItem> fromJson(String json) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic element type that erasure would lose,
		// so elements come back as CategoryItem rather than Gson's maps; a null json string makes
		// fromJson return null rather than an empty list.
		Type listType = new TypeToken<List<CategoryItem>>(){}.getType();
		List<CategoryItem> categories = gson.fromJson(json, listType);
		return categories;
	}

	public int getCategoryId() {
		return id;
	}

	public String getCategoryName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
