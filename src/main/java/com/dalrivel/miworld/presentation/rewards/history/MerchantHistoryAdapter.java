/*
 * Binds merchant history rows to a list: each row shows the entry's image loaded through the
 * Universal Image Loader with a default product icon as fallback, its name and its points. Rows
 * come from a list the adapter keeps itself, which callers fill through getItems() and then
 * refresh with notifyDataSetChanged(); getCount, getItem and getView all read that list rather
 * than the ArrayAdapter's own storage.
 */
package com.dalrivel.miworld.presentation.rewards.history;

import android.content.Context;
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
import com.dalrivel.miworld.model.datastructure.MerchantHistory;
import com.dalrivel.miworld.presentation.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class MerchantHistoryAdapter extends ArrayAdapter<MerchantHistory> {

	private List<MerchantHistory> mMerchantHistory;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;

	public MerchantHistoryAdapter(Context context) {
		super(context, R.layout.view_product);
		getContext().getResources().getDrawable(
				R.drawable.bg_product_logo_list).getMinimumWidth();
		// Shared display options: the default product icon shows while loading, for an empty URI
		// and on failure, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		        .showImageOnLoading(R.drawable.ic_product_default)
				.showImageForEmptyUri(R.drawable.ic_product_default)
				.showImageOnFail(R.drawable.ic_product_default).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.build();
	}
	
	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// Counts the adapter's own list, so items added through getItems() become visible after
		// notifyDataSetChanged().
		return getItems().size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Recycled rows reuse the ViewHolder stored in their tag, so the view lookups run only
		// when a row is first inflated.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.view_merchant_history,
					parent, false);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(getItem(position).image,
				holder.ivLogo, options, animateFirstListener);
		holder.tvTitle.setText(getItem(position).name);
		holder.tvPoints.setText(String.valueOf(getItem(position).points));
		return convertView;
	}

	@Override
	public MerchantHistory getItem(int position) {
		return getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * @return the mMerchantHistory
	 */
	public List<MerchantHistory> getItems() {
		// Created lazily, so the list is never null and an adapter with no added items reports a
		// count of zero.
		if (mMerchantHistory == null) {
			mMerchantHistory = new ArrayList<MerchantHistory>();
		}
		return mMerchantHistory;
	}

	static class ViewHolder {
		ImageView ivLogo;
		TextView tvTitle;
		TextView tvPoints;

		public ViewHolder(View v) {
			ivLogo = (ImageView) v.findViewById(R.id.image_logo);
			tvTitle = (TextView) v.findViewById(R.id.text_product_name);
			tvPoints = (TextView) v.findViewById(R.id.text_price);
		}
	}

}
