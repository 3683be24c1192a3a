package com.dalrivel.miworld.presentation.products.details;

/**
 * Observer through which the controller updates the screen after commands run.
 */
public interface IProductDetailsController {
	/**
	 * This function is called by the controller to show the progress dailog
	 * @param display true to show the dialog, otherwise false
	 */
	void showProgress(boolean display);
	/**
	 * Update the favourites button 
	 */
	void updateFavouritesButton();
}
