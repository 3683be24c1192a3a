/*
 * Keeps the attributes adapter for the description fragment. The adapter is created once, from the
 * context given at construction, and returned on every later call.
 */
package com.dalrivel.miworld.presentation.shopping.details;

import android.content.Context;

import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;
import com.dalrivel.miworld.presentation.products.attribute.AttributesAdapter;

public class ShoppingItemDescriptionFragmentController extends
        BaseActivityController
{

    private AttributesAdapter               mProductAttributesAdapter;

    public ShoppingItemDescriptionFragmentController(Context context)
    {
        setContext(context);
    }

    /**
     * On the first call the adapter is built with getContext(), which the constructor has already
     * set.
     */
    public AttributesAdapter getAttributesAdapter()
    {
        if (mProductAttributesAdapter == null)
        {
            mProductAttributesAdapter = new AttributesAdapter(getContext());
        }

        return mProductAttributesAdapter;
    }
}
