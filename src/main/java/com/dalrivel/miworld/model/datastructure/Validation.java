/*
 * Describes validation feedback: a named entry with a message, a field name and a list of
 * per-field errors. fromJson parses a list of these from a JSON array with Gson. The nested
 * UserValidation enum maps constants to form field keys as strings.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Validation {

	public String name;
	public String errorMessage;
	public String fieldName;
	/**
	 * Error here means the nested Validation.Error, which shadows java.lang.Error inside this
	 * class.
	 */
	public List<Error> errors;

	public class Error {
		public String errorMessage;
		public String fieldName;
	}

	public enum UserValidation {

		STRING_FNAME("firstname"), STRING_LNAME("lastname"), STRING_EMAIL(
				"email"), STRING_TELEPHONE("telephone"), STRING_GENDER("gender"), STRING_FAX(
				"fax"), STRING_POSTCODE("postcode"),STRING_STREET("street"), STRING_CITY(
																					"city"), STRING_PASSORD("password"), STRING_GIFTPOSTCODE(
																																"giftPostCode"), STRING_GIFTSTREET(
																																										"giftStreet"), STRING_GIFtCITY(
																																																	"giftCity");

		private final String text;

		private UserValidation(String text) {
			this.text = text;
		}

		/**
		 * Returns the field key rather than the constant name, so STRING_FNAME prints as firstname
		 * and STRING_GIFTPOSTCODE as giftPostCode.
		 */
		@Override
		public String toString() {
			return this.text;
		}
	}

	public static List<Validation> fromJson(String userValidationArry) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<Validation>>() {
		}.getType();
		List<Validation> validations = gson.fromJson(userValidationArry,
				listType);
		return validations;
	}
}
