package com.dalrivel.miworld.presentation.favorites;

import android.os.Bundle;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class FavoritesActivity extends BaseActivity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);
		setTitle(R.string.s_favorites);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		LocalSharedPrereference prereference = LocalSharedPrereference
				.getInstance(this);
        // Checked on every resume, so after a logout this screen closes as soon as it comes back
        // to the front.
        if (!prereference.isLogined()) {
           finish();
        }
	}
	
	@Override
	public void onBackPressed() {
		// A pending task under PRODUCT_COMMAND, which the controller uses for the favorites list,
		// is removed before the screen closes. With the menu open, back only closes the menu.
		if(!getMenu().isOpened() && CommandInvoker.isTaskRunning(Command.CommandID.PRODUCT_COMMAND)){
			CommandInvoker.removeRunningTask(Command.CommandID.PRODUCT_COMMAND);
		}
		super.onBackPressed();
	}
	
}
