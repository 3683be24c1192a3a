/*
 * Supplies the image pager adapter for the preview fragment. The adapter is built lazily from the
 * product or deal of the model given at construction and reused on later calls.
 */
package com.dalrivel.miworld.presentation.shopping.details;

import android.content.Context;

import com.dalrivel.miworld.model.datastructure.ShoppingItemModel;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;
import com.dalrivel.miworld.presentation.products.details.ProductPreviewAdapter;

public class ShoppingItemPreviewFragmentController extends BaseActivityController
{
    
    private ShoppingItemModel   mShoppingItemModel;
    private ProductPreviewAdapter mAdapter;
    
    public ShoppingItemPreviewFragmentController(Context context, ShoppingItemModel shoppingItemModel) {
        setContext(context);
        mShoppingItemModel = shoppingItemModel;
    }

    /**
     * The model is read only on the first call, when the adapter is built; later calls return that
     * same adapter.
     */
    public ProductPreviewAdapter getAdapter()
    {
        if (mAdapter == null) {
            mAdapter = new ProductPreviewAdapter(getContext(), mShoppingItemModel.getProductOrDeal());
        }
        
        return mAdapter;
    }
}
