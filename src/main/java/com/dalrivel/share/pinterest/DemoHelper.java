/*
 * Only a container for RemoteImageTask, which reads a bitmap from a plain URL stream on
 * AsyncTask's worker thread and sets it on the view on the UI thread.
 */
package com.dalrivel.share.pinterest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DemoHelper {

	/**
	 * Downloads an image in the background and shows it in the view. A null or empty URL, or a
	 * failed download, leaves the view as it is.
	 */
	public static class RemoteImageTask extends AsyncTask<Void, Void, Bitmap> {

		private ImageView mImageView;
		private String mUrl;

		public RemoteImageTask(ImageView imageView, String url) {
			mImageView = imageView;
			mUrl = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			if (TextUtils.isEmpty(mUrl)) {
				return null;
			}
			try {
				InputStream in = new URL(mUrl).openStream();
				try {
					// decodeStream returns null for data that is not an image, which onPostExecute
					// treats like a failed download.
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the UI thread, the only thread allowed to touch the view.
			if (bitmap != null) {
				mImageView.setImageBitmap(bitmap);
			}
		}
	}
}
