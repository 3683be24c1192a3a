/*
 * Shows a title-less dialog that reports a successful redeem with its point count, and its done
 * button closes both the dialog and the host screen.
 */
package com.dalrivel.miworld.presentation.payment.redeem;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.presentation.payment.reciept.ShipmentInfoActivity;

public class ReedemSucessDialog extends Dialog implements
		android.view.View.OnClickListener {
	private TextView mTextViewPoints;
	private Button buttonOk;
	private Context mContext;
	int mPoints;

	/**
	 * Constructor: Create dialog for reedem success process
	 * 
	 * @param context
	 * @param points
	 */
	public ReedemSucessDialog(Context context, int points) {
		super(context);
		this.mContext = context;
		this.mPoints = points;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_reedem);
		intViews();
	}

	private void intViews() {
		mTextViewPoints = (TextView) findViewById(R.id.reedem_textview_points);
		// With 250 points, the text becomes the success string followed by a space and 250.
		mTextViewPoints.setText(mContext.getText(R.string.s_reedem_sucess) + " "
				+ mPoints);
		buttonOk = (Button) findViewById(R.id.button_done);
		buttonOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// The dialog must have been built with a ShipmentInfoActivity context, because right after
		// dismissing, the host is cast to that type and finished.
		dismiss();
		((ShipmentInfoActivity) mContext).finish();

	}

}
