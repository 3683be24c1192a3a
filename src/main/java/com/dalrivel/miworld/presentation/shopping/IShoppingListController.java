/*
 * Callbacks for item selection, completion with an error code, and progress display.
 */
package com.dalrivel.miworld.presentation.shopping;

public interface IShoppingListController
{
	void onSelect();
	void onFinished(int error);
	void showProgress(boolean inProgress);
}
