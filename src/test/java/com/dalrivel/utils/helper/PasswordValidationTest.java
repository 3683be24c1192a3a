/*
 * Checks that PasswordValidation.validate accepts passwords of eight to ten characters and rejects
 * seven or eleven.
 */
package com.dalrivel.utils.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PasswordValidationTest {

	@Test
	public void acceptsEightToTenCharactersOnly() {
		assertTrue(PasswordValidation.validate("abcdefgh"));
		assertTrue(PasswordValidation.validate("abcdefghij"));
		assertFalse(PasswordValidation.validate("abcdefg"));
		assertFalse(PasswordValidation.validate("abcdefghijk"));
	}
}
