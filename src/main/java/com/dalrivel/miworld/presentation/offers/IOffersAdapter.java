/*
 * Contract through which the offers controller hands a click listener to the offers adapter it
 * creates.
 */
package com.dalrivel.miworld.presentation.offers;

import android.view.View;

public interface IOffersAdapter {

	public View.OnClickListener getOnClickListener();

}
