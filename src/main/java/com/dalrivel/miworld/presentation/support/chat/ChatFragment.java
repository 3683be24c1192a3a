/*
 * Shows a bundled HTML chat page in a WebView when a connection is available, and a no-connection
 * message otherwise. onCreateView inflates the layout and hands it to intViews, which picks one of
 * the two states from a single ConnectionDetector check. The progress bar stays visible until the
 * WebViewClient reports a finished page, and is hidden at once on the offline path.
 */
package com.dalrivel.miworld.presentation.support.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class ChatFragment extends Fragment {

	/**
	 * Asset URL that is loaded only on the online path.
	 */
	static final String CHAT_PATH = "file:///android_asset/chatting.html";
	WebView webViewChat;
	TextView noInternetConnection;
	ProgressBar progressBarChatting;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_chat, container, false);
		intViews(view);
		return view;
	}

	private void intViews(View view) {

		ConnectionDetector connectionDetector = new ConnectionDetector(
				getActivity());
		webViewChat = (WebView) view.findViewById(R.id.web_chat);
		noInternetConnection = (TextView) view.findViewById(R.id.textView);
		progressBarChatting = (ProgressBar) view
				.findViewById(R.id.progressBar_chatting);

		// Connectivity is checked once, when the view is created, so a later change in connection
		// does not switch the displayed state.
		if (connectionDetector.isConnectingToInternet()) {
			webViewChat.setVisibility(View.VISIBLE);
			noInternetConnection.setVisibility(View.GONE);
			webViewChat.getSettings().setJavaScriptEnabled(true);
			webViewChat.getSettings().setPluginState(WebSettings.PluginState.ON);
			webViewChat.getSettings().setDomStorageEnabled(true);
			webViewChat.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.d("## shouldOverrideUrlLoading", url);
					// Links open inside the same WebView, and returning true marks every URL as
					// handled, even when the view is hidden and nothing loads.
					if (view.isShown()) {
						view.loadUrl(url);
					}
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					Log.d("## onPageFinished", url);
					// Runs after any page finishes, including pages reached later by following
					// links.
					progressBarChatting.setVisibility(View.GONE);
				}
			});
			CookieManager cookieManager = CookieManager.getInstance();
			// Session cookies are cleared before the chat page loads, so each new view starts
			// without cookies from an earlier session.
			cookieManager.removeSessionCookie();
			webViewChat.loadUrl(CHAT_PATH);
		} else {
			progressBarChatting.setVisibility(View.GONE);
			webViewChat.setVisibility(View.GONE);
			noInternetConnection.setVisibility(View.VISIBLE);
		}

	}
}
