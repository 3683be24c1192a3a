/*
 * Maps a list of charity items to single-text rows inflated from spinner_item, each showing the
 * charity name; rows are recycled by keeping a ViewHolder in the view's tag.
 */
package com.dalrivel.miworld.presentation.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.CharityItem;

import java.util.ArrayList;
import java.util.List;

/**
* Provides a custom class to inflate views of Charity items.
*
*/
public class CharitiesAdapter extends BaseAdapter{
	
	public static class ViewHolder {
		TextView charityTxt;
	}
	
	/**
	 * The constructor replaces this empty list with the given list itself, without copying it.
	 */
	List<CharityItem> mItems = new ArrayList<CharityItem>();
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	public CharitiesAdapter(Context c,List<CharityItem> items) {
	    // Cache the LayoutInflate to avoid asking for a new one each time.
	    mContext = c;
	    mItems = items;
	    mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
    public int getCount() {
		return mItems.size();
	}
	
	@Override
	public CharityItem getItem(int position) {
		return mItems.get(position);
	}
    
	@Override
    public long  getItemId(int position) {
        // The item id is just the position.
        return position;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {				
		ViewHolder holder;
		// Only a fresh row is inflated and given a holder; a recycled row reuses the holder from
		// its tag.
		if (convertView == null) {            
            convertView = mInflater.inflate(R.layout.spinner_item, null);
            holder = new ViewHolder();
            holder.charityTxt = (TextView) convertView.findViewById(R.id.spinner_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		
        holder.charityTxt.setText(mItems.get(position).getCharityName());
	    return convertView;
	}
}
