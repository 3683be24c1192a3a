/*
 * Callback pair a list screen receives when a load starts and ends.
 */
package com.dalrivel.miworld.presentation.common;

public interface Refreshable {

	public void onRefreshStarted();

	public void onRefreshFinished(int lastError);
   
}
