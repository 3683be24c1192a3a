/*
 * Turns the activity's requests into calls on the fragment's controller, keeping only the context
 * and the fragment. Deletes are reduced to item ids, and quantity updates pass the items through
 * unchanged.
 */
package com.dalrivel.miworld.presentation.shopping;

import android.content.Context;

import com.dalrivel.miworld.model.datastructure.ShoppingItemModel;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;

import java.util.ArrayList;

public class ShoppingListActivityController extends BaseActivityController
{
	private ShoppingListFragment shoppingListFragment;

	public ShoppingListActivityController(Context context, ShoppingListFragment shoppingListFragment)
	{
		setContext(context);
		this.shoppingListFragment = shoppingListFragment;
	}

	/**
	 * Collects each item's id in list order, so items with ids 4 and 9 reach the fragment
	 * controller as [4, 9].
	 */
	public void DeleteSelectedFromShoppingList(ArrayList<ShoppingItemModel> selectedItems)
	{
		ArrayList<Integer> itemsId = new ArrayList<Integer>();

		for (int i = 0; i < selectedItems.size(); i++)
		{
			itemsId.add(selectedItems.get(i).getId());
		}

		shoppingListFragment.getController().deleteItemsFromShoppingList(itemsId);

	}

	public void updateQuantities(ArrayList<ShoppingItemModel> itemList)
	{
		shoppingListFragment.getController().updateShoppingList(itemList);
	}

}
