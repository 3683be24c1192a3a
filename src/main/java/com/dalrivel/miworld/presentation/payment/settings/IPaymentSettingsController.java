/*
 * Callbacks through which a payment settings screen hears of failure, success, validation and
 * progress.
 */
package com.dalrivel.miworld.presentation.payment.settings;

public interface IPaymentSettingsController {

	void OnFailure(String message);

	public void onSuccess();

	public void onValidate();

	void showProgress(boolean show);

}
