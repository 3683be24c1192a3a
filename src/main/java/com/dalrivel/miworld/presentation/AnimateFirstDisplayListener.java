/*
 * Hooks into the image loader's completion callback: after each finished load it checks a static
 * URI list, runs a 500 ms fade only when the URI is new, and then records it.
 */
package com.dalrivel.miworld.presentation;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fades an image in the first time its URI is shown; later displays of the same URI appear at
 * once.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Shared by every adapter, so an image fades in only once in the whole app.
	 */
	static final List<String> displayedImages = Collections.synchronizedList(new ArrayList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap is never recorded, so a URI whose load failed still fades in on its next
		// successful load; the list only grows, holding every URI shown since the process started.
		if (loadedImage != null && !displayedImages.contains(imageUri)) {
			FadeInBitmapDisplayer.animate(view, 500);
			displayedImages.add(imageUri);
		}
	}
}
