/*
 * Shows the ads carousel: a ViewPager backed by the controller's adapter, a circle indicator
 * beneath it, and a timer that advances the pager while the fragment is resumed. The controller is
 * created lazily with the host activity and this fragment as its observer. It reports page
 * selections and successful loads, and both re-sync the indicator.
 */
package com.dalrivel.miworld.presentation.merchants;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrivel.miworld.R;
import com.viewpagerindicator.CirclePageIndicator;

public class AdsFragment extends Fragment implements IAdsControler {

	ViewPager mAdsPager;
	AdsController mAdsContorller;
	CirclePageIndicator mCirclePageIndicator;
	private final int ADS_AUTO_SCROLL_DELAY = 5000;
	private Thread pageIncrementThread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View adsView = inflater.inflate(R.layout.fragment_ads, container, false);

		intViews(adsView);
		return adsView;
	}

	private void intViews(View view) {

		mAdsPager = (ViewPager) view.findViewById(R.id.ads_viewPager_products);
		mCirclePageIndicator = (CirclePageIndicator) view
				.findViewById(R.id.ads_circlepageindicator);
		// The controller is created here on first use, which also sends the first ads request.
		mAdsPager.setAdapter(getController().getAdsAdapter());
		mAdsPager.setOnPageChangeListener(getController());
		mCirclePageIndicator.setOnTouchListener(null);
		mCirclePageIndicator.setViewPager(mAdsPager,0);

	}

	public void enableAdsAutoScroll(boolean enable) {

		if (pageIncrementThread == null) {
			// The Thread is never started. It only serves as the Runnable posted to the indicator,
			// so run() executes on the UI thread.
			pageIncrementThread = new Thread() {

				@Override
				public void run() {
					// increment for the page index, using the modulus to reset
					// to the
					// first page when the last page is reached
					int currentItem = mAdsPager.getCurrentItem();
					int maxItems = mAdsPager.getAdapter().getCount();

					if (maxItems != 0) {

						// Wraps around: with 3 pages and page 2 showing, (2 + 1) % 3 = 0 returns
						// to the first page.
						mAdsPager.setCurrentItem((currentItem + 1) % maxItems,
								true);

					} else {
						mAdsPager.setCurrentItem(0, true);
					}
					// schedule the next jamp
					mCirclePageIndicator.postDelayed(pageIncrementThread,
							ADS_AUTO_SCROLL_DELAY);
				}
			};
		}

		// remove any existing no added yet callbacks to the
		// update page runnable
		mCirclePageIndicator.removeCallbacks(pageIncrementThread);

		// start the timer if necessary
		if (enable) {
			// Because any pending tick was removed just above, enabling twice still leaves only
			// one tick scheduled, every 5000 ms.
			mCirclePageIndicator.postDelayed(pageIncrementThread,
					ADS_AUTO_SCROLL_DELAY);
		}
	}

	@Override
	public void onPause() {
		enableAdsAutoScroll(false);
		super.onPause();
	}

	@Override
	public void onResume() {
		enableAdsAutoScroll(true);
		super.onResume();
	}

	@Override
	public void onAdsStart() {

	}

	@Override
	public void onFaliure(String error) {

	}

	@Override
	public void noContent() {

	}

	@Override
	public void onPageSelected(int postion) {
		
		// Re-attaching the pager at the new position moves the indicator's highlighted circle.
		mCirclePageIndicator.setViewPager(mAdsPager,postion);
		
	}

	public AdsController getController() {
		if (mAdsContorller == null)
			mAdsContorller = new AdsController(getActivity(), this);
		return mAdsContorller;
	}

	@Override
	public void onLoadSuccess() {
		mCirclePageIndicator.notifyDataSetChanged();
	}

}
