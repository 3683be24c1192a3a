/*
 * Callback interface with two methods, each receiving the Command concerned.
 */
package com.dalrivel.miworld.dataprovider;

import com.dalrivel.miworld.business.webservices.commands.Command;

public interface DataRequestor {
	void onStart(Command cmd);
	
	void onFinish(Command cmd);
}
