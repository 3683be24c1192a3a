/*
 * Adapts the Countries list straight to a spinner, showing each country's name. It holds the
 * caller's list by reference, so spinner positions match Countries.getCountryIndex results as long
 * as both use the same list.
 */
package com.dalrivel.miworld.presentation.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.Countries;

import java.util.List;

/*
 * profile country adapter
 */
public class CountriesAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Countries.Country> mCountries;

	/**
	 * The list is kept as given, so spinner positions are indexes into it.
	 */
	public CountriesAdapter(Context c, List<Countries.Country> countries) {
		mContext = c;
		mCountries = countries;
		// The inflater is fetched once here rather than on every getView call.
		mInflater = (LayoutInflater) mContext.
		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mCountries.size();
	}

	@Override
	public Countries.Country getItem(int position) {
		return mCountries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not a country code; use getItem(position).code for the code.
		return position;
	}

	/**
	 * BaseAdapter's getDropDownView falls back to this method, so the open spinner list uses the
	 * same row layout as the closed spinner.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are reused, and the holder caches the text view so findViewById runs only when a row
		// is first inflated.
		if (convertView == null) {
			// Inflated with a null parent, so the row gets default layout params rather than those
			// from the spinner; spinner_item must contain spinner_txt.
			convertView = mInflater.inflate(R.layout.spinner_item, null);
			holder = new ViewHolder();
			holder.countriesTxt = (TextView) convertView.findViewById(R.id.spinner_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.countriesTxt.setText(mCountries.get(position).name);
		return convertView;
	}

	/**
	 * One holder per inflated row, stored in that row's tag.
	 */
	public static class ViewHolder {
		TextView countriesTxt;
	}

}
