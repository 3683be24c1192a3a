/*
 * Builds the attribute picker from the launching intent: the product, the option name to pick for,
 * and the id already chosen. initAttributes keeps only those product attributes whose option name
 * matches. The controller and its adapter share that same list object. When the chosen id appears
 * among the kept attributes, its row is marked as checked.
 */
package com.dalrivel.miworld.presentation.products.attribute;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.ProductBase;
import com.dalrivel.miworld.model.datastructure.ProductBase.Attribute;

import java.util.ArrayList;
import java.util.HashMap;

public class AttributesFragment extends Fragment {
    private ListView                      mLvAttributes;
    private AttributesController          mController;
    private ProductBase                   mProduct;
    private HashMap<String, Attribute>    mAttributes;
    private ArrayList<Attribute>          attributes;
    private String                        mAttributeName;
    private int                           mSelectedAttributeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attributes, container, false);
        mLvAttributes = (ListView) view.findViewById(R.id.list_attributes);
        mProduct = (ProductBase) getActivity().getIntent().getSerializableExtra("com.dalrivel.miworld.PRODUCT");
        mAttributeName = getActivity().getIntent().getStringExtra("com.dalrivel.miworld.ATTRIBUTE_NAME");
        // Id 0 is used when the extra is absent.
        mSelectedAttributeId = getActivity().getIntent().getIntExtra("com.dalrivel.miworld.ATTRIBUTE_ID", 0);
        
        // Must run before the getController calls that follow, because the controller keeps
        // whatever list reference exists when it is first created, and before initAttributes that
        // reference is null.
        initAttributes();
        mLvAttributes.setAdapter(getController().getAdapter());
        mLvAttributes.setOnItemClickListener(getController());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    public AttributesController getController() {
        if (mController == null) {
            mController = new AttributesController(getActivity(), attributes);
        }
        return mController;
    }
    
    private void initAttributes() {
        // When the product has no attributes, no list or map is built here.
        if (mProduct.attributes != null) {
            attributes = new ArrayList<Attribute>();
            mAttributes = new HashMap<String, Attribute>();
            for (int i = 0; i < mProduct.attributes.size(); i++) {
                Attribute attribute = mProduct.attributes.get(i);
                // mAttributeName must be non-null. mAttributes is keyed by title, so a later
                // attribute with the same title replaces the earlier one in the map, while both
                // stay in the list.
                if(attribute.optionName.compareToIgnoreCase(mAttributeName) == 0){
                    mAttributes.put(attribute.title, attribute);
                    attributes.add(attribute);
                    // The match was just appended, so it is the last entry. setSelectedAttribute
                    // scans for the shared option name and ends on that last index, for example
                    // index 2 when it is the third match. Creating the controller here passes in
                    // the list still being filled, so later matches still show.
                    if (attribute.id == mSelectedAttributeId) {
                        getController().getAdapter().setSelectedAttribute(attribute.optionName, attribute);
                        getController().getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

}
