/*
 * Builds the description pane for a shopping item taken from the hosting activity's intent. It
 * shows the product text, a returnable or non-returnable label, the available quantity and, when
 * the item has selected attributes, a list of them. onCreateView inflates the layout, reads the
 * serialized model and fills the text views. It then passes the attribute list to an adapter owned
 * by the controller, which is created on first use.
 */
package com.dalrivel.miworld.presentation.shopping.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.ProductBase;
import com.dalrivel.miworld.model.datastructure.ShoppingItemModel;
import com.dalrivel.miworld.presentation.UIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShoppingItemDescriptionFragment extends Fragment
{
    /**
     * Read again from the activity intent on every onCreateView, so a recreated view shows the
     * same model.
     */
    private ShoppingItemModel shoppingItemModel;

    private ListView                                       mLvAttributes;
    private TextView                                       mTvInfo;
    private TextView                                        mReturnable;
    private TextView                                       mAvailableQuantity;

    /**
     * Created on the first getController call and kept for the fragment's life, so each view built
     * uses the same attributes adapter.
     */
    private ShoppingItemDescriptionFragmentController      mController;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_shopping_item_description,
                container, false);
        // The hosting activity's intent must carry the model under EXTRA_SHOPPING_ITEM_MODEL,
        // because every value shown below is read from it.
        shoppingItemModel = (ShoppingItemModel) getActivity().getIntent().getSerializableExtra(
                UIManager.EXTRA_SHOPPING_ITEM_MODEL);

        mTvInfo = (TextView) view.findViewById(R.id.text_product_info);
        mTvInfo.setText(shoppingItemModel.getProductOrDeal().getDescription());

        mReturnable = (TextView) view.findViewById(R.id.tv_retun);

        // Returnable items keep the layout's default text color with the returned label; other
        // items are drawn in dark gray with the unreturned label.
        if (shoppingItemModel.getProductOrDeal().returnable)
        {
            mReturnable.setText(getString(R.string.s_returned));
        }
        else
        {
        	mReturnable.setTextColor(getResources().getColor(R.color.c_dark_gray2));
        	mReturnable.setText(getString(R.string.s_unreturned));
        }

        mAvailableQuantity = (TextView) view.findViewById(R.id.txt_available);
        // The label and the count are joined by one space, so a label followed by " 5" appears
        // when five items are available.
        mAvailableQuantity.setText(getString(R.string.s_available_quantity) + " "
                + shoppingItemModel.getAvailableItemsCount());

        initAttributesMap(shoppingItemModel, view);

        return view;
    }


    /**
     * Returns the one controller for this fragment, built on the first call with the hosting
     * activity as its context.
     */
    public ShoppingItemDescriptionFragmentController getController()
    {
        if (mController == null)
        {
            mController = new ShoppingItemDescriptionFragmentController(getActivity());
        }

        return mController;
    }

    private void initAttributesMap(ShoppingItemModel shoppingItemModel,
            View view)
    {
        // With no selected attributes, the list view gets no adapter.
        if (shoppingItemModel.selectedAttributes != null)
        {
            Map<String, ProductBase.Attribute> attributes = new HashMap<String, ProductBase.Attribute>();
                   
            for (ProductBase.Attribute attribute : shoppingItemModel.selectedAttributes)
            {
               attributes.put(attribute.optionName, attribute);
            }
            // The model's own selectedAttributes list goes through a raw ArrayList cast, so at
            // runtime it must be an ArrayList.
            getController().getAttributesAdapter().setItems(
                    (ArrayList) shoppingItemModel.selectedAttributes);
            mLvAttributes = (ListView) view.findViewById(R.id.list_attributes);
            mLvAttributes.setAdapter(getController().getAttributesAdapter());
        }
    }
}
