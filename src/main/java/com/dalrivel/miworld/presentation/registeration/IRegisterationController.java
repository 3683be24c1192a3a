/*
 * Callbacks through which registration work reports progress, success, failure, loaded charities
 * and server validation errors back to its screen.
 */
package com.dalrivel.miworld.presentation.registeration;

import com.dalrivel.miworld.model.datastructure.Validation;

import java.util.List;

public interface IRegisterationController 
{
	void onRegisterationSuccess();
	void Onfailure(String message);
	void showProgress(boolean show);
	void OnLoadCharities();
	void onValidate(List<Validation> validationItems);
}
