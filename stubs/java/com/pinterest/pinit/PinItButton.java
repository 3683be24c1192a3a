package com.pinterest.pinit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.pinterest.pinit.exceptions.ImageException;

/**
 * Stand-in for the unserved Pinterest pinit SDK: a button that pins its image, link and
 * description. A tap starts the pin and completes it at once, or reports an ImageException when
 * there is no image URL. Nothing is sent anywhere.
 */
public class PinItButton extends Button implements View.OnClickListener {

	private static String sPartnerId;

	private String mUrl;
	private String mImageUrl;
	private String mDescription;
	private PinItListener mListener = new PinItListener();

	public PinItButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Pin It");
		setOnClickListener(this);
	}

	public static void setPartnerId(String partnerId) {
		sPartnerId = partnerId;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public void setListener(PinItListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		mListener.onStart();
		// Only the image URL is checked; the partner id, link and description are never read,
		// though the real button sends them to Pinterest.
		if (TextUtils.isEmpty(mImageUrl)) {
			mListener.onException(new ImageException("No image URL to pin"));
		} else {
			mListener.onComplete(true);
		}
	}
}
