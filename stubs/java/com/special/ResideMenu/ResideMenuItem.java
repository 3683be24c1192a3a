package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivel.miworld.model.MenuAction;

/**
 * Stand-in for the unserved ResideMenu library: one menu row, an icon and a title. Its tag is the
 * row's MenuAction, which the click listener reads. Titles are white, to read on the dark menu
 * background.
 */
public class ResideMenuItem extends LinearLayout {

	/**
	 * The ResideMenu library's item constructor takes no MenuAction and sets no tag; the action
	 * argument and the tag exist only in this stub.
	 */
	public ResideMenuItem(Context context, int icon, int title, MenuAction action) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		ImageView iconView = new ImageView(context);
		iconView.setImageResource(icon);
		addView(iconView);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(Color.WHITE);
		titleView.setPadding(padding, 0, 0, 0);
		addView(titleView);
		setTag(action);
	}
}
