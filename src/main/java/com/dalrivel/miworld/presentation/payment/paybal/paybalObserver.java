/*
 * Callbacks for reporting a PayPal approval URL, a failure and the progress state.
 */
package com.dalrivel.miworld.presentation.payment.paybal;

public interface paybalObserver {
	public void onSuccess(String approvalUrl);
	public void onfailure();
	public void showProgress(boolean show);
}
