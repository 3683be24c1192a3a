/*
 * Callback contract for objects that react when a hosting activity pauses and then resumes.
 */
package com.dalrivel.miworld.presentation.observer;

public interface ActivityLifeCycleObserver {
	public void onPause();
	
	public void onResume();
}
