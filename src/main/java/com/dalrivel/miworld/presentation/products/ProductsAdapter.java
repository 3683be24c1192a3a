/*
 * Binds a list of ProductBase items to view_product rows. Each row shows the price, name and short
 * description, and loads the small image through Universal Image Loader with a default
 * placeholder. The adapter reads from its own list from getItems rather than ArrayAdapter's
 * storage, so callers fill that list, and getCount, getItem and getItemId all read it. When
 * showRemoveButton is set, each row's remove button is tagged and given the observer's shared
 * click listener.
 */
package com.dalrivel.miworld.presentation.products;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.ProductAction;
import com.dalrivel.miworld.model.datastructure.ProductBase;
import com.dalrivel.miworld.presentation.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class ProductsAdapter extends ArrayAdapter<ProductBase>  {
	private boolean showRemoveButton;
	private List<ProductBase> mProducts;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;
	private IProductsAdapter mObserver;
		
	public ProductsAdapter(Context context, IProductsAdapter observer, boolean showRemoveButton){
		// The layout id handed to super is not what builds rows, since getView inflates
		// view_product itself.
		super(context, R.layout.view_product);
		this.mObserver = observer;
		this.showRemoveButton = showRemoveButton;
		
		// Shows the default product icon while loading, for an empty URI and on failure. Images
		// are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
    		.showImageOnLoading(R.drawable.ic_product_default)
    		.showImageForEmptyUri(R.drawable.ic_product_default)
    		.showImageOnFail(R.drawable.ic_product_default)
    		.cacheInMemory(true)
    		.cacheOnDisc(true)
    		.considerExifParams(true)
    		.build();
    }
	
	@Override
		public int getCount() {
			// Counts the private list, so items must be added through getItems() to appear.
			return getItems().size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder holder;
		// Reuses a recycled row and its stored ViewHolder, which skips inflating and findViewById
		// for that row.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot is false because the list view attaches the returned row itself.
			convertView = inflater.inflate(R.layout.view_product, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ImageLoader.getInstance().displayImage(getItem(position).getSmallImage(), holder.ivLogo, options, animateFirstListener);
		holder.tvPrice.setText(getContext().getString(R.string.s_price_fmt, getItem(position).price));
		holder.tvTitle.setText(getItem(position).getName());
		holder.tvDescription.setText(getItem(position).shortDescription);
		
		// With the flag off nothing is changed, so the button keeps whatever visibility the layout
		// gives it.
		if(showRemoveButton) {
			holder.btnRemoveCart.setVisibility(View.VISIBLE);
			// The tag names the action for the shared listener. The view id is replaced by the row
			// position, so the third row's button gets id 2.
			holder.btnRemoveCart.setTag(ProductAction.FAVORITES_REMOVE);
			holder.btnRemoveCart.setId(position);
			if(mObserver != null){
				holder.btnRemoveCart.setOnClickListener(mObserver.getOnClickListener());
			}
		}
		
		return convertView;
	}
	
	@Override
	public ProductBase getItem(int position) {
		return getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}
	
	public List<ProductBase> getItems() {
		// Created lazily so that getCount works before any items exist; an empty list shows no
		// rows.
		if(mProducts == null){
			mProducts = new ArrayList<ProductBase>();
		}
		return mProducts;
	}
	
	/**
	 * Holds a row's child views; one is built per inflated row and stored as that row's tag.
	 */
	static class ViewHolder {
		CircularImageView ivLogo;
		TextView tvPrice;
		TextView tvTitle;
		TextView tvDescription;
		ImageButton btnRemoveCart;
		
		public ViewHolder(View view){
			ivLogo = (CircularImageView) view.findViewById(R.id.image_logo);
			tvPrice = (TextView) view.findViewById(R.id.text_price);
			tvTitle = (TextView) view.findViewById(R.id.text_product_name);
			tvDescription = (TextView) view.findViewById(R.id.text_description);
			btnRemoveCart = (ImageButton) view.findViewById(R.id.button_remove);
		}
	}
}
