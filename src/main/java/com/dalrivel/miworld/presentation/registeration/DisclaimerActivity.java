/*
 * Shows a disclaimer page from the app's bundled assets in a WebView and lets the user cancel or
 * continue into registration. onCreate configures the WebView, clears session cookies and loads
 * the page. The continue button passes the launching intent's action extra on to the register
 * screen. When that screen returns any result, this activity closes.
 */
package com.dalrivel.miworld.presentation.registeration;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class DisclaimerActivity extends BaseActivity {
	
	private WebView disclaimerWebView;
	static final String disclamier_PATH = "file:///android_asset/disclimer.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(R.string.s_disclaimer);
		setContentView(R.layout.activity_disclaimer);
    	disclaimerWebView = (WebView) findViewById(R.id.web_disclamier);
    	disclaimerWebView.getSettings().setJavaScriptEnabled(true);
    	disclaimerWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
    	disclaimerWebView.getSettings().setDomStorageEnabled(true);
    	
		// Returning true for every link keeps the WebView from handing URLs to another app. The
		// link is loaded here only if the view is on screen; otherwise it is dropped.
		disclaimerWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.d("## shouldOverrideUrlLoading", url);
					
					// Keep navigation inside this WebView while it is visible
					if(view.isShown()) {
						view.loadUrl(url);
					} 
					
					return true;
			}
	
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d("## onPageFinished", url);
	
			}
		});
		
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		
    	disclaimerWebView.loadUrl(disclamier_PATH);
    	
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	public void cancelButtonPressed(View view) {
		onBackPressed();
		finish();
	}
	
	public void continueButtonPressed(View view) {
		// getStringExtra yields null when the launching intent has no such extra, and that null is
		// passed on as the action.
		String action = getIntent().getStringExtra(UIManager.EXTRA_ACTION);
		UIManager.getInstance().startRegisterActivity(this, action);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}
}
