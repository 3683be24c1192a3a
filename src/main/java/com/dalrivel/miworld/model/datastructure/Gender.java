/*
 * Fixes two spinner entries whose declaration order matters; Gender.values() fed to a spinner
 * shows Male then Female through toString.
 */
package com.dalrivel.miworld.model.datastructure;

/**
 * The gender spinner labels. The order is the code sent for a user: position 0 is "1", position 1
 * is "2".
 */
public enum Gender {

	STRING_MALE("Male"), STRING_FEMALE("Female");

	private final String text;

	private Gender(String text) {
		this.text = text;
	}

	/**
	 * Returns the label rather than the constant name.
	 */
	@Override
	public String toString() {
		return this.text;
	}
}
