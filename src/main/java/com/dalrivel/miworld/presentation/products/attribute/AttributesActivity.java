/*
 * Hosts the attribute picker screen by inflating its layout on top of the base activity setup.
 */
package com.dalrivel.miworld.presentation.products.attribute;

import android.os.Bundle;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class AttributesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attributes);
    }
}
