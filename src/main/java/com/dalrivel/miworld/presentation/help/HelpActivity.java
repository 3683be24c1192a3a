/*
 * Shows a swipeable help carousel: onCreate attaches a HelpPagerAdapter to the ViewPager and hands
 * that pager to a CirclePageIndicator, which tracks the current page. The adapter's constructor
 * loads four local bitmaps into the activity's helpImages list. That list then sets the page count
 * and supplies each page's image. Each page is an inflated layout whose root view also serves as
 * the pager's key object for that page.
 */
package com.dalrivel.miworld.presentation.help;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;
import com.dalrivel.utils.ImgUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class HelpActivity extends BaseActivity {

	private CirclePageIndicator mCirclePageIndicator;
	private ViewPager vPager;
	private PagerAdapter pagerAdapter;
	/**
	 * Filled once by the adapter constructor, so positions 0 to 3 map to pages in load order.
	 */
	private ArrayList<Bitmap> helpImages;

	private final String HELP_01 = "help_1";
	private final String HELP_02 = "help_2";
	private final String HELP_03 = "help_3";
	private final String HELP_04 = "help_4";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		setTitle(R.string.s_help);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The adapter is built before setAdapter, so helpImages is already filled when the pager
		// first asks for the count.
		pagerAdapter = new HelpPagerAdapter();
		vPager = (ViewPager) findViewById(R.id.help_viewpager);
		vPager.setAdapter(pagerAdapter);
		mCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mCirclePageIndicator.setViewPager(vPager);
	}

	public class HelpPagerAdapter extends PagerAdapter {

		private LayoutInflater mInflater;

		public HelpPagerAdapter() {
			super();

			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			helpImages = new ArrayList<Bitmap>();

			helpImages.add(ImgUtils.loadImageFromLocal(HelpActivity.this,
					HELP_01, 721, 1281, new BitmapFactory.Options()));
			helpImages.add(ImgUtils.loadImageFromLocal(HelpActivity.this,
					HELP_02, 721, 1281, new BitmapFactory.Options()));
			helpImages.add(ImgUtils.loadImageFromLocal(HelpActivity.this,
					HELP_03, 721, 1281, new BitmapFactory.Options()));
			helpImages.add(ImgUtils.loadImageFromLocal(HelpActivity.this,
					HELP_04, 721, 1281, new BitmapFactory.Options()));
		}

		@Override
		public int getCount() {
			return helpImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// This works because instantiateItem returns the page view itself as its key.
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key is the view added in instantiateItem, so it can be detached directly.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View imageLayout = mInflater.inflate(R.layout.view_help_preview,
					container, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image_preview);
			// position indexes helpImages directly, so it must stay below getCount.
			imageView.setImageBitmap(helpImages.get(position));
			container.addView(imageLayout, 0);
			return imageLayout;
		}

	}

}
