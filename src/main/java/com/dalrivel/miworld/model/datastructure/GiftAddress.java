/*
 * Plain record of a gift delivery address tied to a customer id.
 */
package com.dalrivel.miworld.model.datastructure;

public class GiftAddress {
	public int id;
	public String countryid ;
	public String regionid ;
	public String city ;
	public String street ;
	public String postcode;
	public String name;
	public int customerId;
	public GiftAddress() {
		
	}
	
}
