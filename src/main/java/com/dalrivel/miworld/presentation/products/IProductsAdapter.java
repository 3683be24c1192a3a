/*
 * Supplies the click listener that product rows attach to their remove buttons.
 */
package com.dalrivel.miworld.presentation.products;

import android.view.View;

public interface IProductsAdapter {
	
	public View.OnClickListener getOnClickListener();
}
