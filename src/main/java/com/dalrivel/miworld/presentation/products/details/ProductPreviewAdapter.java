/*
 * Builds a fixed list of image URLs at construction and lets a ViewPager page through it:
 * instantiateItem inflates an ImageView, starts its load, wires a tap to UIManager's zoom screen
 * and adds it to the pager, and destroyItem removes it again. The list never changes afterwards,
 * so getCount stays constant.
 */
package com.dalrivel.miworld.presentation.products.details;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.ProductBase;
import com.dalrivel.miworld.presentation.UIManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter showing one page per gallery image of a product, or its main image when it has no
 * gallery. A tap on a page opens its image zoomed.
 */
public class ProductPreviewAdapter extends PagerAdapter {

	Context mContext;
	List<String> mImages;
	LayoutInflater mInflater;
	DisplayImageOptions options;

	public ProductPreviewAdapter(Context ctx, ProductBase product) {

		mContext = ctx;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null product shows no pages.
		mImages = new ArrayList<String>();
		if (product != null) {
			if (product.imageGallery != null && !product.imageGallery.isEmpty()) {
				mImages.addAll(product.imageGallery);
			} else {
				// A product with no gallery still gets exactly one page, even when image is null;
				// a null URL shows the empty-URI drawable.
				mImages.add(product.image);
			}
		}
		// A missing or failed image URI shows the default product drawable.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_product_default).showImageOnFail(R.drawable.ic_product_default)
		.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
	}

	@Override
	public int getCount() {

		return mImages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		// Inflated with no parent because the pager container is added to explicitly below; the
		// view is not attached twice.
		ImageView imageView = (ImageView) mInflater.inflate(R.layout.view_product_preview, null);

		ImageLoader.getInstance().displayImage(mImages.get(position), imageView, options);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured as final, so each page zooms its own URL no matter which
				// page is on screen later.
				UIManager.getInstance().startZooming(mContext, mImages.get(position));
			}
		});

		container.addView(imageView);

		// The view itself is the page key, which isViewFromObject compares by identity.
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		// Removes exactly the object instantiateItem returned, keeping the pager's children in
		// step with the pages it tracks.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

	/**
	 * Told the page in view by the pager's listener. Nothing needs it: a tap zooms the page tapped,
	 * which is that page.
	 */
	public void setSelectedImagePosition(int position) {
	}
}
