/*
 * Observer for adapter rows: supplies the button click listener and hears selection changes.
 */
package com.dalrivel.miworld.presentation.shopping;

import android.view.View;

public interface IShoppingListAdapter
{
	View.OnClickListener getOnClickListener();
	void onSelectItem();
}
