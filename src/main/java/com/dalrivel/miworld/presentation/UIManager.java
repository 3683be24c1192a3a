/*
 * Launches the app's screens. Each start method builds an explicit Intent for one activity,
 * attaches data under the EXTRA_ keys declared here and starts it from the caller's context,
 * sometimes for a result. Account screens first ask the stored login flag; when the user is logged
 * out, they show a login dialog carrying the menu action instead of opening the screen. One shared
 * instance comes from getInstance and has no instance fields, so each method's behaviour depends
 * only on its arguments. The class also turns a command's last error code into a dialog message
 * and builds the sliding side menu, whose items all report clicks to one MenuController.
 */
package com.dalrivel.miworld.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalrivel.miworld.ErrorDialog;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.model.MenuAction;
import com.dalrivel.miworld.model.datastructure.CategoryItem;
import com.dalrivel.miworld.model.datastructure.Merchant;
import com.dalrivel.miworld.model.datastructure.MerchantsPoints;
import com.dalrivel.miworld.model.datastructure.Order;
import com.dalrivel.miworld.model.datastructure.ProductBase;
import com.dalrivel.miworld.model.datastructure.ShippingInfoItem;
import com.dalrivel.miworld.model.datastructure.ShoppingItemModel;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.about.AboutActivity;
import com.dalrivel.miworld.presentation.favorites.FavoritesActivity;
import com.dalrivel.miworld.presentation.help.HelpActivity;
import com.dalrivel.miworld.presentation.login.LoginActivity;
import com.dalrivel.miworld.presentation.menu.MenuController;
import com.dalrivel.miworld.presentation.merchants.MerchantsActivity;
import com.dalrivel.miworld.presentation.merchants.SearchResultsMerchantsActivity;
import com.dalrivel.miworld.presentation.offers.OffersActivity;
import com.dalrivel.miworld.presentation.payment.PSIgetway.PSIGetwayActivity;
import com.dalrivel.miworld.presentation.payment.paybal.PaybalActivity;
import com.dalrivel.miworld.presentation.payment.reciept.ShipmentInfoActivity;
import com.dalrivel.miworld.presentation.payment.settings.PaymentSettingsActivity;
import com.dalrivel.miworld.presentation.products.LoginDialog;
import com.dalrivel.miworld.presentation.products.ProductsActivity;
import com.dalrivel.miworld.presentation.products.SearchResultsProductsActivity;
import com.dalrivel.miworld.presentation.products.attribute.AttributesActivity;
import com.dalrivel.miworld.presentation.products.categories.ProductCategoriesActivity;
import com.dalrivel.miworld.presentation.products.details.ProductDetailsActivity;
import com.dalrivel.miworld.presentation.products.details.ProductZoomingActivty;
import com.dalrivel.miworld.presentation.profile.ProfileActivity;
import com.dalrivel.miworld.presentation.purchased.PurchasedItemsActivity;
import com.dalrivel.miworld.presentation.purchased.details.PurchasedItemDetailsActivity;
import com.dalrivel.miworld.presentation.registeration.DisclaimerActivity;
import com.dalrivel.miworld.presentation.registeration.RegisterationActivity;
import com.dalrivel.miworld.presentation.rewards.RewardsActivity;
import com.dalrivel.miworld.presentation.rewards.history.MerchantHistoryActivity;
import com.dalrivel.miworld.presentation.shopping.ShoppingListActivity;
import com.dalrivel.miworld.presentation.shopping.details.ShoppingItemDetailsActivity;
import com.dalrivel.miworld.presentation.support.chat.ChatActivity;
import com.dalrivel.share.email.EmailActivity;
import com.dalrivel.share.facebook.FacebookSharingActivity;
import com.dalrivel.share.pinterest.PinterestActivity;
import com.dalrivel.share.twitter.TwitterizeActivity;
import com.pinterest.pinit.PinItButton;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import java.util.ArrayList;

public class UIManager {
	/**
	 * The context to listing
	 */
	public enum ListContext {
		LISTING, FILTERING, SEARCHING
	};

	public static final int PAGE_SIZE = 10;
	public static final int PAGE_INITIAL_INDEX = -1;

	/**
	 * Request code for the shopping item details screen; PAYBAL_REQUESTCOE and
	 * PSIGATEWAY_REQUESTCOE have the same value 1, so a caller's onActivityResult cannot tell
	 * these screens apart by request code alone.
	 */
	public static final int REQUEST_CODE_DETAILS = 1;

	// cart quantity keys
	public static final int REQUEST_CODE_CART_QUANTITY = 0;
	public static final int REQUEST_CODE_BUY_QUANTITY = 1;
	/**
	 * A result code, compared with resultCode rather than requestCode; its value 1 equals
	 * Activity.RESULT_FIRST_USER.
	 */
	public static final int RESULT_CODE_ITEM_DELETED = 1;

	/**
	 * Keys carry the package prefix; a receiving activity must read with the identical constant,
	 * otherwise the lookup finds nothing and returns the default.
	 */
	public static final String EXTRA_PRODUCT = "com.dalrivel.miworld.PRODUCT";
	public static final String EXTRA_ATTRIBUTE = "com.dalrivel.miworld.ATTRIBUTE";
	public static final String EXTRA_ATTRIBUTE_ID = "com.dalrivel.miworld.ATTRIBUTE_ID";
	public static final String EXTRA_ATTRIBUTE_NAME = "com.dalrivel.miworld.ATTRIBUTE_NAME";
	public static final String EXTRA_QUANTITY = "com.dalrivel.miworld.QUANTITY";
	public static final String EXTRA_SHOPPING_ITEM_MODEL = "com.dalrivel.miworld.SHOPPING_ITEM_MODEL";
	public static final String EXTRA_CATEGORY = "com.dalrivel.miworld.CATEGORY";
	public static final String EXTRA_MERCHANT = "com.dalrivel.miworld.MERCHANT";
	public static final String EXTRA_SHOPPING_KEY = "com.dalrivel.miworld.SHOPPING_KEY";
	public static final String EXTRA_ACTION = "com.dalrivel.miworld.ACTION";
	/**
	 * Unlike its neighbours this key has no package prefix; both search result screens receive the
	 * query under it.
	 */
	public static final String EXTRA_SEARCH_VALUE = "searchValue";
	public static final String EXTRA_ORDER = "com.dalrivel.miworld.ORDER";
	public static final String EXTRA_MERCHANT_POINTS = "com.dalrivel.miworld.MERCHANT_POINTS";
	public static final String EXTRA_USER = "com.dalrivel.miworld.USER";
	public static final String EXTRA_USER_ID = "com.dalrivel.miworld.USER_ID";
	public static final String EXTRA_ORDER_ID = "com.dalrivel.miworld.ORDER_ID";
	public static final String EXTRA_RESULT = "com.dalrivel.miworld.RESULT";
	public static final String EXTRA_OFFER = "com.dalrivel.miworld.OFFER";
	public static final String EXTRA_FROM_OFFERS = "com.dalrivel.miworld.FROM_OFFERS";
	public static final String EXTRA_FROM_FAVORITES = "com.dalrivel.miworld.FROM_FAVORITES";
	public static final String EXTRA_SHIPPING_INFO = "com.dalrivel.miworld.SHIPPING_INFO";
	/**
	 * Key for the image address handed to the zoom screen by startZooming.
	 */
	public static final String ExtraImgUrl = "img";
	/**
	 * payment request code used for paypal activity result
	 */
	public static final int PAYBAL_REQUESTCOE = 1;
	/**
	 * payment request code used for PSIgetway activity result
	 */
	public static final int PSIGATEWAY_REQUESTCOE = 1;

	/**
	 * user id key used for psi getway transaction
	 */
	public static final String PSI_USER_ID = "user_id";

	/**
	 * Key of the boolean extra that goToShipmentInfoFragment puts into the result intent.
	 */
	public static final String PAYMENT_SUCCESS = "PaymentSuccess";

	// sending keys
	public static final String POST_IMG_FACEBOOK = "img_url";
	/**
	 * Twitter and email receive one combined string under their own keys, while Facebook and
	 * Pinterest take image and description separately under POST_IMG_FACEBOOK and
	 * POST_DESCRIPTION.
	 */
	public static final String POST_twitter_both = "img_and_description";
	public static final String SEND_EMAIL_both = "email_body_img_and_description";
	public static final String POST_DESCRIPTION = "description";

	/**
	 * Null until the first getInstance call creates the instance.
	 */
	private static UIManager selfInstance = null;

	/**
	 * Private, so getInstance is the only way to obtain an instance from outside.
	 */
	private UIManager() {
		// do nothing...
	}

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static UIManager getInstance() {
		if (selfInstance == null) {
			selfInstance = new UIManager();
		}

		return selfInstance;
	}

	/**
	 * Screens like this one open without any login check, unlike the gated starters below.
	 */
	public void startMerchantsActivity(Context c) {
		Intent intent = new Intent(c, MerchantsActivity.class);
		// setFlags replaces any flags already on the intent; CLEAR_TOP finishes the activities
		// above an existing instance of the target in the task, so repeated menu navigation does
		// not pile up copies.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		c.startActivity(intent);
	}

	public void startOffersActivity(Context c) {
		Intent intent = new Intent(c, OffersActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		c.startActivity(intent);
	}

	public void startFavoritesActivity(Context c, MenuAction action) {
		// The login flag is queried on every call rather than kept here, so a login completed in
		// between counts on the next tap.
		if (LocalSharedPrereference.getInstance(c).isLogined()) {
			Intent intent = new Intent(c, FavoritesActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			c.startActivity(intent);
		} else {
			// Logged out: no activity starts, and the requested menu action is passed to the
			// dialog instead.
			openLoginConfirmDialog(c, action);
		}
	}

	/**
	 * Same login gate as startFavoritesActivity, as are the rewards, purchased items and profile
	 * starters below.
	 */
	public void startShoppingListActivity(Context c, MenuAction action) {
		if (LocalSharedPrereference.getInstance(c).isLogined()) {
			Intent intent = new Intent(c, ShoppingListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			c.startActivity(intent);
		} else {
			openLoginConfirmDialog(c, action);
		}
	}

	public void startRewardsActivity(Context c, MenuAction action) {
		if (LocalSharedPrereference.getInstance(c).isLogined()) {
			Intent intent = new Intent(c, RewardsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			c.startActivity(intent);
		} else {
			openLoginConfirmDialog(c, action);
		}
	}

	public void startPurchasedItemsActivity(Context c, MenuAction action) {
		if (LocalSharedPrereference.getInstance(c).isLogined()) {
			Intent intent = new Intent(c, PurchasedItemsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			c.startActivity(intent);
		} else {
			openLoginConfirmDialog(c, action);
		}
	}

	public void startProfileActivity(Context c, MenuAction action) {
		if (LocalSharedPrereference.getInstance(c).isLogined()) {
			Intent intent = new Intent(c, ProfileActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			c.startActivity(intent);
		} else {
			openLoginConfirmDialog(c, action);
		}
	}

	public void startHelpActivity(Context c) {
		Intent intent = new Intent(c, HelpActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		c.startActivity(intent);
	}

	public void startAboutActivity(Context c) {
		Intent intent = new Intent(c, AboutActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		c.startActivity(intent);
	}

	/**
	 * No CLEAR_TOP here, so each call stacks a new products screen over the caller.
	 */
	public void startProductsActivity(Context c, CategoryItem category) {
		Intent intent = new Intent(c, ProductsActivity.class);
		intent.putExtra(EXTRA_CATEGORY, category);
		c.startActivity(intent);
	}

	public void startProductsCategoriesActivity(Context c, Merchant merchant) {
		Intent intent = new Intent(c, ProductCategoriesActivity.class);
		intent.putExtra(EXTRA_MERCHANT, merchant);
		c.startActivity(intent);
	}

	/**
	 * shoppingKey is forwarded unchanged under EXTRA_SHOPPING_KEY next to the product.
	 */
	public void startProductDetailsActivity(Context c, ProductBase product,
			int shoppingKey) {
		Intent intent = new Intent(c, ProductDetailsActivity.class);
		intent.putExtra(EXTRA_PRODUCT, product);
		intent.putExtra(EXTRA_SHOPPING_KEY, shoppingKey);
		c.startActivity(intent);
	}

	/**
	 * Takes an Activity, not a Context, because only an Activity can receive the result; it comes
	 * back with REQUEST_CODE_DETAILS.
	 */
	public void startShoppingItemDetailsForResult(Activity activity,
			ShoppingItemModel shoppingItem, int shoppingKey) {
		Intent intent = new Intent(activity, ShoppingItemDetailsActivity.class);
		intent.putExtra(EXTRA_SHOPPING_ITEM_MODEL, shoppingItem);
		intent.putExtra(EXTRA_SHOPPING_KEY, shoppingKey);
		activity.startActivityForResult(intent, REQUEST_CODE_DETAILS);
	}

	public void startMerchantSearchResultsActivity(Context c,
			String searchValue) {
		Intent intent = new Intent(c, SearchResultsMerchantsActivity.class);
		intent.putExtra(EXTRA_SEARCH_VALUE, searchValue);
		c.startActivity(intent);
	}

	public void startMerchantHistoryActivity(Context c,
			MerchantsPoints merchantsPoints) {
		Intent intent = new Intent(c, MerchantHistoryActivity.class);
		intent.putExtra(EXTRA_MERCHANT_POINTS, merchantsPoints);
		c.startActivity(intent);
	}

	public void startProducttSearchResultsActivity(Context context,
			String searchValue) {
		Intent intent = new Intent(context, SearchResultsProductsActivity.class);
		intent.putExtra(EXTRA_SEARCH_VALUE, searchValue);
		context.startActivity(intent);
	}

	/**
	 * context must really be an Activity or the cast below throws ClassCastException; a null
	 * actionName leaves the extra out, so the receiver finds no action; request code 0 is also
	 * used by startRegisterActivity.
	 */
	public void startDisclaimerActivity(Context context, String actionName) {
		Intent intent = new Intent(context, DisclaimerActivity.class);
		if (actionName != null) {
			intent.putExtra(EXTRA_ACTION, actionName);
		}
		((Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * Same contract as startDisclaimerActivity: an Activity context, an optional action extra and
	 * request code 0.
	 */
	public void startRegisterActivity(Context context, String actionName) {
		Intent intent = new Intent(context,
				RegisterationActivity.class);
		if (actionName != null) {
			intent.putExtra(EXTRA_ACTION, actionName);
		}
		((Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * orderId is stored as an int, so the receiver reads it with getIntExtra under EXTRA_ORDER_ID.
	 */
	public void startPurchasedItemDetailsActivity(Context context, int orderId) {
		Intent intent = new Intent(context, PurchasedItemDetailsActivity.class);
		intent.putExtra(EXTRA_ORDER_ID, orderId);
		context.startActivity(intent);
	}

	/**
	 * Starts nothing: it returns RESULT_OK to the caller with the outcome in the PAYMENT_SUCCESS
	 * extra and finishes the given activity; a failed payment is still RESULT_OK with false, so
	 * callers must check the extra; a null activity is ignored.
	 */
	public void goToShipmentInfoFragment(Activity activity, boolean isSuccess) {

		if (activity != null) {

			Intent returnIntent = new Intent();
			returnIntent.putExtra(PAYMENT_SUCCESS, isSuccess);
			// The result has to be set before finish so that it is delivered to the caller.
			activity.setResult(Activity.RESULT_OK, returnIntent);
			activity.finish();
		}
	}

	public void startChatActivity(Context context) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * An ArrayList resolves to the Serializable overload of putExtra, so every ShippingInfoItem in
	 * it must serialize when the intent is sent.
	 */
	public void startResetActivity(Context context,
			ArrayList<ShippingInfoItem> items, int orderId) {
		Intent intent = new Intent(context, ShipmentInfoActivity.class);
		intent.putExtra(EXTRA_SHIPPING_INFO, items);
		intent.putExtra(EXTRA_ORDER_ID, orderId);
		context.startActivity(intent);
	}

	/**
	 * Both payment starters need an Activity to get the result back and send order and user ids as
	 * int extras; both use request code 1.
	 */
	public void startPSIgetwayActivity(Activity activity, int orderId,
			int userId) {
		Intent intent = new Intent(activity, PSIGetwayActivity.class);
		intent.putExtra(EXTRA_ORDER_ID, orderId);
		intent.putExtra(EXTRA_USER_ID, userId);
		activity.startActivityForResult(intent, PSIGATEWAY_REQUESTCOE);

	}

	/**
	 * Plain start with no result expected; the order and shopping key go along as extras.
	 */
	public void startPaymentSettingsActivity(Context c, Order order,
			int shoppingKey) {
		Intent intent = new Intent(c, PaymentSettingsActivity.class);
		intent.putExtra(EXTRA_ORDER, order);
		intent.putExtra(EXTRA_SHOPPING_KEY, shoppingKey);
		c.startActivity(intent);
	}

	public void startPaybalActivity(Activity context, int orderId, int userId) {
		Intent intent = new Intent(context, PaybalActivity.class);
		intent.putExtra(EXTRA_ORDER_ID, orderId);
		intent.putExtra(EXTRA_USER_ID, userId);
		context.startActivityForResult(intent, PAYBAL_REQUESTCOE);

	}

	/**
	 * The product, the option name and the selected attribute id are stored under three separate
	 * keys.
	 */
	public void startAttributesActivity(Context c, ProductBase product,
			String optionName, int selectedAttributeId) {
		Intent intent = new Intent(c, AttributesActivity.class);
		intent.putExtra(UIManager.EXTRA_PRODUCT, product);
		intent.putExtra(UIManager.EXTRA_ATTRIBUTE_NAME, optionName);
		intent.putExtra(UIManager.EXTRA_ATTRIBUTE_ID, selectedAttributeId);
		c.startActivity(intent);

	}

	/**
	 * choice picks the target: 0 Facebook, 1 Twitter, 2 email, and any other value, negatives
	 * included, Pinterest.
	 */
	public void startShare(Context cntxt, String image, String description,
			int choice) {
		Intent i;
		// Combined text for Twitter and email, image first with two spaces between; for example
		// image "a.jpg" and description "Nice" give "a.jpg  Nice", and a null image turns into the
		// text "null".
		String concate = image + "  " + description;
		if (choice == 0) {

			i = new Intent(cntxt, FacebookSharingActivity.class);
			i.putExtra(UIManager.POST_IMG_FACEBOOK, image);
			i.putExtra(UIManager.POST_DESCRIPTION, description);
		} else if (choice == 1) {
			i = new Intent(cntxt, TwitterizeActivity.class);
			i.putExtra(UIManager.POST_twitter_both, concate);

		} else if (choice == 2) {
			i = new Intent(cntxt, EmailActivity.class);
			i.putExtra(UIManager.SEND_EMAIL_both, concate);
		} else {
			// The Pinterest partner id is set from the string resource before the Pinterest screen
			// is started.
			PinItButton.setPartnerId(cntxt.getResources().getString(
					R.string.s_pinterest_clientId));
			i = new Intent(cntxt, PinterestActivity.class);
			i.putExtra(UIManager.POST_IMG_FACEBOOK, image);
			i.putExtra(UIManager.POST_DESCRIPTION, description);
		}
		cntxt.startActivity(i);
	}

	/**
	 * Text-only variant with the same choice mapping; no image key is set, and Twitter and email
	 * get the description alone instead of a combined string.
	 */
	public void startShare(Context cntxt, String description, int choice) {

		Intent i;

		if (choice == 0) {

			i = new Intent(cntxt, FacebookSharingActivity.class);
			i.putExtra(UIManager.POST_DESCRIPTION, description);
		} else if (choice == 1) {
			i = new Intent(cntxt, TwitterizeActivity.class);
			i.putExtra(UIManager.POST_twitter_both, description);

		} else if (choice == 2) {
			i = new Intent(cntxt, EmailActivity.class);
			i.putExtra(UIManager.SEND_EMAIL_both, description);
		} else {
			PinItButton.setPartnerId(cntxt.getResources().getString(
					R.string.s_pinterest_clientId));
			i = new Intent(cntxt, PinterestActivity.class);
			i.putExtra(UIManager.POST_DESCRIPTION, description);
		}
		cntxt.startActivity(i);
	}

	/**
	 * The image address travels under the short key img, not a prefixed EXTRA_ key.
	 */
	public void startZooming(Context cntxt, String img) {
		Intent i = new Intent(cntxt, ProductZoomingActivty.class);
		i.putExtra(UIManager.ExtraImgUrl, img);
		cntxt.startActivity(i);

	}

	/**
	 * No login check here. The action is sent as its enum constant name, a String, which
	 * MenuAction.valueOf turns back into the constant; a null action adds no extra.
	 */
	public void startLoginActivity(Context c, MenuAction action) {
		Intent i = new Intent(c, LoginActivity.class);
		if (action != null) {
			i.putExtra(EXTRA_ACTION, action.name());
		}
		c.startActivity(i);
	}

	/**
	 * Any other code (for example ERROR_SUCCESS, ERROR_SERVER_NOT_READY or ERROR_MSSING_VALUES)
	 * matches no case, so the dialog opens with errorTxt still at its initial value.
	 */
	public static void handelErrors(Context context, Command cmd) {
		String errorTxt = "";

		// Most codes show the same server-not-ready text; only no connection, unknown user and no
		// content have their own messages.
		switch (cmd.getLastError()) {
		case Command.ERROR_FAIL:
			errorTxt = context.getText(R.string.s_server_not_ready).toString();
			break;
		case Command.ERROR_NET_CONNECTION_NOT_EXIST:
			errorTxt = context.getText(R.string.s_connection_faild).toString();
			break;
		case Command.ERROR_USER_NOT_FOUND:
			errorTxt = context.getText(R.string.s_invalid_user).toString();
			break;
		case Command.ERROR_INVALID_DATA_SENT:
			errorTxt = context.getText(R.string.s_server_not_ready).toString();
			break;
		case Command.ERROR_REQUESTED_METHOD_NOT_ALLOWED_FOR_RESOURCE:
			errorTxt = context.getText(R.string.s_server_not_ready).toString();
			break;
		case Command.ERROR_HEADER_CONTENT_TYPE:
			errorTxt = context.getText(R.string.s_server_not_ready).toString();
			break;
		case Command.ERROR_URL_NOT_FOUND:
			errorTxt = context.getText(R.string.s_server_not_ready).toString();
			break;
		case Command.ERROR_NO_CONTENT:
			errorTxt = context.getText(R.string.s_no_content).toString();
			break;
		}

		// The third constructor argument is null; the click listener captures this final local, so
		// a click dismisses this very dialog.
		final ErrorDialog dialog = new ErrorDialog(context,
				errorTxt, null);
		dialog.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * Builds a new menu on every call, attaches it to the given activity and clears its menu
	 * listener. One MenuController is made for this menu and set as the click listener of all ten
	 * items, each item carrying its own MenuAction.
	 */
	public ResideMenu getMenu(Context c, Activity activity) {
		ResideMenu menu = new ResideMenu(c);
		menu.setBackground(R.drawable.bg_menu);
		menu.attachToActivity(activity);
		menu.setMenuListener(null);

		MenuController listener = new MenuController(c, menu);

		menu.addMenuItem(
				new ResideMenuItem(c, R.drawable.ic_menu_merchants,
						R.string.s_merchants, MenuAction.MERCHANTS))
				.setOnClickListener(listener);

		menu.addMenuItem(
				new ResideMenuItem(c, R.drawable.ic_menu_offers,
						R.string.s_offers, MenuAction.OFFERS))
				.setOnClickListener(listener);

		menu.addMenuItem(
				new ResideMenuItem(c, R.drawable.ic_menu_favorites,
						R.string.s_favorites, MenuAction.FAVORITES))
				.setOnClickListener(listener);

		menu.addMenuItem(
				new ResideMenuItem(c, R.drawable.ic_menu_shopping_list,
						R.string.s_shopping_list, MenuAction.SHOPPING_CART))
				.setOnClickListener(listener);

		menu.addMenuItem(
				new ResideMenuItem(c, R.drawable.ic_menu_rewards,
						R.string.s_rewards, MenuAction.REWARDS))
				.setOnClickListener(listener);

		menu.addMenuItem(
				new ResideMenuItem(c, R.drawable.ic_menu_purchased_items,
						R.string.s_purchased_items, MenuAction.PURCHASED_ITEMS))
				.setOnClickListener(listener);

		menu.addMenuItem(
				new ResideMenuItem(c, R.drawable.ic_menu_profile,
						R.string.s_profile, MenuAction.PROFILE))
				.setOnClickListener(listener);

		// Support reuses the shopping list icon; only its text and action differ.
		menu.addMenuItem(
				new ResideMenuItem(c, R.drawable.ic_menu_shopping_list,
						R.string.s_support, MenuAction.SUPPORT))
				.setOnClickListener(listener);

		menu.addMenuItem(
				new ResideMenuItem(c, R.drawable.ic_menu_help,
						R.string.s_help, MenuAction.HELP)).setOnClickListener(
				listener);

		menu.addMenuItem(
				new ResideMenuItem(c, R.drawable.ic_menu_about,
						R.string.s_about, MenuAction.ABOUT)).setOnClickListener(
				listener);

		return menu;
	}

	/**
	 * Inside LoginActivity no dialog is shown, so a login-gated call made there has no visible
	 * effect.
	 */
	private void openLoginConfirmDialog(Context c, MenuAction action) {
		if (!(c instanceof LoginActivity)) {
			LoginDialog dialog = new LoginDialog(c, action);
			dialog.show();
		}
	}
}
