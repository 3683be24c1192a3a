/*
 * Carries a points total and a first name. fromJson reads a list of these from a JSON array with
 * Gson and returns null for a null input.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class TotalPoints implements Serializable{
	private static final long serialVersionUID = 1L;
	public int points;
	public String firstname;
	public static List<TotalPoints> fromJson(String json){
		Gson gson = new Gson();
		Type listType = new TypeToken<List<TotalPoints>>(){}.getType();
		List<TotalPoints> totalPoints = gson.fromJson(json,listType);
		return totalPoints;
	}
	
	
	
}
