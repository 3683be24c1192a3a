/*
 * Runs a two-step PayPal flow for one PaypalSettings object: it fetches an access token, stores it
 * on the settings, then requests the payment and passes the approval URL to the observer. Both
 * requests go through DataProvider with this controller as requestor. onStart and onFinish receive
 * each command and turn the observer's progress indicator on and off. getAccessToken starts the
 * flow, and getPaybalUrl expects the settings to carry a token already.
 */
package com.dalrivel.miworld.presentation.payment.paybal;

import android.content.Context;

import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.AccessToken;
import com.dalrivel.miworld.model.datastructure.PaypalResponse;
import com.dalrivel.miworld.model.datastructure.PaypalSettings;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;

public class PaybalController extends BaseActivityController implements DataRequestor {
	PaypalSettings MPaybalSettings;
	paybalObserver mObserver;
	
	
	public PaybalController(PaypalSettings MPaybalSettings, Context context, paybalObserver mobserver) {
		super();
		setContext(context);
		this.mObserver = mobserver;
		this.MPaybalSettings = MPaybalSettings;
	}

	@Override
	public void onStart(Command task) {
		mObserver.showProgress(true);
	}

	@Override
	public void onFinish(Command task) {
		mObserver.showProgress(false);
		// error code 9 is not reported to the user
		if(task.getLastError() != 0 && task.getLastError() != 9)
			UIManager.handelErrors(getContext(), task);
		else{
			// This branch is reached on success or on error 9. With error 9 nothing else happens,
			// so the flow stops without any message.
			if(task.getLastError() == 0){
				switch (task.getTaskID()) {
				case PAY_WITH_PAYBAL:
					mObserver.onSuccess(PaypalResponse.fromJson(task.getResult().getResponseString()).approvalUrl);
					break;
				case GET_ACCESS_TOKEN:
					MPaybalSettings.setToken(AccessToken.fromJson(task.getResult().getResponseString()));
					getPaybalUrl();
					break;
				default:
					break;
				}
			}
		}
	}
	public void getAccessToken(){
		DataProvider.getInstance(getContext()).getAccessTokenAsync(this , getContext());
	}
	public void getPaybalUrl(){
		DataProvider.getInstance(getContext()).payPalAsync(MPaybalSettings, this, getContext());
	}

}
