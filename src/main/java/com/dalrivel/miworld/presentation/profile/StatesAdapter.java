/*
 * Feeds a list of Countries.Region to a spinner, one row per region showing its name, and recycles
 * row views through a ViewHolder.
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
 * profile state adapter
 */
public class StatesAdapter extends BaseAdapter {
	private Context mContext;
    private LayoutInflater mInflater;
	private List<Countries.Region> mStates;

	
	/**
	 * getCount and getView read the given list directly, so it must not be null.
	 */
	public StatesAdapter(Context c,  List<Countries.Region> states) {
        mContext = c;
        mStates = states;
        mInflater = (LayoutInflater) mContext.
        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mStates.size();
	}

	@Override
	public Countries.Region getItem(int position) {
		return mStates.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are unique only within the current list.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
       // A new row is inflated once and keeps its holder in the tag; recycled rows reuse the
       // holder and skip findViewById.
       if (convertView == null){
        	  convertView = mInflater.inflate(R.layout.spinner_item, null);
			holder = new ViewHolder();
			holder.statesTxt = (TextView) convertView.findViewById(R.id.spinner_txt);
			convertView.setTag(holder);
       }else {
  			holder = (ViewHolder) convertView.getTag();
  		}
		holder.statesTxt.setText(mStates.get(position).name);
		return convertView;
	}
	
	public static class ViewHolder {
		TextView statesTxt;
	}

}
