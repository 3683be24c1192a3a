/*
 * Checks a string against one fixed email regular expression, using matches() so the whole text
 * must fit, not just a part of it.
 */
package com.dalrivel.utils.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailValidation {
	private static Pattern pattern;
	private static Matcher matcher;

	private static final String EMAIL_PATTERN = "[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+";

	/**
	 * True for a whole string of the form local@domain with at least one dot in the domain, such
	 * as a@b.c; false for empty text or anything else.
	 */
	public static boolean check_email(final String email) {
		// Compiles the pattern anew on every call and keeps both it and the matcher in static
		// fields shared by all callers.
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(email);
		return matcher.matches();
	}
}
