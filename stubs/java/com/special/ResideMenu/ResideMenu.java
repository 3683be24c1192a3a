package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the unserved ResideMenu library: a side menu shown over the activity. It is a
 * full-screen layer added to the activity's decor view, hidden until open(); its items are stacked
 * in a vertical list. Only the members the app calls are here.
 */
public class ResideMenu extends FrameLayout {

	private LinearLayout mLayoutMenu;

	public ResideMenu(Context context) {
		super(context);
		mLayoutMenu = new LinearLayout(context);
		mLayoutMenu.setOrientation(LinearLayout.VERTICAL);
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(mLayoutMenu);
		addView(scrollView);
		setVisibility(View.GONE);
		// A tap beside the items closes the menu; it also keeps the tap from the screen below.
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
	}

	public void setBackground(int drawableRes) {
		setBackgroundResource(drawableRes);
	}

	public void attachToActivity(Activity activity) {
		((ViewGroup) activity.getWindow().getDecorView()).addView(this,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * The app passes null only; this stand-in has no open or close callbacks.
	 */
	public void setMenuListener(Object listener) {
	}

	public ResideMenuItem addMenuItem(ResideMenuItem item) {
		mLayoutMenu.addView(item);
		return item;
	}

	/**
	 * Shows the layer at once, with no animation, unlike the ResideMenu library, which animates
	 * the activity's own view aside as its menu opens.
	 */
	public void open() {
		setVisibility(View.VISIBLE);
		bringToFront();
	}

	public void closeMenu() {
		setVisibility(View.GONE);
	}

	public boolean isOpened() {
		return getVisibility() == View.VISIBLE;
	}
}
