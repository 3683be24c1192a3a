/*
 * Feeds a User's addresses to a spinner-style list, one row per address showing its name. Count,
 * item and view all read the user's addresses list on every call, so changes to that list show on
 * the next redraw. The row id is simply the position.
 */
package com.dalrivel.miworld.presentation.payment.paybal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.User;

public class AddressAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private User mUser;

	public AddressAdapter(Context context, User MUser){
		mContext = context;
		mUser = MUser;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return mUser.addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return mUser.addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			// The row is inflated with a null parent, so layout params on the root of spinner_item
			// are not applied. A recycled row keeps its ViewHolder in its tag, and only its text
			// is set again.
			convertView = mInflater.inflate(R.layout.spinner_item, null);
			viewHolder = new ViewHolder();
			//find all views 
			viewHolder.addressTxt = (TextView)convertView.findViewById(R.id.spinner_txt);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		//manipulate all widgets with datasource
		viewHolder.addressTxt.setText(mUser.addresses.get(position).name);
		return convertView;
	}
	public static class ViewHolder{
		TextView addressTxt;
	}

}
