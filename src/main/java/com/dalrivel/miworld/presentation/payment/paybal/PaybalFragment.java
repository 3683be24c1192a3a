/*
 * Runs PayPal checkout inside a WebView. When the view is created, it reads the user and order ids
 * from the launching intent, creates a controller with this fragment as observer, and starts the
 * token request. The controller's success callback loads the approval URL into the WebView. The
 * WebView client checks each finished page URL for the approval or failure marker and passes the
 * outcome to UIManager for the shipment info step.
 */
package com.dalrivel.miworld.presentation.payment.paybal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.PaypalSettings;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class PaybalFragment extends Fragment implements paybalObserver, View.OnClickListener{

	private WebView webviewPaybal;
	private PaybalController mController;
	private PaypalSettings mpaypalSettings;
	private boolean isSucess;
	private Intent intnt;
	private Button btnDone;
	private final static String PAYBAL_APPROVAL = "?result=10001";
	private final static String PAYBAL_FAILURE = "?result=-999";

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View paybalView = inflater.inflate(
				R.layout.fragment_paybal, container, false);
		intViews(paybalView);
		// getExtra must run before getController, because the controller keeps the settings it is
		// given when it is first created.
		getExtra();
		getController().getAccessToken();
		return paybalView;
	}
	private void intViews(View view) {
		webviewPaybal = (WebView) view.findViewById(R.id.paybal_webview_view);
		webviewPaybal.getSettings().setJavaScriptEnabled(true);
		btnDone = (Button)view.findViewById(R.id.button_done);
		btnDone.setOnClickListener(this);
		webviewPaybal.getSettings().setDomStorageEnabled(true);
		webviewPaybal.setWebViewClient(new WebViewClient(){
			ProgressDialog progress;
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(view.isShown())
					view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				System.out.print("redirct url " + url);
			     // The check uses contains, so the marker may appear anywhere in the URL; for
			     // example, any URL containing ?result=10001 counts as approval.
			     if(url.contains(PAYBAL_APPROVAL)){
			    	 isSucess = true;
			    	 UIManager.getInstance().goToShipmentInfoFragment((PaybalActivity)getActivity(),isSucess);
			     } 
			     else if(url.contains(PAYBAL_FAILURE)){
			    	 isSucess = false;
			    	 UIManager.getInstance().goToShipmentInfoFragment((PaybalActivity)getActivity(),isSucess);
			     }
			    	 
			}
		});
	}
	private void getExtra() {
		Bundle extra = getActivity().getIntent().getExtras();
		if(extra != null){
			mpaypalSettings = new PaypalSettings();
			mpaypalSettings.setCustomerId(extra.getInt("com.dalrivel.miworld.USER_ID"));
			mpaypalSettings.setOrderId(extra.getInt("com.dalrivel.miworld.ORDER_ID"));
		}
			
	}
	public PaybalController getController()
	{
		// The controller is created once, and later calls return the same instance.
		if(mController == null)
			mController = new PaybalController(mpaypalSettings, getActivity(), this);
		return mController;
	}
	@Override
	public void onSuccess(String url) {
		webviewPaybal.loadUrl(url);
	}
	@Override
	public void onfailure() {}
	@Override
	public void showProgress(boolean show) {
		BaseActivity activity = (BaseActivity)getActivity();
		activity.showProgress(show);
	}
	@Override
	public void onClick(View v) {
		getActivity().finish();
	}
}
