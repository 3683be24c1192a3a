/*
 * Callbacks a profile screen receives: failure messages, loaded charities, validation failures,
 * progress display and a successful edit.
 */
package com.dalrivel.miworld.presentation.profile;

import com.dalrivel.miworld.model.datastructure.Validation;

import java.util.List;

public interface IProfileController {
	
	public void Onfailure(String msg);
	
	public void OnLoadCharities();
	
	public void onValidate(List<Validation> failureList);
	
	public void showProgress(boolean show);
	
	public void onEditSuccess();

}
