/*
 * Submits a stored redeem result to the server and reports the outcome to an observing screen.
 * submitReedem turns the result into XML and hands it to the data provider with this object as
 * requestor, which is then called back in onStart and onFinish. The observer's progress is shown
 * at start and hidden at finish, and a success dialog showing the points appears only when the
 * error code is zero.
 */
package com.dalrivel.miworld.presentation.payment.redeem;

import android.content.Context;

import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.ReedemResult;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;

public class ReedemController extends BaseActivityController implements
		DataRequestor {
	IReedemController mObserver;
	ReedemResult mResult;
	int mPoints;

	/**
	 * Constructor for this controller
	 * 
	 * @param reedemResult
	 * @param context
	 * @param points
	 * @param redeemInterface
	 */
	public ReedemController(ReedemResult reedemResult, Context context,
			int points, IReedemController redeemInterface) {
		this.setContext(context);
		this.mObserver = redeemInterface;
		this.mResult = reedemResult;
		this.mPoints = points;

	}

	@Override
	public void onStart(Command task) {
		mObserver.showProgress(true);
	}

	@Override
	public void onFinish(Command task) {
		mObserver.showProgress(false);
		// 0 means success, 9 is ignored here
		if (task.getLastError() == 0
				|| task.getLastError() == 9) {
			// An error code of 9 passes the outer check but does nothing here: no dialog appears,
			// the observer is not called, and only the progress is hidden.
			if (task.getLastError() == 0) {
				ReedemSucessDialog dlg = new ReedemSucessDialog(getContext(),
						mPoints);
				dlg.show();
				mObserver.onSuccess();
			}
		} else {
			UIManager.handelErrors(getContext(), task);
		}

	}

	/**
	 * prepare and call data provider to submit the reedem result
	 */
	public void submitReedem() {
		String xml = ReedemResult.toXml(mResult);
		DataProvider.getInstance(getContext()).submitReedemAsync(xml, this,
				getContext());
	}

}
