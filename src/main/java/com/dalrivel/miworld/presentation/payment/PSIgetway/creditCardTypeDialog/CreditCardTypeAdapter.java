/*
 * Binds ListItem entries to rows inflated from item_card_type, each showing the entry's icon and
 * name. getView reuses recycled rows through a Holder kept in the row's tag. selectOption marks
 * one entry of the shared list as selected and then asks the list to redraw.
 */
package com.dalrivel.miworld.presentation.payment.PSIgetway.creditCardTypeDialog;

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

public class CreditCardTypeAdapter extends ArrayAdapter<ListItem> {
	
	Context contxt;
	ArrayList<ListItem> items;
	LayoutInflater inflatr;
	public CreditCardTypeAdapter(Context context, ArrayList<ListItem> items) {
		super(context, R.layout.item_card_type, items);
		this.inflatr = (LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.contxt = context;
		this.items = items;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder viewHolder;
		ListItem  item = items.get(position);
		if(convertView == null){
			// Passing the parent with attachToRoot false applies the parent's layout params but
			// leaves attaching the row to the list.
			convertView = inflatr.inflate(R.layout.item_card_type, parent, false);
			viewHolder =  new Holder();
			
			viewHolder.img= (ImageView)convertView.findViewById(R.id.payment_method_ic);
			viewHolder.txt= (TextView)convertView.findViewById(R.id.cardType_txt);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (Holder)convertView.getTag();
		}
		viewHolder.img.setImageResource(item.getIconId());
		viewHolder.txt.setText(item.getName());
		// The tag is set again on every bind because a recycled row may now show a different
		// position.
		viewHolder.txt.setTag(position);
		return convertView;
	}
	
	public void selectOption(int position){
		for(int i=0; i<items.size(); i++){
			ListItem item = items.get(i);
			// Example: with two items and position 1, item 0 is unselected and item 1 selected; a
			// position outside 0..size-1 leaves every item unselected.
			item.setSelected(i== position ? true :false);
		}
		notifyDataSetChanged();
	}
	private class Holder{
		TextView txt;
		ImageView img;
	}
}
