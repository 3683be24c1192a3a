/*
 * Holds one instant-search suggestion, a name with an id. It parses a JSON array of such
 * suggestions into a list with Gson.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class InstantSearchResult {
	public String name;
	public int id;
	
	public InstantSearchResult() {
    }
		
	public static List<InstantSearchResult> fromJson(String json) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<InstantSearchResult>>(){}.getType();
		List<InstantSearchResult> results = gson.fromJson(json, listType);
		return results;
	}
}
