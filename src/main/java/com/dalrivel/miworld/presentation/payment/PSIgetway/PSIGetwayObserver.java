/*
 * Callbacks through which the payment controller reports progress and outcome.
 */
package com.dalrivel.miworld.presentation.payment.PSIgetway;

public interface PSIGetwayObserver {
	public void showProgress(boolean visible);
	public void onSuccess();
	public void onFailure();
}
