/*
 * Accepts a password only if its whole length is 8 to 10 characters, since matches() must consume
 * the entire string.
 */
package com.dalrivel.utils.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidation {
	private static Pattern pattern;
	private static Matcher matcher;

	private static final String PASSWORD_PATTERN = "(.{8,10})";

	public static boolean validate(final String password) {
		pattern = Pattern.compile(PASSWORD_PATTERN);
		matcher = pattern.matcher(password);
		return matcher.matches();

	}
}
