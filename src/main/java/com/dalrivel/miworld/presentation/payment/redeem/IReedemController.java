/*
 * Callbacks through which a redeem screen hears of failure, success, validation and progress.
 */
package com.dalrivel.miworld.presentation.payment.redeem;

public interface IReedemController {
	void OnFailure(String message);

	public void onSuccess();

	public void onValidate();

	void showProgress(boolean show);

}
