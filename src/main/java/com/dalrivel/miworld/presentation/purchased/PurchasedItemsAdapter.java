/*
 * List adapter that renders each purchased order as a row showing its status, increment id and
 * creation date. Rows come from a lazily created list of its own that callers fill through
 * getItems(). getCount and getItem read that list rather than ArrayAdapter's internal storage, so
 * new rows appear when a caller adds to it and then calls notifyDataSetChanged.
 */
package com.dalrivel.miworld.presentation.purchased;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.PurchasedItem;

import java.util.ArrayList;
import java.util.List;

public class PurchasedItemsAdapter extends ArrayAdapter<PurchasedItem> {

    /**
     * Backing list for all rows; null until getItems() first runs.
     */
    private List<PurchasedItem> mPurchasedItems;

    public PurchasedItemsAdapter(Context context) {
        super(context, R.layout.view_purchased_item);
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when the list has no recycled view to reuse; a recycled one
        // carries its ViewHolder in its tag, which avoids repeated findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_purchased_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvStatus.setText(getItem(position).status);
        holder.tvId.setText(String.valueOf(getItem(position).incrementId));
        holder.tvDate.setText(String.valueOf(getItem(position).createdAt));

        return convertView;
    }

    static class ViewHolder {
        TextView tvStatus;
        TextView tvId;
        TextView tvDate;

        public ViewHolder(View view) {
            tvStatus = ((TextView) view.findViewById(R.id.text_status));
            tvId = ((TextView) view.findViewById(R.id.text_id));
            tvDate = ((TextView) view.findViewById(R.id.text_date));
        }
    }

    @Override
    public PurchasedItem getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id only points at the same order until the
        // list is re-sorted or cleared.
        return position;
    }

    public List<PurchasedItem> getItems() {
        // Created on first access, so getCount returns 0 before any data has loaded instead of
        // failing.
        if (mPurchasedItems == null)
            mPurchasedItems = new ArrayList<PurchasedItem>();

        return mPurchasedItems;
    }

}
