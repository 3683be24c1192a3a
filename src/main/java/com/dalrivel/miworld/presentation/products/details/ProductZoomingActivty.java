/*
 * Reads one image URL from the launching Intent under UIManager.ExtraImgUrl and has the shared
 * ImageLoader draw it into the layout's image view, with the same default drawable and caching as
 * the preview pager.
 */
package com.dalrivel.miworld.presentation.products.details;

import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

/**
 * Shows one product image, given by URL in its extras, over the whole screen.
 */
public class ProductZoomingActivty extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_zooming);

		// A missing or failed image URI shows the default product drawable.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_product_default)
				.showImageOnFail(R.drawable.ic_product_default)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
		// A missing extra gives null, which ImageLoader treats as an empty URI, showing the
		// default drawable; setContentView must come first so findViewById finds the view.
		ImageLoader.getInstance().displayImage(
				getIntent().getStringExtra(UIManager.ExtraImgUrl),
				(ImageView) findViewById(R.id.image_zoom), options);
	}
}
