/*
 * Shows a title-less dialog with one error message and an OK button. The constructors only store
 * the message, click listener and text gravity; onCreate inflates R.layout.dialog_error, and
 * intViews then copies those stored values into the text view and the button.
 */
package com.dalrivel.miworld;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ErrorDialog extends Dialog {
	private String mError;
	private View.OnClickListener mListener;
	private TextView mTextViewError;
	private Button buttonOk;
	private int textAlignment;
	

	public ErrorDialog(Context context, String error, View.OnClickListener listener) {
		this(context, error, listener, Gravity.CENTER_HORIZONTAL);
	}
	
	public ErrorDialog(Context context, String error, View.OnClickListener listener,int textAlignment) {
		super(context);
		this.mError = error;
		this.mListener = listener;
		this.textAlignment = textAlignment;
	}

	/**
	 * mListener is read only in intViews, which runs from onCreate, so a listener set after the
	 * dialog has been created is never attached to the button.
	 */
	public void setListener(View.OnClickListener listener) {
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_error);

		intViews();
	}

	private void intViews() {
		mTextViewError = (TextView) findViewById(R.id.textView_error);
		mTextViewError.setText(mError);
		mTextViewError.setGravity(textAlignment);
		
		buttonOk = (Button) findViewById(R.id.button_ok);
		buttonOk.setOnClickListener(mListener);
	}
	
}
