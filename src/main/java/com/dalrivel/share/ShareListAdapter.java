/*
 * Renders each ListItem as an icon and a label in a share-list row, reusing rows through a view
 * holder kept in the row's tag. selectOption marks at most one item as selected and redraws the
 * list.
 */
package com.dalrivel.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.ListItem;

import java.util.ArrayList;

public class ShareListAdapter extends ArrayAdapter<ListItem>{

	Context contxt;
	LayoutInflater inflatr;
	ArrayList<ListItem> items;

	public ShareListAdapter(Context contxt,ArrayList<ListItem> items) {
		super(contxt, R.layout.item_share,items);
		inflatr = ((LayoutInflater)contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.contxt=contxt;
		this.items=items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ListItem item = items.get(position);
		
		Holder holder;
		
		// A row is inflated only when no recycled view is offered, and the holder saves repeated
		// findViewById calls when a row is reused.
		if(convertView == null){
			
			convertView= inflatr.inflate(R.layout.item_share,parent, false);
			holder = new Holder();
			holder.img = (ImageView) convertView.findViewById(R.id.share_ic);
			holder.txt = (TextView) convertView.findViewById(R.id.share_txt);
			
			convertView.setTag(holder);
			
		}else{
			
			holder = (Holder) convertView.getTag();
		}
		
		holder.img.setImageResource(item.getIconId());
		
		holder.txt.setText(item.getName());
		
		// Stores the row position on the label's tag.
		holder.txt.setTag(position);

		return convertView;
	}
	
	private class Holder{
		
		ImageView img;
		TextView txt;
	}
	
	 
	public void selectOption(int position) {
		
		ListItem item ;
		
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			// Clears every other item, so a position outside 0 to size-1 leaves no item selected.
			item.setSelected(i == position ? true : false);
		}
		notifyDataSetChanged();
		
	}
}
