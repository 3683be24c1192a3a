/*
 * Callbacks a view receives when an order's item details start and finish loading.
 */
package com.dalrivel.miworld.presentation.purchased.details;

public interface IPurchasedItemDetailsController {

	public void onStartLoad();

	public void onDetailsFinished(int error);
}
