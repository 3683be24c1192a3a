package com.dalrivel.miworld.presentation.payment.reciept;

/**
 * Callbacks from ShipmentController to the view that shows the shipment info.
 */
public interface IShipmentController {

	/**
	 * Receives the points of the first entry in the total-points response.
	 */
	public void onSuccess(int points);
	public void onfailure();
	public void showProgress(boolean show);
}
