/*
 * Describes one navigation menu entry as Android resource ids for its icon and label, plus the
 * MenuAction it triggers. The constructor fills all three through the setters.
 */
package com.dalrivel.miworld.model.datastructure;

import com.dalrivel.miworld.model.MenuAction;

public class MenuItemData {
	private int mLogoResId = 0;
	private int mTextResId = 0;
	private MenuAction mAction;

	public MenuItemData(int logoResId, int textResId, MenuAction action) {
		setLogoResId(logoResId);
		setTextResId(textResId);
		setAction(action);
	}

	public int getLogoResId() {
		return mLogoResId;
	}

	public void setLogoResId(int logoResId) {
		mLogoResId = logoResId;
	}

	public int getTextResId() {
		return mTextResId;
	}

	public void setTextResId(int textResId) {
		mTextResId = textResId;
	}

	public MenuAction getAction() {
		return mAction;
	}

	public void setAction(MenuAction action) {
		mAction = action;
	}
}
