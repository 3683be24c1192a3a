/*
 * Robolectric tests that drive the shopping list screen, and the item details screen it opens,
 * against the shop server held by the ShopServerRule rule, whose JSON db is both seeded and read
 * back. Each test runs logged in, may add cart lines with cart() before open() builds the list,
 * then reads rows through their view holders and checks the stored JSON with stored(). The row,
 * list and click helpers all read mList, so they only work after open() or details(). Buying is
 * checked through the Order extra of the payment settings intent, and the preferences are cleared
 * after each test.
 */
package com.dalrivel.miworld.presentation.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.ShopServerRule;
import com.dalrivel.miworld.model.datastructure.Order;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.payment.settings.PaymentSettingsActivity;
import com.dalrivel.miworld.presentation.shopping.details.ShoppingItemDetailsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListJobsTest {
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	/**
	 * Gives access to the preferences singleton, which holds the signed-in user and its favorite
	 * ids.
	 */
	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * Set by open(), or directly in tests that keep the activity controller; every view helper
	 * reads it.
	 */
	private ShoppingListActivity mList;

	@Before
	public void logIn() {
		ShopServerRule.logIn();
	}

	@After
	public void logOut() {
		// Clearing the stored preferences after each test keeps the signed-in user and its
		// favorite ids from carrying into the next one.
		LocalSharedPrereference.getInstance(mApp).clear();
	}

	/** Puts a line in the stored cart; the seed's line 1 is a Logo T-Shirt, Black, L, 2 ordered. */
	private void cart(int productId, int dealId, int quantity, String sku) {
		// The line id is 90 plus the product id, so cart(4, ...) stores id 94 and cart(2, ...)
		// stores id 92, the ids that stored() later looks up; two lines for one product would
		// share an id, and stored() would return the first.
		shop.server().db.getAsJsonArray("shoppingList").add(JsonParser.parseString("{\"id\":" + (90 + productId)
				+ ",\"customerId\":1,\"productId\":" + productId + ",\"dealId\":" + dealId + ",\"quantityOrdered\":"
				+ quantity + ",\"sku\":\"" + sku + "\"}"));
	}

	private JsonObject stored(int id) {
		for (JsonElement e : shop.server().db.getAsJsonArray("shoppingList"))
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		// Null once no stored line has the id, for example after it was deleted.
		return null;
	}

	private void open() {
		// setup() runs the activity through create, start and resume; settling afterwards lets the
		// first load of the cart finish before rows are counted.
		mList = Robolectric.buildActivity(ShoppingListActivity.class).setup().get();
		ShopServerRule.settle();
	}

	private ListView list() {
		return ((PullToRefreshListView) mList.findViewById(R.id.list_pull_to_refresh)).getRefreshableView();
	}

	private int rows() {
		// The adapter also counts the pull-to-refresh list's header and footer views, so they are
		// subtracted; the seed line plus one cart() call gives 2.
		return list().getAdapter().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
	}

	private ShoppingListAdapter.ViewHolder row(int position) {
		// Idling the main looper first lets pending layout run so the row views exist; the child
		// index is the header count plus the position, less the first visible position, and the
		// holder is the view's tag.
		shadowOf(Looper.getMainLooper()).idle();
		return (ShoppingListAdapter.ViewHolder) list()
				.getChildAt(list().getHeaderViewsCount() + position - list().getFirstVisiblePosition()).getTag();
	}

	private void editItem() {
		shadowOf(mList).clickMenuItem(R.id.edit_shopping_list);
	}

	private boolean inEditMode() {
		// Edit mode is read from whether the bottom button bar is shown.
		return mList.findViewById(R.id.buttons_layout).getVisibility() == View.VISIBLE;
	}

	private void click(int id) {
		mList.findViewById(id).performClick();
		ShopServerRule.settle();
	}

	private static void addInQuantityDialog() {
		// Acts on whichever dialog was shown last, which must be the quantity dialog opened by a
		// buy tap.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_add).performClick();
	}

	/** The order that the next started screen, payment settings, gets. */
	private static Order paymentOrder(Activity from) {
		// Robolectric removes the intent it returns from its record, so a second call in the same
		// test sees only the later start.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(PaymentSettingsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra(UIManager.EXTRA_SHOPPING_KEY, 0));
		return (Order) next.getSerializableExtra(UIManager.EXTRA_ORDER);
	}

	@Test
	public void shoppingListShowsItsItems() {
		cart(4, 0, 5, "CH01");
		open();
		assertEquals(2, rows());
		ShoppingListAdapter.ViewHolder shirt = row(0), cheese = row(1);
		assertEquals("Logo T-Shirt", shirt.tvTitle.getText().toString());
		assertEquals("$23.99", shirt.tvPrice.getText().toString());
		assertEquals("Color: Black, Size: L", shirt.tvDescription.getText().toString());
		assertEquals("Quantity: 2", shirt.tvQuantity.getText().toString());
		assertNotNull(shirt.ivLogo.getDrawable());
		int gray = mList.getResources().getColor(R.color.c_gray);
		// The row background sits two levels above the title; the shirt row is not gray, while the
		// cheese row is.
		assertNotEquals(gray, ((ColorDrawable) ((View) shirt.tvTitle.getParent().getParent()).getBackground()).getColor());
		assertEquals("Quantity: 5", cheese.tvQuantity.getText().toString());
		assertEquals(gray, ((ColorDrawable) ((View) cheese.tvTitle.getParent().getParent()).getBackground()).getColor());
	}

	@Test
	public void optionsTextSeparatesAllButTheLast() {
		// Product index 7 in the seed is the shirt; giving it a third option, Fit, shows how three
		// options are joined.
		JsonArray shirtOptions = shop.server().db.getAsJsonArray("products").get(7).getAsJsonObject()
				.getAsJsonArray("attributes");
		shirtOptions.add(JsonParser.parseString(
				"{\"id\":85,\"optionName\":\"Fit\",\"title\":\"Slim\",\"sku\":\"F\",\"priceType\":\"fixed\",\"priceDelta\":0}"));
		cart(5, 0, 1, "SYR-M");
		cart(8, 0, 1, "TS01W1F");
		open();
		// The seed line keeps its two options, the syrup line shows one option with no trailing
		// separator, and the third line lists all three, joined by commas.
		assertEquals("Color: Black, Size: L", row(0).tvDescription.getText().toString());
		assertEquals("Size: 500 ml", row(1).tvDescription.getText().toString());
		assertEquals("Color: White, Size: S, Fit: Slim", row(2).tvDescription.getText().toString());
	}

	@Test
	public void buyOneItemFromItsRow() {
		cart(2, 1, 1, "BN01");
		open();
		row(0).btnBuy.performClick();
		// The quantity dialog opens with 2, the seed line's ordered quantity.
		assertEquals("2", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText_quantity)).getText()
				.toString());
		addInQuantityDialog();
		Order order = paymentOrder(mList);
		assertEquals(2, order.getProducts().get(0).getQuantityOrdered());
		// 2 × 23.99 = 47.98.
		assertEquals(47.98f, order.getTotalpaid(), 0.001f);
		// The deal line's buy starts payment at once, with no quantity dialog, and its order
		// carries deal 1 at 0.99.
		row(1).btnBuy.performClick();
		order = paymentOrder(mList);
		assertEquals(1, order.getProducts().get(0).getDealItem().getDealId());
		assertEquals(0.99f, order.getTotalpaid(), 0.001f);
	}

	@Test
	public void aFailedPageComesWithThePull() {
		// Offline at opening, the first load fails; once back online, a pull reloads the list and
		// the single seed line appears.
		ShopServerRule.offline();
		open();
		shop.online();
		ShopServerRule.pull(mList.findViewById(R.id.list_pull_to_refresh));
		assertEquals(1, rows());
	}

	@Test
	public void removeOneItem() {
		open();
		row(0).btnRemoveCart.performClick();
		// The toast names the line id before the server answers; once settled, the row and the
		// stored line are gone and the empty view shows the no-items text.
		assertEquals("Deleting item with id:1", ShadowToast.getTextOfLatestToast());
		ShopServerRule.settle();
		assertEquals(0, rows());
		assertEquals(0, shop.server().db.getAsJsonArray("shoppingList").size());
		assertEquals(mList.getString(R.string.s_no_shopping_items),
				((TextView) list().getEmptyView().findViewById(R.id.textview_status)).getText().toString());
	}

	@Test
	public void aRemoveTappedWhileAnotherRunsLeavesTheOtherRows() {
		cart(4, 0, 5, "CH01");
		open();
		ShoppingListAdapter.ViewHolder shirt = row(0), cheese = row(1);
		// Both removes are tapped before the server answers, and only the first is carried out, so
		// the cheese line, id 94, stays on screen and in the db.
		shirt.btnRemoveCart.performClick();
		cheese.btnRemoveCart.performClick();
		ShopServerRule.settle();
		assertEquals(1, rows());
		assertEquals("Aged Cheddar", row(0).tvTitle.getText().toString());
		assertNotNull(stored(94));
	}

	@Test
	public void aRemoveAnsweredAfterTheListReloads() {
		ActivityController<ShoppingListActivity> screen = Robolectric.buildActivity(ShoppingListActivity.class).setup();
		mList = screen.get();
		ShopServerRule.settle();
		ShoppingListAdapter.ViewHolder shirt = row(0);
		synchronized (shop.server()) { // the user leaves and comes back before the answer
			shirt.btnRemoveCart.performClick();
			// The reload asked for by resuming goes out before the remove is answered; after
			// settling, the list must still be empty.
			screen.pause().resume();
		}
		ShopServerRule.settle();
		assertEquals(0, rows());
	}

	@Test
	public void leavingTheListBeforeItLoads() {
		synchronized (shop.server()) { // the server answers once the screen is gone
			// Passes when the answer that arrives after the screen is destroyed throws nothing.
			Robolectric.buildActivity(ShoppingListActivity.class).setup().pause().stop().destroy();
		}
		ShopServerRule.settle();
	}

	@Test
	public void editQuantitiesAndSaveThem() {
		cart(2, 1, 1, "BN01");
		open();
		editItem();
		assertTrue(inEditMode());
		// The deal line's quantity field stays hidden in edit mode, so only ordinary lines can be
		// changed.
		assertEquals(View.GONE, row(1).etQuantity.getVisibility());
		row(0).etQuantity.setText("4");
		editItem();
		ShopServerRule.settle();
		assertFalse(inEditMode());
		assertEquals(4, stored(1).get("quantityOrdered").getAsInt());
		assertEquals(1, stored(92).get("quantityOrdered").getAsInt());
	}

	@Test
	public void editModeRefusesMoreThanAvailableAndDealOnlyLists() {
		open();
		editItem();
		// 31 is one more than the 30 available, so saving is refused: edit mode stays, the field
		// shows the limit and the stored quantity is still 2.
		row(0).etQuantity.setText("31");
		editItem();
		assertTrue(inEditMode());
		assertEquals("Available: 30", row(0).etQuantity.getError().toString());
		assertEquals(2, stored(1).get("quantityOrdered").getAsInt());

		// The server cart becomes a single deal line, and the back press and settle are relied on
		// to bring the list in line with it; saving a list of only deals shows the deal toast.
		shop.server().db.getAsJsonArray("shoppingList").remove(0);
		cart(2, 1, 1, "BN01");
		mList.onBackPressed();
		ShopServerRule.settle();
		editItem();
		editItem();
		assertEquals(mList.getString(R.string.s_unable_to_updtae_deal), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void selectAllDeselectAllAndDeleteTheSelected() {
		cart(4, 0, 1, "CH01");
		cart(1, 0, 1, "AP01");
		open();
		editItem();
		Button select = (Button) mList.findViewById(R.id.button_select_all);
		select.performClick();
		// Three rows (the seed line, cheese and apples); select all checks them all, and the
		// button then offers to unselect.
		assertTrue(row(0).chkSelection.isChecked() && row(1).chkSelection.isChecked() && row(2).chkSelection.isChecked());
		assertEquals(mList.getString(R.string.s_unselected), select.getText().toString());
		select.performClick();
		assertFalse(row(0).chkSelection.isChecked() || row(1).chkSelection.isChecked());
		assertEquals(mList.getString(R.string.s_selected), select.getText().toString());
		// Checking the cheese and apple rows and then deleting leaves only the seed line, on
		// screen and in the db.
		row(1).chkSelection.performClick();
		row(2).chkSelection.performClick();
		click(R.id.button_delete);
		assertEquals(1, rows());
		assertEquals(1, shop.server().db.getAsJsonArray("shoppingList").size());
	}

	@Test
	public void buyTheSelectedItems() {
		cart(4, 0, 1, "CH01");
		open();
		editItem();
		mList.findViewById(R.id.button_select_all).performClick();
		mList.findViewById(R.id.button_buy).performClick();
		Order order = paymentOrder(mList);
		assertEquals(2, order.getProducts().size());
		// 2 × 23.99 + 8.99 = 56.97, for the shirt line at quantity 2 and one cheese.
		assertEquals(2 * 23.99f + 8.99f, order.getTotalpaid(), 0.001f);
	}

	@Test
	public void nothingSelectedIsRefusedForDeleteAndBuy() {
		open();
		editItem();
		click(R.id.button_delete);
		assertEquals(mList.getString(R.string.s_select_one_item), ShadowToast.getTextOfLatestToast());
		// The reset stops the buy check from passing on the toast left by the delete tap.
		ShadowToast.reset();
		click(R.id.button_buy);
		assertEquals(mList.getString(R.string.s_select_one_item), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mList).getNextStartedActivity());
		assertEquals(1, shop.server().db.getAsJsonArray("shoppingList").size());
	}

	/** Taps row 0 and opens the item details screen that the tap starts. */
	private ShoppingItemDetailsActivity details() {
		open();
		shadowOf(list()).performItemClick(list().getHeaderViewsCount());
		IntentForResult started = shadowOf(mList).getNextStartedActivityForResult();
		// Only the low 16 bits are compared, because a request started from a support library
		// fragment carries a fragment index in the upper ones.
		assertEquals(1, started.requestCode & 0xffff);
		// Robolectric does not start the details screen itself, so it is built from the captured
		// intent.
		return Robolectric.buildActivity(ShoppingItemDetailsActivity.class, started.intent).setup().get();
	}

	@Test
	public void itemDetailsShowTheItem() {
		ShoppingItemDetailsActivity d = details();
		assertEquals("Logo T-Shirt", d.getTitle().toString());
		assertEquals("$23.99", ((TextView) d.findViewById(R.id.text_price)).getText().toString());
		assertEquals("Cotton t-shirt", ((TextView) d.findViewById(R.id.text_product_info)).getText().toString());
		assertEquals("Available quantity: 30", ((TextView) d.findViewById(R.id.txt_available)).getText().toString());
		assertEquals(1, ((ViewPager) d.findViewById(R.id.pager_product_preview)).getAdapter().getCount());
		ListView options = (ListView) d.findViewById(R.id.list_attributes);
		assertEquals(2, options.getAdapter().getCount());
	}

	@Test
	public void buyTheItemNowFromItsDetails() {
		ShoppingItemDetailsActivity d = details();
		d.findViewById(R.id.button_buy_now).performClick();
		addInQuantityDialog();
		assertEquals(47.98f, paymentOrder(d).getTotalpaid(), 0.001f);
	}

	@Test
	public void removeTheItemFromItsDetailsRefreshesTheList() {
		ShoppingItemDetailsActivity d = details();
		d.findViewById(R.id.button_remove).performClick();
		ShopServerRule.settle();
		assertTrue(d.isFinishing());
		// The details screen's result is handed to the list by hand; after settling, the list
		// shows no rows.
		shadowOf(mList).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		ShopServerRule.settle();
		assertEquals(0, rows());
	}

	@Test
	public void toggleTheItemInTheWishlist() {
		ShoppingItemDetailsActivity d = details();
		d.findViewById(R.id.button_wishlist).performClick();
		ShopServerRule.settle();
		// The seed already holds one favorite, so the new one is at index 1; the user's stored
		// favorite id must match its id.
		JsonObject favorite = shop.server().db.getAsJsonArray("favorites").get(1).getAsJsonObject();
		assertEquals(8, favorite.get("productid").getAsInt());
		assertEquals("TS01K3", favorite.get("sku").getAsString());
		assertEquals(favorite.get("id").getAsInt(),
				LocalSharedPrereference.getInstance(mApp).getUser().getFavoriteId(8, "TS01K3"));
		d.findViewById(R.id.button_wishlist).performClick();
		ShopServerRule.settle();
		assertEquals(1, shop.server().db.getAsJsonArray("favorites").size());
		// A second tap removes the favorite from the db, and the user's favorite id then reads 0.
		assertEquals(0, LocalSharedPrereference.getInstance(mApp).getUser().getFavoriteId(8, "TS01K3"));
	}

	@Test
	public void theWishlistTappedAfterALogoutChangesNothing() {
		ShoppingItemDetailsActivity d = details();
		// Clearing the preferences acts as a logout; the wishlist tap that follows must add no
		// favorite.
		LocalSharedPrereference.getInstance(mApp).clear();
		d.findViewById(R.id.button_wishlist).performClick();
		ShopServerRule.settle();
		assertEquals(1, shop.server().db.getAsJsonArray("favorites").size());
	}
}
