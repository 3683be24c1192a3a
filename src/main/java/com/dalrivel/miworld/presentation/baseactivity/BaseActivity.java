/*
 * Common base for the app's screens: it sets up the shared image loader once, owns one blocking
 * progress dialog, and routes touches, the home button and back through a side menu that is
 * fetched lazily from UIManager. Subclasses call showProgress to show or hide the dialog, which is
 * also hidden on every pause. While the side menu is open it sees touch events first and back
 * closes it; otherwise the screen's own views handle touches first.
 */
package com.dalrivel.miworld.presentation.baseactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.presentation.UIManager;
import com.special.ResideMenu.ResideMenu;

public abstract class BaseActivity extends SherlockFragmentActivity {

	// ////////////////////////////////////////////////////////////////////
	// /////////////////////////////////
	// / LifeCycle Hooks
	// /////////////////////////////////
	// ////////////////////////////////////////////////////////////////////

	protected ProgressDialog progressdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The image loader is set up once, by the first screen, for every adapter that shows
		// images.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hiding on pause keeps the dialog from staying up over a screen that is no longer in
		// front.
		hideWaitingDialog();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home/up button opens the side menu instead of navigating up.
			getMenu().open();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// ////////////////////////////////////////////////////////////////////
	// /////////////////////////////////
	// / Orverride Touch Listener
	// /////////////////////////////////
	// ////////////////////////////////////////////////////////////////////

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean consumed = false;
		if (getMenu().isOpened()) {
			// Menu open: it intercepts first, and the views see the event only if the menu did not
			// consume it, because || short-circuits.
			consumed = getMenu().onInterceptTouchEvent(ev) || super.dispatchTouchEvent(ev);
		} else {
			// Menu closed: views get the first chance, and the menu sees the event only when no
			// view consumed it.
			consumed = super.dispatchTouchEvent(ev) || getMenu().onInterceptTouchEvent(ev);
		}
		return consumed;
	}

	@Override
	public void onBackPressed() {
		if(getMenu().isOpened()){
			getMenu().closeMenu();
		}else{
			super.onBackPressed();
		}
	}

	// ////////////////////////////////////////////////////////////////////
	// /////////////////////////////////
	// / Helpers
	// /////////////////////////////////
	// ////////////////////////////////////////////////////////////////////

	public void hideSoftKeyboard(View view) {
		// The view only supplies the window token, so any view attached to this window will do.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void showProgress(boolean show) {
		if (show) {
			showWaitingDialog(getString(R.string.s_loading));
		} else {
			hideWaitingDialog();
		}
	}

	private void showWaitingDialog(String waitingMessage) {
		if (null == progressdialog || (!progressdialog.isShowing())) {
			// Indeterminate, with an empty title and not cancelable by the user, so it stays up
			// until code hides it.
			progressdialog = ProgressDialog
					.show(BaseActivity.this, "", waitingMessage, true,
							false);
		}
	}

	private void hideWaitingDialog() {
		if (null != progressdialog && progressdialog.isShowing()) {
			progressdialog.cancel();
		}
	}

	// ////////////////////////////////////////////////////////////////////
	// /////////////////////////////////
	// / menu
	// /////////////////////////////////
	// ////////////////////////////////////////////////////////////////////

	private ResideMenu mMenu;
	
	/**
	 * Created on first use and cached, so every later call in this activity returns the same menu
	 * instance.
	 */
	public ResideMenu getMenu(){
		if(mMenu ==null)
			mMenu = UIManager.getInstance().getMenu(this, this);
		return mMenu;
	}
}
