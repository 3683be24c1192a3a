/*
 * Hosts the card payment screen and its two action bar buttons. Buy Now reads the card fields that
 * the payment fragment keeps in static members, checks them, copies them into the fragment's
 * shared settings object and asks a lazily created controller to start the payment. The controller
 * reports back through the observer callbacks at the end of this class. Both callbacks move on to
 * the shipment info screen and pass whether the payment succeeded.
 */
package com.dalrivel.miworld.presentation.payment.PSIgetway;

import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class PSIGetwayActivity extends BaseActivity implements PSIGetwayObserver{
	PSIGetwayController controller;
	/**
	 * Item IDs used to tell the two menu entries apart in onOptionsItemSelected; both are added in
	 * group 0 at order 0.
	 */
	private static final int BUY_NOW_ID=0;
	private static final int CANCEL_ID=1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_psi_getway);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, CANCEL_ID, 0, getText(R.string.s_cancel)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, BUY_NOW_ID, 0, getText(R.string.s_buy_now)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
		
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case BUY_NOW_ID:
			// Only the trimmed lengths are checked. For example, an ID "123 " trims to 3
			// characters and passes, while a 15-character card number fails and shows the toast
			// below.
			if ((PSIGetwayFragment.cardIDText.trim().length()==3|| PSIGetwayFragment.cardIDText.trim().length()==4)&& PSIGetwayFragment.cardNoText.trim().length()==16) {	
				// -1 is the fragment's marker for no card type chosen; it is set when the form is
				// built and when a type result carries no value.
				if (PSIGetwayFragment.selectedCardType==-1) {
					Toast.makeText(this, "Please select card type", Toast.LENGTH_LONG).show();
				}else {
					PSIGetwayFragment.psiSettingObj.setCardIdNo(PSIGetwayFragment.cardIDText);
					PSIGetwayFragment.psiSettingObj.setCardNo(PSIGetwayFragment.cardNoText);
					PSIGetwayFragment.psiSettingObj.setCardType(PSIGetwayFragment.selectedCardType);
					// The card values are copied just before the call, so the controller sends
					// whatever the fields held when Buy Now was pressed.
					getController().PayByPSIGetway();
				}
			}else 
				Toast.makeText(this, "Be Sure that card number matches 16 digits and card id matches 3 or 4", Toast.LENGTH_LONG).show();
			break;
		case CANCEL_ID:
			finish();
			break;

		default:
			break;
		}
		return true;
	}	
	
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed runs first, then any payment still running under this command ID is
		// removed from the invoker.
		if (CommandInvoker.isTaskRunning(Command.CommandID.PAY_WITH_PSIGETWAY)) {
			CommandInvoker.removeRunningTask(Command.CommandID.PAY_WITH_PSIGETWAY);
		}
	}
	/**
	 * Built on first use from the fragment's settings object as it is then; later calls reuse it,
	 * so the controller keeps that same object.
	 */
	public PSIGetwayController getController() {
		if(controller==null){
			controller = new PSIGetwayController(PSIGetwayFragment.psiSettingObj,this,this);
		}
		return controller;
	}
	@Override
	public void showProgress(boolean visible) {
		super.showProgress(visible);
	}
	/**
	 * Payment success and failure both lead to the shipment info screen, differing only in the
	 * flag passed.
	 */
	@Override
	public void onSuccess() {
		UIManager.getInstance().goToShipmentInfoFragment(this, true);		
	}
	@Override
	public void onFailure() {
		UIManager.getInstance().goToShipmentInfoFragment(this, false);		
	}
}
