/*
 * Drives registration through DataProvider async calls and chains their results in onFinish,
 * reporting to an IRegisterationController. A successful registration response is read as an
 * integer id, which is used to submit a favourite list while the stored user is logged in. A
 * successful login replaces the user field with the parsed response, loads countries and requests
 * the favourite list ids. That last result is saved with the user to shared preferences before
 * onRegisterationSuccess fires. The user field is shared across these steps, so Register must
 * start the chain.
 */
package com.dalrivel.miworld.presentation.registeration;

import android.content.Context;

import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.CharityItem;
import com.dalrivel.miworld.model.datastructure.Countries;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.datastructure.UserFavList;
import com.dalrivel.miworld.model.datastructure.Validation;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;

public class RegisterationController extends BaseActivityController implements DataRequestor
{
	private IRegisterationController mObserver;
	/**
	 * Set by Register and replaced by the parsed login response; the favourite-list step writes
	 * favListId onto it before it is stored.
	 */
	private User user;
	
	public RegisterationController (Context context, IRegisterationController observer)
	{
		setContext(context);
		mObserver = observer;
	}
	
	public void getCharities()
	{
		DataProvider.getInstance(getContext()).getCharitiesAsync(this, getContext(), 0, 50);
	}
	
	public void Register(User user) 
	{
		this.user = user;
		DataProvider.getInstance(getContext()).registerAsync(user, this,getContext());
	}
	
	public void login(User user) 
	{
		DataProvider.getInstance(getContext()).loginAsync(user, this, getContext());
	}
	
	public void createFavList(int userId)
	{
		DataProvider.getInstance(getContext()).submitFavLstAsync(userId, getContext(), this);		
	}
	
	@Override
	public void onStart(Command task) 
	{
		mObserver.showProgress(true);
	}

	@Override
	public void onFinish(Command task) 
	{
		mObserver.showProgress(false);
		// ERROR_MSSING_VALUES carries validation errors in the response
		if(task.getLastError() != Command.ERROR_SUCCESS 
		   && task.getLastError() != Command.ERROR_MSSING_VALUES)
		{
			UIManager.handelErrors(getContext(), task);
		}
		else if(task.getLastError() == Command.ERROR_MSSING_VALUES)
		{
			mObserver.onValidate(Validation.fromJson(task.getResult().getResponseString()));
		}
		else if(task.getLastError() == Command.ERROR_SUCCESS)
		{
			switch(task.getTaskID())
			{
			case LOGIN_REQUEST_COMMAND:
				user = User.fromJson(task.getResult().getResponseString());
				// A null parse result ends the chain here, so onRegisterationSuccess is not called
				// for this login.
				if(user != null)
				{
					 Countries.getInstance(getContext()).getCountries();
					 DataProvider.getInstance(getContext()).getFavListAsync(user.id,this, getContext());
				}
				break;
				
			case REGISTERATION_COMMAND:
				 // The response body is the new user's numeric id; for example, "42" submits a
				 // favourite list for user 42 before the login starts.
				 createFavList(Integer.parseInt(task.getResult().getResponseString()));
				 login(user);
				break;
				
			case GET_FAV_LIST_ID_COMMAND:
				 user.favListId = UserFavList.fromJsonArray(task.getResult().getResponseString());
				 LocalSharedPrereference.getInstance(getContext()).setUser(user);
				 mObserver.onRegisterationSuccess();
				break;
				
			case GET_CHARITIES:
				CharityItem.getInstance(getContext()).setCharities(CharityItem.fromJson(task.getResult().getResponseString()));
				mObserver.OnLoadCharities();
				break;
			}
		}
	}
}
