/*
 * Starts the card payment through the data provider and turns the command's start and finish
 * callbacks into observer calls. Progress is shown on start and hidden on finish before the result
 * is checked. A nonzero error other than 9 goes to the shared error handler and then to onFailure.
 * An error of 0 on the payment command shows a toast and calls onSuccess.
 */
package com.dalrivel.miworld.presentation.payment.PSIgetway;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.PSIGetwaySetting;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;

public class PSIGetwayController extends BaseActivityController implements DataRequestor{
	PSIGetwaySetting psiGetwaySetting;
	PSIGetwayObserver  psiGetwayObserver;
	Activity activity;

	/**
	 * The context is only stored through the base controller's setContext; later calls fetch it
	 * with getContext.
	 */
	public PSIGetwayController(PSIGetwaySetting psiGetwaySetting,Context context,PSIGetwayObserver psiGetwayObserver ) {
		setContext(context);
		this.psiGetwayObserver=psiGetwayObserver;
		this.psiGetwaySetting=psiGetwaySetting;
	}
	
	@Override
	public void onStart(Command task) {
		psiGetwayObserver.showProgress(true);
	}

	@Override
	public void onFinish(Command task) {
		psiGetwayObserver.showProgress(false);
		// error code 9 is neither reported nor treated as success
		if(task.getLastError()!=0&&task.getLastError()!=9){
			UIManager.handelErrors(getContext(), task);
			psiGetwayObserver.onFailure();
		}else if(task.getLastError()==0){
			switch (task.getTaskID()) {
			case PAY_WITH_PSIGETWAY:			
				Toast.makeText(getContext(), "payment success", Toast.LENGTH_LONG).show();
				psiGetwayObserver.onSuccess();
				break;
			
			default:
				break;
			}
		}
	}
	/**
	 * Runs asynchronously with this controller as requestor, so the onStart and onFinish methods
	 * above receive the outcome.
	 */
	public void PayByPSIGetway() {
		DataProvider.getInstance(getContext()).PSIGtwayAsync(psiGetwaySetting,this,getContext());
	}
}
