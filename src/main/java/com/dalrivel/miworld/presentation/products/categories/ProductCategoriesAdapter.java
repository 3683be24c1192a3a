/*
 * Keeps categories in its own lazily created list instead of ArrayAdapter's storage, and overrides
 * getCount and getItem to read that list, so ArrayAdapter's add or addAll would change nothing on
 * screen. getView recycles rows through a ViewHolder and sets only the name.
 */
package com.dalrivel.miworld.presentation.products.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a merchant's categories by name. Items live in this adapter's own list, so they must be
 * added through getItems().
 */
public class ProductCategoriesAdapter extends ArrayAdapter<CategoryItem> {

	private List<CategoryItem> mCategories;

	public ProductCategoriesAdapter(Context c) {
		super(c, R.layout.item_category);
	}

	@Override
	public int getCount() {
		// Going through getItems means the count is 0, not a null dereference, before any data
		// arrives.
		return getItems().size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_category, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(getItem(position).getCategoryName());
		return convertView;
	}

	@Override
	public CategoryItem getItem(int position) {
		// Positions index the lazily built list; after items change, notifyDataSetChanged must be
		// called for the view to refresh.
		return getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The controller uses the id as the index into getItems().
		return position;
	}

	public List<CategoryItem> getItems() {
		// Created lazily so callers never get null before data arrives.
		if (mCategories == null) {
			mCategories = new ArrayList<CategoryItem>();
		}
		return mCategories;
	}

	/**
	 * Static holder keeping the single text view looked up once per inflated row.
	 */
	static class ViewHolder {
		TextView tvName;

		public ViewHolder(View v) {
			tvName = (TextView) v.findViewById(R.id.text_title);
		}
	}
}
