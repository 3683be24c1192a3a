/*
 * Callback a registration screen implements so the host activity can trigger its register action.
 */
package com.dalrivel.miworld.presentation.registeration;

public interface IRegisterFragment
{
	public void onRegister();
}
