/*
 * Renders offers as list rows, each showing a remotely loaded small image, a formatted price, a
 * name and a short description. The adapter keeps its own lazily created list instead of the
 * ArrayAdapter's internal storage, so getCount, getItem and getItemId all read that list. Callers
 * fill it through getItems() and then call notifyDataSetChanged. Row views are recycled through a
 * ViewHolder stored as the view tag. Images go through the shared ImageLoader singleton with the
 * display options built once here.
 */
package com.dalrivel.miworld.presentation.offers;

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
import com.dalrivel.miworld.model.datastructure.Offer;
import com.dalrivel.miworld.presentation.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class OffersAdapter extends ArrayAdapter<Offer> {

	/**
	 * Backing list for every count and lookup; it is created on the first getItems call and never
	 * replaced afterwards.
	 */
	private List<Offer> mProducts;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Shows the default product icon while loading, for an empty URI and on failure, with memory
	 * and disc caching enabled.
	 */
	private DisplayImageOptions options;

	public OffersAdapter(Context c, IOffersAdapter observer) {
		super(c, R.layout.view_product);

		getContext().getResources()
				.getDrawable(R.drawable.bg_product_logo_list).getMinimumWidth();

		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_product_default)
				.showImageForEmptyUri(R.drawable.ic_product_default)
				.showImageOnFail(R.drawable.ic_product_default)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		// Counts the local list rather than the ArrayAdapter's own storage, so items added through
		// getItems show up after notifyDataSetChanged.
		return getItems().size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A recycled row already carries its holder in its tag, so the findViewById lookups run
		// only when a row is first inflated.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.view_product, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(getItem(position).getSmallImage(),
				holder.ivLogo, options, animateFirstListener);

		holder.tvPrice.setText(getContext().getString(R.string.s_price_fmt,
				getItem(position).price));

	
		holder.tvTitle.setText(getItem(position).getName());
		holder.tvDescription.setText(getItem(position).shortDescription);

		return convertView;
	}

	@Override
	public Offer getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside the local list.
		return getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id; OffersController reads the clicked item back by this
		// id.
		return position;
	}

	public List<Offer> getItems() {
		if (mProducts == null) {
			mProducts = new ArrayList<Offer>();
		}
		return mProducts;
	}

	static class ViewHolder {
		ImageView ivLogo;
		TextView tvPrice;
		TextView tvTitle;
		TextView tvDescription;

		public ViewHolder(View view) {
			ivLogo = (ImageView) view.findViewById(R.id.image_logo);
			tvPrice = (TextView) view.findViewById(R.id.text_price);
			tvTitle = (TextView) view.findViewById(R.id.text_product_name);
			tvDescription = (TextView) view.findViewById(R.id.text_description);
		}
	}

}
