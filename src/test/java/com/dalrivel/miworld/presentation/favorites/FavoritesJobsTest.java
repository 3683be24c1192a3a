/*
 * Checks the favourites screen against the stub shop: the first load and retry, paging, removing a
 * favourite, and the round trip to product details and back. Before each test the
 * LocalSharedPrereference singleton is reset and a user logged in, and afterwards the stored data
 * is cleared. favoriteId reads a favourite key from the locally stored user, so a test can see
 * that an add or remove reached local storage as well as the server's favorites table.
 */
package com.dalrivel.miworld.presentation.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.ShopServerRule;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.products.details.ProductDetailsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesJobsTest {
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	private final Application mApp = RuntimeEnvironment.getApplication();

	/** Drops the stored-user cache, as a new start of the app does. */
	private static void restart() throws Exception {
		// Sets the private static sInstance to null by reflection, so the next getInstance builds
		// a new object and the user is read from storage again rather than from memory.
		Field instance = LocalSharedPrereference.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Before
	public void logIn() throws Exception {
		// The reset comes before logIn so that the login is stored through the fresh instance.
		restart();
		ShopServerRule.logIn();
	}

	@After
	public void logOut() {
		LocalSharedPrereference.getInstance(mApp).clear();
	}

	private Activity favorites() {
		Activity a = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		ShopServerRule.settle();
		return a;
	}

	private static PullToRefreshListView pullList(Activity a) {
		return (PullToRefreshListView) a.findViewById(R.id.list_pull_to_refresh);
	}

	private static ListView list(Activity a) {
		return pullList(a).getRefreshableView();
	}

	private static View row(Activity a, int position) {
		// getChildAt counts only laid-out children, so headers are added and the first visible
		// position is subtracted. With one header and no scroll, position 0 is child 1.
		return list(a).getChildAt(list(a).getHeaderViewsCount() + position - list(a).getFirstVisiblePosition());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private int favoriteId(int productId, String sku) {
		return LocalSharedPrereference.getInstance(mApp).getUser().getFavoriteId(productId, sku);
	}

	/** Opens the details of the favourite at that row, as a tap does. */
	private ProductDetailsActivity details(Activity a, int position) {
		// The shadow's performItemClick takes a whole-list position, so header rows are added here
		// too.
		shadowOf(list(a)).performItemClick(list(a).getHeaderViewsCount() + position);
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		// Only the low 16 bits are compared, and they must hold request code 1. Any higher bits in
		// the code are ignored.
		assertEquals(1, started.requestCode & 0xffff);
		return Robolectric.buildActivity(ProductDetailsActivity.class, started.intent).setup().get();
	}

	@Test
	public void aFailedPageComesWithThePull() {
		// The first load fails while offline, and the pull after going online must fetch the first
		// page.
		ShopServerRule.offline();
		Activity a = favorites();
		shop.online();
		ShopServerRule.pull(pullList(a));
		assertEquals("Amber Maple Syrup", text(row(a, 0), R.id.text_product_name));
	}

	@Test
	public void favoritesLoadPageByPage() {
		JsonArray stored = shop.server().db.getAsJsonArray("favorites");
		// Stores ten more favorites, all with sku X. Entry k=5 points at product 18 instead of 5.
		for (int k = 1; k <= 10; k++) {
			JsonObject f = new JsonObject();
			f.addProperty("id", 100 + k);
			f.addProperty("favoritelistid", 1);
			f.addProperty("productid", k == 5 ? 18 : k);
			f.addProperty("sku", "X");
			stored.add(f);
		}
		Activity a = favorites();
		// Counts data rows only, leaving out header and footer: the first page holds ten.
		assertEquals(10, list(a).getAdapter().getCount() - list(a).getHeaderViewsCount() - list(a).getFooterViewsCount());
		assertEquals("Amber Maple Syrup", text(row(a, 0), R.id.text_product_name));
		assertEquals("$12.99", text(row(a, 0), R.id.text_price));
		assertEquals("Pure amber maple syrup", text(row(a, 0), R.id.text_description));
		((FavoritesFragment) ((FavoritesActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment))
				.getController().onRefresh(pullList(a));
		// The controller's onRefresh, called just above, stands in for a pull. Once settled, the
		// next page adds one row, for 11 in all.
		ShopServerRule.settle();
		assertEquals(11, list(a).getAdapter().getCount() - list(a).getHeaderViewsCount() - list(a).getFooterViewsCount());
	}

	@Test
	public void removeAFavoriteFromTheList() throws Exception {
		Activity a = favorites();
		row(a, 0).findViewById(0).performClick(); // the remove button carries its row as id
		ShopServerRule.settle();
		assertEquals("Item Removed", ShadowToast.getTextOfLatestToast());
		// The removal reached the server, whose favorites table is now empty.
		assertEquals(0, shop.server().db.getAsJsonArray("favorites").size());
		// With no rows left, the list's empty view is shown with the no-favourites text.
		assertEquals(View.VISIBLE, list(a).getEmptyView().getVisibility());
		assertEquals(a.getString(R.string.s_no_favourites_items), text(list(a).getEmptyView(), R.id.textview_status));
		// After a reload from storage, the key for product 5 with sku SYR-M is 0, so the removal
		// was saved locally too.
		restart();
		assertEquals(0, favoriteId(5, "SYR-M"));
	}

	@Test
	public void openAFavoriteAndUnfavoriteIt() {
		Activity a = favorites();
		ProductDetailsActivity d = details(a, 0);
		assertEquals("Amber Maple Syrup", d.getTitle().toString());
		assertEquals("$12.99", text(d.getWindow().getDecorView(), R.id.text_price));
		ListView options = (ListView) d.findViewById(R.id.list_attributes);
		assertEquals(1, options.getAdapter().getCount());
		assertEquals("500 ml", text(options.getChildAt(0), R.id.text_value));
		// On a product that is already a favourite, the button removes it and the details screen
		// finishes.
		d.findViewById(R.id.button_favorites).performClick();
		ShopServerRule.settle();
		assertTrue(d.isFinishing());
		// The result is handed back by hand, because the two activities were built separately. The
		// list then reloads and comes back empty.
		shadowOf(a).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		ShopServerRule.settle();
		assertEquals(0, list(a).getAdapter().getCount() - list(a).getHeaderViewsCount() - list(a).getFooterViewsCount());
	}

	@Test
	public void favoriteKeyIsFoundAfterAnAddAndGoneAfterARemove() {
		Activity a = favorites();
		ProductDetailsActivity d = details(a, 0);
		Intent again = d.getIntent();
		d.findViewById(R.id.button_favorites).performClick();
		ShopServerRule.settle();
		// Removing the favourite sets the local key to 0.
		assertEquals(0, favoriteId(5, "SYR-M"));
		// A new details screen is built from the same intent, so it shows the product after
		// removal.
		d = Robolectric.buildActivity(ProductDetailsActivity.class, again).setup().get();
		TextView button = (TextView) d.findViewById(R.id.button_favorites);
		// Checks that the button's top compound drawable is created from selector_favorite.
		assertEquals(R.drawable.selector_favorite, shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId());
		button.performClick();
		ShopServerRule.settle();
		// The second click adds the favourite back: the local key is nonzero again and the server
		// holds exactly one entry.
		assertNotEquals(0, favoriteId(5, "SYR-M"));
		assertEquals(1, shop.server().db.getAsJsonArray("favorites").size());
	}
}
