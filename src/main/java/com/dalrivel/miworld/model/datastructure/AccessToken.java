package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson fills this from JSON, matching each field to the JSON key of the same name.
 */
public class AccessToken {
	public String accessToken;
	
    // The response is a JSON array; only its first element is used.
    public static AccessToken fromJson(String json) {
    	Gson gson = new Gson();
		Type listType = new TypeToken<List<AccessToken>>(){}.getType();
		// A null result or an empty array makes the get(0) below throw.
		List<AccessToken> accessToken = gson.fromJson(json, listType);
		return accessToken.get(0);
    }
    
    public String toJson() {
    	Gson gson = new Gson();
		return gson.toJson(this);
    }
}
