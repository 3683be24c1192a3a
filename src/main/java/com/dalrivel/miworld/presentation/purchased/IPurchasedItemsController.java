/*
 * Callbacks a view receives when a purchased-items load starts and finishes.
 */
package com.dalrivel.miworld.presentation.purchased;

public interface IPurchasedItemsController {

	public void onStartLoad();
	public void onPerchasedItemsFinish(int error);
}
