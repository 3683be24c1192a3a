/*
 * Stores one Context for subclasses; getContext returns null until setContext runs, so a subclass
 * must set it before anything reads it.
 */
package com.dalrivel.miworld.presentation.baseactivity;

import android.content.Context;

/**
 * Base of the screen controllers. Holds the Context given by the subclass constructor and returns
 * that same object, so callers may cast it to the Activity they were built with.
 */
public abstract class BaseActivityController {

	private Context mContext;

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		mContext = context;
	}

}
