/*
 * Robolectric tests for the product details screen: adding a product to the shopping cart through
 * a quantity dialog, adding a deal, and switching a favourite on and off. Each test reaches the
 * details screen through a real list screen using the details helper, then acts on its buttons. It
 * checks the toast or dialog the screen shows, and reads the rows the fake shop server stored
 * through shop.server().db. Every test runs logged in, and the stored preferences are cleared
 * after each test, so no user data carries over to the next one.
 */
package com.dalrivel.miworld.presentation.products.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.ShopServerRule;
import com.dalrivel.miworld.model.datastructure.CategoryItem;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.offers.OffersActivity;
import com.dalrivel.miworld.presentation.products.ProductsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddToListsJobsTest {
	/**
	 * The rule's server backs both the app's requests and the db lookups that cartRow and the
	 * favourites test make afterwards.
	 */
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	private final Application mApp = RuntimeEnvironment.getApplication();

	@Before
	public void logIn() {
		// The login runs before every test, and logOut undoes it through the preference store.
		ShopServerRule.logIn();
	}

	@After
	public void logOut() {
		LocalSharedPrereference.getInstance(mApp).clear();
	}

	/** Opens the screen, lets it load, taps row 0 and opens the details screen it starts. */
	private ProductDetailsActivity details(Class<? extends Activity> list, Intent intent) {
		// setup() drives the list screen to resumed, and settle must then run before the rows are
		// read, or the list would still be empty.
		Activity a = Robolectric.buildActivity(list, intent).setup().get();
		ShopServerRule.settle();
		ListView rows = ((PullToRefreshListView) a.findViewById(R.id.list_pull_to_refresh)).getRefreshableView();
		// The click lands on the position just after any header views, so it hits the first data
		// row and never a header such as the pull-to-refresh one.
		shadowOf(rows).performItemClick(rows.getHeaderViewsCount());
		// Robolectric records the intent the list started without launching it, so the details
		// screen is built from that same intent and gets its extras.
		return Robolectric.buildActivity(ProductDetailsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	/**
	 * Builds a one-element category list from JSON and passes its item as the extra; for example,
	 * 105 becomes [{"id":105,"name":"C"}].
	 */
	private ProductDetailsActivity product(int category) {
		return details(ProductsActivity.class, new Intent().putExtra(UIManager.EXTRA_CATEGORY,
				CategoryItem.fromJson("[{\"id\":" + category + ",\"name\":\"C\"}]").get(0)));
	}

	/**
	 * Reads the cart as the server stored it. The tests look at index 1 for the row their add
	 * produced.
	 */
	private JsonObject cartRow(int index) {
		return shop.server().db.getAsJsonArray("shoppingList").get(index).getAsJsonObject();
	}

	@Test
	public void addToShoppingListAsksForAQuantity() {
		// The first add stores quantity 2. A second add of 2 is refused with a stock error, and
		// the stored quantity stays at 2 instead of becoming 4.
		ProductDetailsActivity a = product(105);
		a.findViewById(R.id.button_add_to_shopping_cart).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText quantity = dialog.findViewById(R.id.editText_quantity);
		assertEquals("1", quantity.getText().toString());
		// An empty quantity must set an error on the field and leave the dialog open instead of
		// sending anything.
		quantity.setText("");
		dialog.findViewById(R.id.button_add).performClick();
		assertEquals(a.getString(R.string.s_enter_quantity), quantity.getError().toString());
		assertTrue(dialog.isShowing());
		quantity.setText("2");
		dialog.findViewById(R.id.button_add).performClick();
		ShopServerRule.settle();
		assertEquals("added to cart", ShadowToast.getTextOfLatestToast());
		assertEquals(4, cartRow(1).get("productId").getAsInt());
		assertEquals(2, cartRow(1).get("quantityOrdered").getAsInt());
		assertEquals("CH01", cartRow(1).get("sku").getAsString());

		// The cart already holds 2 of this product here, so this second request for 2 is the one
		// the server refuses.
		a.findViewById(R.id.button_add_to_shopping_cart).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText_quantity)).setText("2");
		dialog.findViewById(R.id.button_add).performClick();
		ShopServerRule.settle();
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals("Only 3 left", ((TextView) error.findViewById(R.id.textView_error)).getText().toString());
		error.findViewById(R.id.button_ok).performClick();
		// Confirming the error dialog closes the whole details screen, not just the dialog.
		assertTrue(a.isFinishing());
		// The refused request left the stored row unchanged.
		assertEquals(2, cartRow(1).get("quantityOrdered").getAsInt());
	}

	@Test
	public void aDealGoesInWithQuantityOne() {
		// A null intent is enough for the offers list, and its first row opens a deal's details.
		ProductDetailsActivity a = details(OffersActivity.class, null);
		// A deal shows no quantity dialog. The tap goes straight to the server, which is why
		// settle follows at once.
		a.findViewById(R.id.button_add_to_shopping_cart).performClick();
		ShopServerRule.settle();
		assertEquals("added to cart", ShadowToast.getTextOfLatestToast());
		// The stored row carries both the deal id and its product id, with quantity fixed at 1.
		assertEquals(1, cartRow(1).get("dealId").getAsInt());
		assertEquals(2, cartRow(1).get("productId").getAsInt());
		assertEquals(1, cartRow(1).get("quantityOrdered").getAsInt());
	}

	@Test
	public void favoriteButtonAddsAndRemoves() {
		ProductDetailsActivity a = product(112);
		TextView button = (TextView) a.findViewById(R.id.button_favorites);
		User user = LocalSharedPrereference.getInstance(mApp).getUser();
		// getFavoriteId returns 0 while the product and sku pair is not a favourite, and a nonzero
		// id once it is.
		assertEquals(0, user.getFavoriteId(5, "SYR-S"));
		button.performClick();
		ShopServerRule.settle();
		int id = user.getFavoriteId(5, "SYR-S");
		assertNotEquals(0, id);
		// Index 1 of getCompoundDrawables is the top drawable, and its resource id shows which
		// icon state the button is in.
		assertEquals(R.drawable.selector_favorite_checked, shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId());
		button.performClick();
		ShopServerRule.settle();
		assertEquals(0, user.getFavoriteId(5, "SYR-S"));
		assertEquals(R.drawable.selector_favorite, shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId());
		// After the add and then the removal, the server's favorites list is down to one entry, so
		// the removal deleted it on the server and not only on the screen.
		assertEquals(1, shop.server().db.getAsJsonArray("favorites").size());
	}
}
