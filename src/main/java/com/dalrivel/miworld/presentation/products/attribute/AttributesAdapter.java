/*
 * Shows product attributes as rows of two texts, the option name beside the chosen value's title.
 * The row count comes from the option-name array, which only setItems fills, so an adapter built
 * by either constructor reports no rows until setItems is called. setSelectedAttribute swaps in a
 * new value for an option in place and leaves the name array as it was.
 */
package com.dalrivel.miworld.presentation.products.attribute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.ProductBase.Attribute;

import java.util.ArrayList;

public class AttributesAdapter extends ArrayAdapter<Attribute> {

    static class ViewHolder {
        TextView attributeValue;
        TextView attributeName;

        public ViewHolder(View row) {
            attributeName = (TextView) row.findViewById(R.id.text1);
            attributeValue = (TextView) row.findViewById(R.id.text_value);
        }
    }
    private ArrayList<Attribute>    attributes;
    private String[]                attributesNames = new String[0];
    private int                     selectedIndex   = 0;

    public AttributesAdapter(Context c) {
        // Starts with an empty list, so getItem and setSelectedAttribute have a list to work on
        // before setItems is called.
        this(c, new ArrayList<Attribute>());
    }

    public AttributesAdapter(Context c, ArrayList<Attribute> attributes) {
        super(c, R.layout.view_attribute);
        this.attributes = attributes;
    }

    @Override
    public int getCount() {
        // Counts names, not attributes, so the result is zero until setItems has filled the array.
        return attributesNames.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.view_attribute, parent, false);
            holder = new ViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Name and value are read at the same position, so the array and the list must keep the
        // same order and length; setItems ensures this by building one from the other.
        holder.attributeName.setText(attributesNames[position]);
        holder.attributeValue.setText(attributes.get(position).title);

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
     * Replaces every entry whose option name matches, ignoring case; callers must call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setSelectedAttribute(String optionName, Attribute attribute) {
        for (int i = 0; i < attributes.size(); i++) {
            Attribute attr = attributes.get(i);
            if (attr.optionName.equalsIgnoreCase(optionName))
                attributes.set(i, attribute);

        }
    }

    public void setItems(ArrayList<Attribute> attributes) {
        this.attributes = attributes;
        attributesNames = new String[this.attributes.size()];
        for (int i = 0; i < this.attributes.size(); i++)
            attributesNames[i] = this.attributes.get(i).optionName;
    }
}
