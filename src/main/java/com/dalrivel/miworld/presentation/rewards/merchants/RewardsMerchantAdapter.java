/*
 * Binds merchant points entries to list rows, each with the merchant's image from the Universal
 * Image Loader using a default merchant icon as fallback, its name and its points formatted
 * through a string resource. Rows come from the adapter's own lazily created list, filled by
 * callers through getItems(); count, item lookup and views all read that list. Backgrounds
 * alternate by position between white and light gray.
 */
package com.dalrivel.miworld.presentation.rewards.merchants;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.MerchantsPoints;
import com.dalrivel.miworld.presentation.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class RewardsMerchantAdapter extends ArrayAdapter<MerchantsPoints> {

	private List<MerchantsPoints> mMerchants;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;

	public RewardsMerchantAdapter(Context context) {
		super(context, R.layout.view_rewards_merchant);
		getContext().getResources().getDrawable(
				R.drawable.bg_merchant_logo_list).getMinimumWidth();
		// The default merchant icon covers loading, empty URIs and failures; images are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
		        .showImageOnLoading(R.drawable.ic_merchant_default)
				.showImageForEmptyUri(R.drawable.ic_merchant_default)
				.showImageOnFail(R.drawable.ic_merchant_default).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		return getItems().size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.view_rewards_merchant,
					parent, false);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// White when the position is divisible by 3 or 4, light gray otherwise: positions 0, 3, 4,
		// 6, 8 and 9 are white, while 1, 2, 5, 7, 10 and 11 are gray. The color is set on every
		// bind because recycled rows would otherwise keep the previous row's background.
		if (position % 3 == 0 || position % 4 == 0) {
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundResource(R.color.bg_light_gray);
		}

		ImageLoader.getInstance().displayImage(getItem(position).image,
				holder.ivLogo, options, animateFirstListener);
		holder.tvTitle.setText(getItem(position).merchantName);
		// Points are passed as a format argument to s_point_count_fmt rather than shown as the raw
		// value.
		holder.tvPoints.setText(getContext().getString(
		        R.string.s_point_count_fmt, getItem(position).points));
		return convertView;
	}

	@Override
	public MerchantsPoints getItem(int position) {
		return getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * @return the mMerchants
	 */
	public List<MerchantsPoints> getItems() {
		if (mMerchants == null) {
			mMerchants = new ArrayList<MerchantsPoints>();
		}
		return mMerchants;
	}

	static class ViewHolder {
		ImageView ivLogo;
		TextView tvTitle;
		TextView tvPoints;

		public ViewHolder(View v) {
			ivLogo = (ImageView) v.findViewById(R.id.image_logo);
			tvTitle = (TextView) v.findViewById(R.id.text_title);
			tvPoints = (TextView) v.findViewById(R.id.text_price);
		}
	}
}
