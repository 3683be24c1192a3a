/*
 * Reads the approval URL from a JSON array response and can write itself back as a one-field JSON
 * object.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PaypalResponse {
	public String approvalUrl;
	
    // The response is a JSON array; only its first element is used.
    public static PaypalResponse fromJson(String json) {
    	Gson gson = new Gson();
		Type listType = new TypeToken<List<PaypalResponse>>(){}.getType();
		List<PaypalResponse> paypalResponse = gson.fromJson(json, listType);
		// An empty array makes get(0) throw IndexOutOfBoundsException.
		return paypalResponse.get(0);
    }
    
    /**
     * Emits a single object, not the array that fromJson reads.
     */
    public String toJson() {
    	Gson gson = new Gson();
		return gson.toJson(this);
    }
}
