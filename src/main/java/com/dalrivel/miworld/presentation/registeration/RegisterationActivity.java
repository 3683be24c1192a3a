/*
 * Hosts the registration screen and adds a Register action-bar item whose selection is forwarded
 * to the IRegisterFragment given to setObserver. The IRegisterationController callbacks have empty
 * bodies, so results reaching this activity have no effect here. On back, it cancels one pending
 * registration-related background command before normal back handling.
 */
package com.dalrivel.miworld.presentation.registeration;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command.CommandID;
import com.dalrivel.miworld.model.datastructure.Validation;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

import java.util.List;

public class RegisterationActivity extends BaseActivity implements IRegisterationController
{
	private static final int REGISTER_ID = 0;
	RegisterationController mController;
	private IRegisterFragment mobserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.s_register);
		setContentView(R.layout.activity_registeration);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onRegisterationSuccess() 
	{
	}

	@Override
	public void Onfailure(String message) 
	{

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
    	menu.add(0 , REGISTER_ID, 0, getText(R.string.s_register))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}
 
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
        { 
        case REGISTER_ID:
           // Requires setObserver to have been called before the item is chosen, since mobserver
           // is only assigned there.
           mobserver.onRegister();
            return true;
        default: 
            return super.onOptionsItemSelected(item); 
        }
	}
	
	public void setObserver(IRegisterFragment observer)
	{
		this.mobserver = observer;
	}

	@Override
	public void OnLoadCharities() 
	{
		
	}

	@Override
	public void onValidate(List<Validation> validationItems) {
		
	}
	
	@Override
	public void onBackPressed() {
		// Only the first running command in this order is removed: registration, then
		// favourite-list submission, then charities. For example, with registration and charities
		// both running, the charities task is left in place.
		if(CommandInvoker.isTaskRunning(CommandID.REGISTERATION_COMMAND))
		{
			CommandInvoker.removeRunningTask(CommandID.REGISTERATION_COMMAND);
		}
		else if(CommandInvoker.isTaskRunning(CommandID.SUBMIT_FAV_LST_COMMAND))
		{
			CommandInvoker.removeRunningTask(CommandID.SUBMIT_FAV_LST_COMMAND);
		}
		else if(CommandInvoker.isTaskRunning(CommandID.GET_CHARITIES))
		{
			CommandInvoker.removeRunningTask(CommandID.GET_CHARITIES);
		}
		super.onBackPressed();
	}
}
