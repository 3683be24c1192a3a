/*
 * Hosts the profile screen and switches between a view mode and an edit mode using the edit flag.
 * The action bar shows Logout and Edit in view mode and a single Save item in edit mode. Edit and
 * Save are forwarded to an IprofileFragment observer that must be registered through setObserver.
 * Each mode change invalidates the options menu and posts a delayed reopen of it. A back press
 * first cancels a running charities or edit-profile command, then in edit mode it returns to view
 * mode instead of closing the screen.
 */
package com.dalrivel.miworld.presentation.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.model.datastructure.Validation;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

import java.util.List;

public class ProfileActivity extends BaseActivity implements IProfileController {
	private ProfileController mController;
	private IprofileFragment mobserver;
	/**
	 * onPrepareOptionsMenu reads this flag to decide which items to show.
	 */
	boolean edit = false;

	private Handler handler = new Handler();

	/**
	 * This is posted 100 ms after each menu invalidation to open the options menu again.
	 */
	private Runnable reopenMenu = new Runnable() {
		@Override
		public void run() {
			openOptionsMenu();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// onOptionsItemSelected switches on these ProfileMenuConstant ids, and onPrepareOptionsMenu
		// adds the same ones.
		menu.add(0, ProfileMenuConstant.LOGOUT_ID, 0, getText(R.string.s_logout_title))
				.setIcon(R.drawable.selector_ab_logout)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, ProfileMenuConstant.EDIT_ID, 0, getText(R.string.s_edit))
				.setIcon(R.drawable.selector_ab_edit)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case ProfileMenuConstant.LOGOUT_ID:
			// The dialog gets this activity as its context so that its controller can finish the
			// activity on logout.
			LogoutDialog diag = new LogoutDialog(this);
			diag.show();
			break;
		// mobserver must already be set through setObserver(), otherwise this dereferences null.
		case ProfileMenuConstant.EDIT_ID:
			edit = true;
			// Invalidating makes the system call onPrepareOptionsMenu again, which now adds only
			// the Save item.
			invalidateOptionsMenu();
			handler.postDelayed(reopenMenu, 100);
			mobserver.onEditProfile();
			break;
		case ProfileMenuConstant.ACCEPT_ID:
			// Save only asks the observer to save. The mode stays edit until setProfileMode is
			// called.
			mobserver.onSaveProfile();
			break;
		default:
			// Any other item, such as the home/up button, is handled by BaseActivity.
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void onBackPressed() {
		
		// At most one command is cancelled per back press. Charities is checked first, and
		// edit-profile is checked only when charities is not running.
		if (CommandInvoker.isTaskRunning(Command.CommandID.GET_CHARITIES)) {
			CommandInvoker.removeRunningTask(Command.CommandID.GET_CHARITIES);
		}else if(CommandInvoker.isTaskRunning(Command.CommandID.EDIT_PROFILE_COMMAND)){
			CommandInvoker.removeRunningTask(Command.CommandID.EDIT_PROFILE_COMMAND);

		}

		// In edit mode, Back returns to view mode and stays on this screen. Only in view mode does
		// Back close the activity.
		if (edit) {
			edit = false;
			invalidateOptionsMenu();
			handler.postDelayed(reopenMenu, 100);
			mobserver.onView();
		}else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing first rebuilds the menu from the edit flag on every call, so items added in
		// onCreateOptionsMenu are not duplicated.
		menu.clear();
		if (edit) {
			menu.add(0, ProfileMenuConstant.ACCEPT_ID, 0, getText(R.string.s_save))
					.setIcon(R.drawable.selector_ab_accept)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		} else {
			menu.add(0, ProfileMenuConstant.LOGOUT_ID, 0, getText(R.string.s_logout_title))
					.setIcon(R.drawable.selector_ab_logout)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.add(0, ProfileMenuConstant.EDIT_ID, 0, getText(R.string.s_edit))
					.setIcon(R.drawable.selector_ab_edit)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		}
		return super.onPrepareOptionsMenu(menu);
	}

	public ProfileController getController() {
		if (mController == null) {
			mController = new ProfileController(this, this);
		}
		return mController;
	}

	public void setObserver(IprofileFragment observer) {
		mobserver = observer;
	}

	@Override
	public void onEditSuccess() {

	}
	
	@Override
	public void onValidate(List<Validation> validationItems) {
		
		
	}

	@Override
	public void OnLoadCharities() {
		
		
	}

	@Override
	public void Onfailure(String string) {
		
		
	}
	
	/**
	 * Returns to view mode and shows the edit-success toast. Unlike onBackPressed, it does not
	 * notify the observer.
	 */
	public void setProfileMode(){
		edit = false;
		invalidateOptionsMenu();
		handler.postDelayed(reopenMenu, 100);

		Toast.makeText(this, R.string.s_edit_sucess, Toast.LENGTH_SHORT).show();

	}
}
