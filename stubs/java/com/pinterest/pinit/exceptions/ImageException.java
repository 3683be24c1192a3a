package com.pinterest.pinit.exceptions;

/**
 * Stand-in for the unserved Pinterest pinit SDK: reported when a pin has no image URL.
 */
public class ImageException extends Exception {

	private static final long serialVersionUID = 1L;

	public ImageException(String message) {
		super(message);
	}
}
