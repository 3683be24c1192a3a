/*
 * Two-pass bitmap decoding: loadImageFromLocal resolves a drawable name to an id, reads only its
 * size, picks a sample size with calculateInSampleSize and decodes again. The caller's Options
 * object is changed in place.
 */
package com.dalrivel.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImgUtils {

	/**
	 * Decodes the drawable of this name, scaled down by a power of two until it is about
	 * reqWidth x reqHeight, so that several full-screen images fit in memory at once.
	 */
	public static Bitmap loadImageFromLocal(Context context, String name,
			int reqWidth, int reqHeight, BitmapFactory.Options options) {
		Resources res = context.getResources();
		int resId = res.getIdentifier(name, "drawable", context.getPackageName());

		// First pass reads only the size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// Reset before the second pass, or decodeResource would again return null without pixels.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * The largest power of two that keeps both sides at or above the requested size.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		// For a 1000x2000 image and a 250x500 request, the halves 500 and 1000 pass at sizes 1 and
		// 2, the loop reaches 4, then 1000/4 is below 500, so 4 is returned and the result is
		// 250x500; an image no larger than the request keeps 1.
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight
					&& (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
