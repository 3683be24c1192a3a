/*
 * Fetches the signed-in user's point total and reports it to an IShipmentController view.
 * getCustomerPoints starts an asynchronous request through DataProvider, with this controller as
 * the DataRequestor. onStart and onFinish then switch the observer's progress indicator on and off
 * around that call. onFinish either passes the points on or hands the error to UIManager.
 */
package com.dalrivel.miworld.presentation.payment.reciept;

import android.content.Context;

import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.TotalPoints;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;

import java.util.List;

public class ShipmentController extends BaseActivityController implements
		DataRequestor {
	IShipmentController mObserver;

	public ShipmentController(Context context, IShipmentController observer) {
		setContext(context);
		mObserver = observer;
	}

	@Override
	public void onStart(Command task) {
		mObserver.showProgress(true);

	}

	@Override
	public void onFinish(Command task) {
		mObserver.showProgress(false);
		// error 9 is ignored silently, any other error is reported
		if (task.getLastError() == 0
				|| task.getLastError() == 9) {
			if (task.getLastError() == 0) {
				// On success the response is parsed as a JSON list and only the first entry's
				// points are used, so the list must hold at least one item.
				List<TotalPoints> customerPoints = TotalPoints
						.fromJson(task.getResult().getResponseString());
				mObserver.onSuccess(customerPoints.get(0).points);
			}
		} else {
			UIManager.handelErrors(getContext(), task);
		}

	}

	public void getCustomerPoints() {

		// The user id comes from the locally stored user, which must exist before this is called.
		DataProvider.getInstance(getContext()).getTotalPointsAsync(this,
				getContext(),
				LocalSharedPrereference.getInstance(getContext()).getUser().id);
	}

}
