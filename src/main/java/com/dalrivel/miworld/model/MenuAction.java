/*
 * Enumerates the navigation menu entries that MenuItemData pairs with an icon and label.
 */
package com.dalrivel.miworld.model;

public enum MenuAction {
	MERCHANTS,
	OFFERS,
	FAVORITES,
	SHOPPING_CART,
	REWARDS,
	PURCHASED_ITEMS,
	PROFILE,
	SUPPORT,
	HELP,
	ABOUT
}
