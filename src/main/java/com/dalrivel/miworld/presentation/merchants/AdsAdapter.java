/*
 * Feeds a ViewPager with one page per product, taken from a list that the controller fills in
 * place through getItems(). Each page is inflated from a layout and filled with the product's
 * name, description and formatted price. Its image is fetched by the Universal Image Loader
 * singleton, with a spinner shown while it loads. Tapping a page hands its product to the
 * IAdsAdapter observer, and the page view itself serves as the pager's key object.
 */
package com.dalrivel.miworld.presentation.merchants;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.ProductBase;

import java.util.ArrayList;
import java.util.List;

public class AdsAdapter extends PagerAdapter {

	Context mContext;
	/**
	 * Created lazily by getItems() and null until then; getCount treats null as zero pages.
	 */
	List<ProductBase> mAds;
	LayoutInflater mInflater;
	DisplayImageOptions options;
	IAdsAdapter mobserver;

	public AdsAdapter(Context ctx , IAdsAdapter observer) {

		mContext = ctx;
		mobserver=observer;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Shared by every page: the default product image for an empty URI or a failed load, disc
		// caching, exact scaling, 16-bit RGB_565 bitmaps and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_product_default).showImageOnFail(R.drawable.ic_product_default)
		.resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();

	}

	@Override
	public int getCount() {

		return mAds == null ? 0 : mAds.size();

	}

	public ProductBase getItem(int index) {

		// There is no bounds check, so an index outside the list throws, and so does any call made
		// before getItems() has created the list.
		return mAds.get(index);

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Inflated without a parent; the view is attached to the container by hand further down.
		final View itemView = mInflater.inflate(R.layout.ads_viewpager_item, null);

		assert itemView != null;

		ImageView adsImage;
		TextView adsTitleTxt,adsDescriptionTxt,adsPriceTxt;
		final ProgressBar adsImageProgress;
		adsImageProgress = (ProgressBar) itemView.findViewById(R.id.ads_item_progressBar);
		adsImage = (ImageView) itemView.findViewById(R.id.ads_item_imageView_adsimage);
		adsTitleTxt = (TextView) itemView.findViewById(R.id.text_product_name);
		adsDescriptionTxt =(TextView) itemView.findViewById(R.id.ads_item_textView_description);
		adsPriceTxt =(TextView) itemView.findViewById(R.id.text_price);

		// The product is held in a final local so that the click listener below opens the product
		// shown on this page.
		final ProductBase product = mAds.get(position);
		adsTitleTxt.setText(product.getName());
		adsDescriptionTxt.setText(product.getDescription());
		adsPriceTxt.setText(mContext.getString(R.string.s_price_fmt, product.price));

		// The progress bar appears when loading starts and is hidden again on both completion and
		// failure.
		ImageLoader.getInstance().displayImage(product.image, adsImage,options,new SimpleImageLoadingListener()
		{

			@Override
			public void onLoadingStarted(String imageUri, View view)
			{
				adsImageProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason)
			{
				adsImageProgress.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				adsImageProgress.setVisibility(View.GONE);

			}

		});
		itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			mobserver.onOpenProduct(product);
				
			}
		});

		// Adding this view and returning the same object is what lets isViewFromObject match pages
		// by identity.
		container.addView(itemView);

		return itemView;
	}



	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}
	/**
	 * Creates the list on first use so the controller can clear and refill it in place; the
	 * adapter keeps no separate copy.
	 */
	public List<ProductBase> getItems(){
		if(mAds==null){
			mAds=new ArrayList<ProductBase>();
		}
		return mAds;
	}

}
