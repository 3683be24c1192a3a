/*
 * A single callback that asks a screen to reload its content.
 */
package com.dalrivel.miworld.presentation.common;

public interface UIReloader {
	public void reload();
}
