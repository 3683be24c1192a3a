/*
 * Immutable pair of a text label and an int icon value, both set once in the constructor.
 */
package com.dalrivel.miworld.model.datastructure;

public class ShareItem {

	public final String text;
	public final int icon;

	public ShareItem(String txt, int icon) {
		this.text = txt;
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public int getIcon() {
		return icon;
	}
}
