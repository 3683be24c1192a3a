/*
 * Routes taps on side-menu items to screen launches. Each clicked view's tag must hold a
 * MenuAction, which picks the UIManager call to make, and the held ResideMenu is closed after
 * every click. setMenu swaps which menu gets closed.
 */
package com.dalrivel.miworld.presentation.menu;

import android.content.Context;
import android.view.View;

import com.dalrivel.miworld.model.MenuAction;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;
import com.special.ResideMenu.ResideMenu;

public class MenuController extends BaseActivityController implements
		View.OnClickListener {

	private ResideMenu mMenu;

	/**
	 * Constructor.
	 * 
	 * @param c
	 */
	public MenuController(Context c, ResideMenu menu) {
		super();

		// Set Context.
		this.setContext(c);
		mMenu = menu;
	}

	@Override
	public void onClick(View v) {
		// A tag that is not a MenuAction throws ClassCastException here, and a null tag makes the
		// switch throw NullPointerException.
		MenuAction action = (MenuAction) v.getTag();

		switch (action) {
		case MERCHANTS:
			UIManager.getInstance().startMerchantsActivity(getContext());
			break;
		case OFFERS:
			UIManager.getInstance().startOffersActivity(getContext());
			break;
		case FAVORITES:
			// Favorites, shopping cart, rewards, purchased items and profile also receive the
			// action itself; the other screens get only the context.
			UIManager.getInstance().startFavoritesActivity(getContext(), action);
			break;
		case SHOPPING_CART:
			UIManager.getInstance().startShoppingListActivity(getContext(), action);
			break;
		case REWARDS:
			UIManager.getInstance().startRewardsActivity(getContext(), action);
			break;
		case PURCHASED_ITEMS:
			UIManager.getInstance().startPurchasedItemsActivity(getContext(), action);
			break;
		case PROFILE:
			UIManager.getInstance().startProfileActivity(getContext(), action);
			break;
		case SUPPORT:
			UIManager.getInstance().startChatActivity(getContext());
			break;
		case HELP:
			UIManager.getInstance().startHelpActivity(getContext());
			break;
		case ABOUT:
			UIManager.getInstance().startAboutActivity(getContext());
			break;
		default:
			break;
		}

		// Runs after every case, including default, so even an unhandled action closes the menu.
		mMenu.closeMenu();
	}

	/*
	 * SETTERS
	 */
	public void setMenu(ResideMenu mMenu) {
		this.mMenu = mMenu;
	}
}
