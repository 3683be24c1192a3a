/*
 * Callback through which the ads pager reports a tapped product.
 */
package com.dalrivel.miworld.presentation.merchants;

import com.dalrivel.miworld.model.datastructure.ProductBase;

public interface IAdsAdapter {

	public void onOpenProduct(ProductBase item);

}
