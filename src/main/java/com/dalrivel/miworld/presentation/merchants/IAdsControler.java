/*
 * Callbacks from the ads controller to its view, covering page selection and load outcomes.
 */
package com.dalrivel.miworld.presentation.merchants;

public interface IAdsControler {
	

	public void onPageSelected(int postion);
	public void onAdsStart();
	public void onLoadSuccess();
	public void onFaliure(String error);
	public void noContent();

}
