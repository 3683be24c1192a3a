/*
 * Backs the attribute picking list. It lazily builds an AttributeDetailsAdapter over the list it
 * was given. When a row is tapped, it saves that row's option name and id to the default shared
 * preferences and then leaves the screen through the back action.
 */
package com.dalrivel.miworld.presentation.products.attribute;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.dalrivel.miworld.model.datastructure.ProductBase.Attribute;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;

import java.util.ArrayList;

public class AttributesController extends BaseActivityController implements AdapterView.OnItemClickListener {
    private ArrayList<Attribute>   attributes;
    private AttributeDetailsAdapter mAdapter;
    private SharedPreferences      mPrefs;

    public AttributesController(Context c, ArrayList<Attribute> attributes) {
        setContext(c);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        this.attributes = attributes;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // commit writes synchronously, so both values are stored before onBackPressed runs. The
        // context given to the constructor must be an Activity for the cast that follows.
        mPrefs.edit()
                .putString("com.dalrivel.miworld.ATTRIBUTE_NAME", mAdapter.getItem(position).optionName)
                .putInt("com.dalrivel.miworld.ATTRIBUTE_ID", mAdapter.getItem(position).id)
                .commit();
        ((Activity) getContext()).onBackPressed();
    }

    /**
     * Creates the adapter on the first call; onItemClick depends on this having run, because
     * mAdapter is null until then.
     */
    public AttributeDetailsAdapter getAdapter() {
        if (mAdapter == null)
            mAdapter = new AttributeDetailsAdapter(getContext(), attributes);
        return mAdapter;
    }
}
