/*
 * Shows a login confirmation dialog: OK dismisses it and asks UIManager to start the login
 * activity with the stored menu action, and Cancel only dismisses it.
 */
package com.dalrivel.miworld.presentation.products;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.MenuAction;
import com.dalrivel.miworld.presentation.UIManager;

public class LoginDialog extends Dialog implements android.view.View.OnClickListener {

	private Button buttonCancel;
	private Button buttonOk;
	private TextView mTextViewLogout;
	private TextView mTextviewTitle;
	private Context mContext;
	private MenuAction menuAction;
	
	public LoginDialog(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * The menu action goes to the login activity on OK; with the one-argument constructor it stays
	 * null.
	 */
	public LoginDialog(Context context, MenuAction menuAction) {
		this(context);
		this.menuAction = menuAction;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android throws if a window feature is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_logout);
		intViews();
	}

	/**
	 * Looks up views from dialog_logout, so it must run after setContentView. It fills that layout
	 * with the login title and message and routes both buttons to onClick.
	 */
	private void intViews() {
		mTextViewLogout = (TextView) findViewById(R.id.textView_logout);
		mTextViewLogout.setText(mContext.getText(R.string.s_confirm_login));
		mTextviewTitle = (TextView) findViewById(R.id.textview_title);
		mTextviewTitle.setText(mContext.getString(R.string.s_login));
		buttonOk = (Button) findViewById(R.id.button_ok);
		buttonOk.setOnClickListener(this);
		buttonCancel = (Button) findViewById(R.id.button_cancel);
		buttonCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			dismiss();
			UIManager.getInstance().startLoginActivity(getContext(), menuAction);
		case R.id.button_cancel:
			dismiss();
			break;
		}
	}
}
