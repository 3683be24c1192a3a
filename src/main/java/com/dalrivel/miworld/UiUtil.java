package com.dalrivel.miworld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * This class for Utilities functions
 *
 */
public class UiUtil {

	/**
	 * The three empty-list views are inflated once, with the application's context so that they keep
	 * no screen alive, and reused by every later call. Each getter hides the other two, so only one
	 * of them shows at a time.
	 */
	private static View progressView;
	private static View statusView;
	private static View retryView;

	// ============================================================================//
	// Functionality of Handling interactions with the user
	// ============================================================================//
	/**
	 * this function return view of progress bar
	 * 
	 * @param c
	 *            this is the calling class context
	 * @return view of progress bar
	 */
	public static View getProgressBarForEmptyListView(Context c) {
		if (statusView != null) {
			statusView.setVisibility(View.GONE);
		}

		if (retryView != null) {
			retryView.setVisibility(View.GONE);
		}

		if (progressView == null) {
			LayoutInflater inflater = (LayoutInflater) c.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the layout's root params are not applied until the
			// caller attaches the view.
			progressView = inflater.inflate(R.layout.progress_bar, null, false);
		}
		progressView.setVisibility(View.VISIBLE);
		return progressView;
	}

	/**
	 * this function return view of empty list view
	 * 
	 * @param c
	 *            this is the calling class context
	 * @param message
	 *            the message which will be shown in this view
	 * @return view of empty list view
	 */
	public static View getStatusMessageForEmptyListView(Context c,
			String message) {
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
		if (retryView != null) {
			retryView.setVisibility(View.GONE);
		}
		if (statusView == null) {
			LayoutInflater inflater = (LayoutInflater) c.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			statusView = inflater
					.inflate(R.layout.textview, null, false);
		}
		// The text is replaced on every call, so a reused view always shows the latest message.
		TextView tvStatus = (TextView) statusView
				.findViewById(R.id.textview_status);
		tvStatus.setText(message);
		statusView.setVisibility(View.VISIBLE);
		return statusView;

	}

	public static View getRetryButtonForEmptyListView(Context c,
			View.OnClickListener listner) {

		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
		if (statusView != null) {
			statusView.setVisibility(View.GONE);
		}
		if (retryView == null) {
			LayoutInflater inflater = (LayoutInflater) c.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			retryView = inflater
					.inflate(R.layout.item_retry, null, false);
		}
		// The listener is replaced on every call, so only the most recent one fires.
		Button btnRetry = (Button) retryView.findViewById(R.id.button_retry);
		btnRetry.setOnClickListener(listner);
		retryView.setVisibility(View.VISIBLE);
		return retryView;

	}


	// ============================================================================//
	// Get calender from milliseconds
	// ============================================================================//

	private static final String timeFormat = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Uses the default time zone and locale, e.g. 0 gives the epoch in local time.
	 */
	public static Calendar getCalender(long milliSeconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return calendar;
	}

	// ============================================================================//
	// Get Current Time as String Format
	// ============================================================================//

	public static String getCurrentTimeFormat() {
		// A new formatter per call, because SimpleDateFormat is not thread-safe and must not be
		// shared.
		SimpleDateFormat df = new SimpleDateFormat(timeFormat);
		Calendar c = Calendar.getInstance();

		return df.format(c.getTime());
	}

	/**
	 * Hide the soft-keyboard
	 */
	public static void hideSoftKeyboard(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the view, so the view must be attached to the window that
		// shows the keyboard.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
