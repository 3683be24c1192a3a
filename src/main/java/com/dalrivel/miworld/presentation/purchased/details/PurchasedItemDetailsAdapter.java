/*
 * List adapter that renders the products of one order. Each row shows an image loaded
 * asynchronously, a formatted price, the name and the ordered quantity. Rows come from the
 * adapter's own lazily created list, which callers fill through getItems() followed by
 * notifyDataSetChanged. getCount and getItem read that list instead of ArrayAdapter's internal
 * storage. Image display options are built once in the constructor and reused for every row.
 */
package com.dalrivel.miworld.presentation.purchased.details;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.dalrivel.miworld.model.datastructure.PurchasedItemDetails;
import com.dalrivel.miworld.presentation.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class PurchasedItemDetailsAdapter extends ArrayAdapter<PurchasedItemDetails> {

    private List<PurchasedItemDetails> mPurchasedItemDetails;
    private DisplayImageOptions options;
    /**
     * One listener instance is reused for every displayImage call.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public PurchasedItemDetailsAdapter(Context context) {
        super(context, R.layout.view_product);
        Drawable background = getContext().getResources().getDrawable(R.drawable.bg_product_logo_list);
        background.getMinimumWidth();
        // Shared settings for every row image: the default product icon is shown while loading,
        // for an empty URI and on failure, and images are cached in memory and on disc.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_product_default)
                .showImageForEmptyUri(R.drawable.ic_product_default).showImageOnFail(R.drawable.ic_product_default)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();

    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; a recycled one already holds
        // its ViewHolder in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_product, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows keep their old ImageView, so the image request is issued on every bind,
        // and the loading icon is shown until this row's image arrives.
        ImageLoader.getInstance().displayImage(getItem(position).image, holder.ivLogo, options, animateFirstListener);
        // Price and quantity go through format string resources, so s_price_fmt and s_quantity_fmt
        // set how they read.
        holder.tvPrice.setText(getContext().getString(R.string.s_price_fmt, getItem(position).price));
        holder.tvTitle.setText(getItem(position).name);
        // The description field shows the quantity ordered, not a product description.
        holder.tvDescription.setText(getContext().getString(R.string.s_quantity_fmt, getItem(position).quantityOrdered));
        return convertView;
    }

    static class ViewHolder {
        ImageView ivLogo;
        TextView tvPrice;
        TextView tvTitle;
        TextView tvDescription;

        public ViewHolder(View view) {
            ivLogo = ((ImageView) view.findViewById(R.id.image_logo));
            tvPrice = ((TextView) view.findViewById(R.id.text_price));
            tvTitle = ((TextView) view.findViewById(R.id.text_product_name));
            tvDescription = ((TextView) view.findViewById(R.id.text_description));
        }
    }

    @Override
    public PurchasedItemDetails getItem(int position) {
        return getItems().get(position);
    }

    /**
     * Created on first access so getCount returns 0 before any page has loaded.
     */
    public List<PurchasedItemDetails> getItems() {
        if (mPurchasedItemDetails == null)
            mPurchasedItemDetails = new ArrayList<PurchasedItemDetails>();

        return mPurchasedItemDetails;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }
}
