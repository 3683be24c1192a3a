/*
 * Holds one charity's id and name, and can parse a JSON array of charities into a list with Gson.
 * A lazily created shared instance carries the full list. Lookups by id read that shared instance,
 * not the object they are called on. So getInstance must have run and setCharities must have
 * stored a list before getCharityIndex or getName is used.
 */
package com.dalrivel.miworld.model.datastructure;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class CharityItem implements Serializable, Comparable<CharityItem> {
    private static final long serialVersionUID = 1L;
	 
	private int id;
	private String charityName;
	private static CharityItem sInstance = null;
	 
	List<CharityItem> mCharityItems;
	  
	
	 /**
	  * Gson matches the JSON keys "id" and "charityName" to the fields of the same name.
	  */
	 public static List<CharityItem> fromJson(String json) {
	    	Gson gson = new Gson();
			Type listType = new TypeToken<List<CharityItem>>(){}.getType();
			List<CharityItem> charities = gson.fromJson(json, listType);
			return charities;

	    }
	  
	
	   
	 public int getCharityId() {
			return id;
		}
		public void setCharityId(int charityId) {
			this.id = charityId;
		}
	 
	 public String getCharityName() {
			  return charityName;
			 }
	 public void setCharityName(String charityName) {
			  this.charityName = charityName;
			 }
	 public static CharityItem getInstance(Context context) {
	  if (sInstance == null) {
		  sInstance = new CharityItem();
		 
		  try{
		  sInstance.mCharityItems =   sInstance.getCharities();
		 
		  
		  
		  }
		  catch(Exception e){
			 
		  }
		   
		  
	 }
	  return sInstance;
	 }
	 public List<CharityItem> getCharities() {
			
		 	
		 	return mCharityItems;
	  
	 	}
	 public void setCharities(List<CharityItem> items) {
		    
 		mCharityItems = items;
 	}
	  

	 /**
	  * Scans the shared instance's list in order and returns the first position whose id matches,
	  * or -1 when none does.
	  */
	 public int getCharityIndex(int id){
	  int index  = -1;
	  for (int i=0; i<sInstance.mCharityItems.size();i++){
	   if(sInstance.mCharityItems.get(i).id ==id) { index = i;break;}
	  }
	  return index;
	 }
	 
	 /**
	  * Same linear search as getCharityIndex, but it returns the matching name, or an empty string
	  * when the id is absent.
	  */
	 public String getName(int id){
		 String name = "";
		  for (int i=0; i<sInstance.mCharityItems.size();i++){
		   if(sInstance.mCharityItems.get(i).id ==id) {name = (sInstance.mCharityItems.get(i).getCharityName());break;}
		  }
		  return name;
		 }
	 /**
	  * Every pair compares equal, so a stable sort leaves the list in its existing order.
	  */
	 public int compareTo(CharityItem another) {
		return 0;
	}
	}
