/*
 * Holds a row's icon resource id and label, fixed once constructed, plus a selection flag that is
 * the only mutable field, so an adapter can toggle it in place and redraw the row.
 */
package com.dalrivel.miworld.model.datastructure;

/**
 * A list row of an icon and a name, with a selection flag that starts false unless given.
 */
public class ListItem {

	private int iconId;
	private String name;
	private boolean selected;

	public ListItem(int iconId, String name) {
		this.iconId = iconId;
		this.name = name;
	}

	public ListItem(int iconId, String name, boolean selected) {
		this.iconId = iconId;
		this.name = name;
		this.selected = selected;
	}

	public int getIconId() {
		return iconId;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
