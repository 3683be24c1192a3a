/*
 * Binds a caller-owned merchant list to rows showing a logo and a name. getView recycles rows
 * through a ViewHolder, then asks the shared ImageLoader to load the logo with the options built
 * once in the constructor and the fade-in listener. Because this same list backs ArrayAdapter, a
 * change made through getItems shows only after notifyDataSetChanged.
 */
package com.dalrivel.miworld.presentation.merchants;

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
import com.dalrivel.miworld.model.datastructure.Merchant;
import com.dalrivel.miworld.presentation.AnimateFirstDisplayListener;

import java.util.List;

/**
 * Lists merchants with their logo and name. The list given to the constructor is the one shown, so
 * callers change it through getItems().
 */
public class MerchantsAdapter extends ArrayAdapter<Merchant> {

	private List<Merchant> mMerchants;
	/**
	 * One listener per adapter, but the record of shown URIs it checks is static, so fades are
	 * remembered across adapters.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;

	public MerchantsAdapter(Context context, List<Merchant> merchants) {
		// The list goes to super without a copy, so ArrayAdapter's getCount and getItem read this
		// same list.
		super(context, R.layout.item_merchant, merchants);
		mMerchants = merchants;
		// Loading, empty URI and failed loads all show the default merchant icon.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_merchant_default)
				.showImageForEmptyUri(R.drawable.ic_merchant_default)
				.showImageOnFail(R.drawable.ic_merchant_default).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Rows are recycled: only a new view is inflated and given a holder.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_merchant, parent, false);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Runs on every bind, recycled rows included; the loading image is set first, so a reused
		// row shows the default icon instead of the previous merchant's logo until the new one
		// arrives, and a null image URL keeps the default icon.
		ImageLoader.getInstance().displayImage(getItem(position).getImage(),
				holder.ivLogo, options, animateFirstListener);
		holder.tvTitle.setText(getItem(position).getName());
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// The controllers use the id as the index into getItems().
		return position;
	}

	public List<Merchant> getItems() {
		return mMerchants;
	}

	/**
	 * Static, so it holds no reference to the adapter; it keeps the two views found once per
	 * inflated row.
	 */
	static class ViewHolder {
		ImageView ivLogo;
		TextView tvTitle;

		public ViewHolder(View v) {
			ivLogo = (ImageView) v.findViewById(R.id.image_logo);
			tvTitle = (TextView) v.findViewById(R.id.text_title);
		}
	}
}
