/*
 * Shows payment options, each with an icon, a name and a check box, and keeps at most one option
 * selected through selectOption. Selection lives on the ListItem objects themselves: selectOption
 * marks one item, clears the rest and redraws. getView then copies each item's flag onto its check
 * box. Rows are recycled through a holder kept in the view tag.
 */
package com.dalrivel.miworld.presentation.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.ListItem;

import java.util.ArrayList;

public class PaymentMethodAdapter extends ArrayAdapter<ListItem> {

	LayoutInflater inflatr;

	Context contxt;

	ArrayList<ListItem> items;

	private class Holder {
		ImageView img;
		TextView txt;
		CheckBox checkBox;
	}

	public PaymentMethodAdapter(Context contxt, ArrayList<ListItem> items) {
		super(contxt, R.layout.item_payment_method, items);

		inflatr = (LayoutInflater) contxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.contxt = contxt;
		this.items = items;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ListItem item = items.get(position);

		Holder holder;

		if (convertView == null) {

			convertView = inflatr.inflate(R.layout.item_payment_method, parent,
					false);

			holder = new Holder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.payment_method_ic);
			holder.txt = (TextView) convertView
					.findViewById(R.id.payment_method_txt);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.payment_method_checkBox);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.img.setImageResource(item.getIconId());
		holder.txt.setText(item.getName());
		holder.txt.setTag(position);
		holder.checkBox.setChecked(item.isSelected());
		// A fresh listener is set on each bind, so a recycled check box selects the row it now
		// shows rather than the one it was created for.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				selectOption(position);
			}
		});

		return convertView;
	}

	public void selectOption(int position) {

		// Example: with three items and position 1, items 0 and 2 become unselected and item 1
		// becomes selected.
		for (int i = 0; i < items.size(); i++) {

			ListItem item = items.get(i);
			if (i == position) {
				item.setSelected(true);
			} else {
				item.setSelected(false);
			}
		}
		notifyDataSetChanged();
	}
}
