package com.pinterest.pinit;

/**
 * Stand-in for the unserved Pinterest pinit SDK: the callbacks of a pin. Each does nothing until
 * overridden.
 */
public class PinItListener {

	public void onStart() {
	}

	public void onComplete(boolean completed) {
	}

	public void onException(Exception e) {
	}
}
