/*
 * Builds the action pane for a shopping item with buy-now, remove and wishlist buttons, all wired
 * to one controller that handles their clicks. When a user is cached, the wishlist button shows
 * the checked favorite icon if that user already has a favorite for this product and SKU. The
 * model must be read from the intent before getController runs, because the controller keeps the
 * model it is built with.
 */
package com.dalrivel.miworld.presentation.shopping.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.ShoppingItemModel;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;

public class ShoppingItemInfoFragment extends Fragment
{

    private ShoppingItemModel                              mShoppingItemModel;

    private Button                                         mBtnBuyNow,
    													   mBtnRemove,
    													   mBtnFav;

    private ShoppingItemInfoFragmentController             mController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_shopping_item_info,
                container, false);
        
        // Must come before any getController call below, since the controller is constructed with
        // this model.
        mShoppingItemModel = (ShoppingItemModel) getActivity().getIntent().getSerializableExtra(
                UIManager.EXTRA_SHOPPING_ITEM_MODEL);
        
        mBtnBuyNow = (Button) view.findViewById(R.id.button_buy_now);
        mBtnRemove = (Button) view.findViewById(R.id.button_remove);
        mBtnFav    = (Button) view.findViewById(R.id.button_wishlist);

        mBtnBuyNow.setOnClickListener(getController());
        mBtnRemove.setOnClickListener(getController());
        
    	// With no cached user, the favorite check is skipped and the button keeps the icon from
    	// its layout.
    	User user = LocalSharedPrereference.getInstance(getActivity()).getUser();
		
    	if(user != null)
        {
            int favoriteId = user.getFavoriteId(mShoppingItemModel.getProductId(),
                    mShoppingItemModel.getSku());
            // getFavoriteId looks up an id for the product and SKU pair, and favoriteIdExists
            // decides whether that id stands for a stored favorite.
            boolean isFavorite = User.favoriteIdExists(favoriteId);
            if (isFavorite)
            {
                // Only the top drawable is set; the zeros leave left, right and bottom empty.
                mBtnFav.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.drawable.selector_favorite_checked, 0, 0);
            }
        }

        mBtnFav.setOnClickListener(getController());

        return view;
    }

    /**
     * Created once, so all three buttons share this instance and the model it holds.
     */
    public ShoppingItemInfoFragmentController getController()
    {
        if (mController == null)
        {
            mController = new ShoppingItemInfoFragmentController(getActivity(), mShoppingItemModel);
        }
        return mController;
    }
}
