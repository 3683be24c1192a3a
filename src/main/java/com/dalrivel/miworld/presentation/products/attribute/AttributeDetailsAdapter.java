/*
 * Shows the choices for one product option as a single-choice list and tracks which row is
 * checked. Each row holds the choice's title, with its price change on a second line. setItems
 * stores the list and fills a parallel array of option names, while getView reads the list
 * directly. getView checks the row whose position equals selectedIndex, and setSelectedAttribute
 * moves that index by matching option names.
 */
package com.dalrivel.miworld.presentation.products.attribute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.ProductBase.Attribute;

import java.util.ArrayList;

/**
 * The purpose of this Adapter is to handle the User->UI Interaction where the allowed attributes are shown with the associated
 * price to indicate to the user that selecting the attribute will modify the final price. <br>
 * <b>Usage:</b> Create the Adapter, and set it as the Backend Adapter for the List
 */
public class AttributeDetailsAdapter extends ArrayAdapter<Attribute> {
    /**
     * Caches the row's CheckedTextView so that a recycled row skips the view lookup.
     */
    static class ViewHolder {
        CheckedTextView attributeValue;

        public ViewHolder(View row) {
            // In the single-choice row layout, android.R.id.text1 is a CheckedTextView, and this
            // cast depends on that.
            attributeValue = (CheckedTextView) row.findViewById(android.R.id.text1);
        }
    }

    private ArrayList<Attribute> attributes;
    private String[] attributesNames = new String[0];
    /**
     * Position of the checked row; it starts at 0, so the first row shows as checked until
     * setSelectedAttribute moves it.
     */
    private int selectedIndex = 0;

    public AttributeDetailsAdapter(Context c, ArrayList<Attribute> attributes) {
        super(c, android.R.layout.simple_list_item_2);
        setItems(attributes);
    }

    @Override
    public int getCount() {
        return attributes.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View row = convertView;
        // A null convertView means no recycled row is available; otherwise the holder is taken
        // from the tag set when that row was first inflated.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            holder = new ViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // priceType must be non-null. When it is "fixed", priceDelta is formatted with the price
        // string; any other value uses the percentage string. Either way the result goes on a
        // second line under the title.
        if (attributes.get(position).priceType.equals("fixed"))
            holder.attributeValue.setText(attributes.get(position).title + "\n"
                    + getContext().getString(R.string.s_price_fmt, attributes.get(position).priceDelta));
        else
            holder.attributeValue.setText(attributes.get(position).title + "\n"
                    + getContext().getString(R.string.s_percentage_fmt, attributes.get(position).priceDelta));

        // The checked state is set on every bind because a recycled row keeps the state of the
        // position it last showed.
        holder.attributeValue.setChecked(position == selectedIndex);
        return row;
    }

    @Override
    public Attribute getItem(int position) {
        return attributes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scans the whole list, so when several entries share the option name the last matching index
     * wins; with no match the selection stays where it was.
     */
    public void setSelectedAttribute(String optionName, Attribute attribute) {
        for (int i = 0; i < attributes.size(); i++) {
            Attribute attr = attributes.get(i);
            if (attr.optionName.equalsIgnoreCase(optionName))
                selectedIndex = i;
        }

    }

    /**
     * Replaces the list by reference without notifying observers, then rebuilds the option-name
     * array at the same length and in the same order.
     */
    public void setItems(ArrayList<Attribute> attributes) {

        this.attributes = attributes;
        attributesNames = new String[this.attributes.size()];
        for (int i = 0; i < this.attributes.size(); i++)
            attributesNames[i] = this.attributes.get(i).optionName;
    }
}
