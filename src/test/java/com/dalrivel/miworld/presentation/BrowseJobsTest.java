/*
 * Robolectric tests that walk the app's browse and search screens against the rule's server,
 * asserting titles, list rows, suggestions, prices and started intents. Each walk starts from the
 * home screen built with the package's launcher intent; open() then takes the intent the previous
 * activity started, checks its target class and builds the next activity from it, settling the
 * looper after each setup. Login is faked by storing a User in the shared preferences, which
 * logOut() clears after every test. Offline and online switches show how failed loads recover
 * through a pull or a retry.
 */
package com.dalrivel.miworld.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.ShopServerRule;
import com.dalrivel.miworld.model.MenuAction;
import com.dalrivel.miworld.model.datastructure.Order;
import com.dalrivel.miworld.model.datastructure.ProductBase;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.datastructure.UserFavList;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.about.AboutActivity;
import com.dalrivel.miworld.presentation.favorites.FavoritesActivity;
import com.dalrivel.miworld.presentation.help.HelpActivity;
import com.dalrivel.miworld.presentation.merchants.MerchantsActivity;
import com.dalrivel.miworld.presentation.merchants.SearchResultsMerchantsActivity;
import com.dalrivel.miworld.presentation.offers.OffersActivity;
import com.dalrivel.miworld.presentation.products.ProductsActivity;
import com.dalrivel.miworld.presentation.products.SearchResultsProductsActivity;
import com.dalrivel.miworld.presentation.products.attribute.AttributesActivity;
import com.dalrivel.miworld.presentation.products.categories.ProductCategoriesActivity;
import com.dalrivel.miworld.presentation.products.details.ProductDetailsActivity;
import com.dalrivel.miworld.presentation.products.details.ProductZoomingActivty;
import com.dalrivel.miworld.presentation.profile.ProfileActivity;
import com.dalrivel.miworld.presentation.purchased.PurchasedItemsActivity;
import com.dalrivel.miworld.presentation.rewards.RewardsActivity;
import com.dalrivel.miworld.presentation.shopping.ShoppingListActivity;
import com.dalrivel.miworld.presentation.support.chat.ChatActivity;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Browse and search jobs, each run from the home screen (MerchantsActivity) against the shop
 * server stand-in: every next screen is started with the intent the previous one built.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	@After
	public void logOut() {
		// Removes whatever logIn() stored, so the next test starts logged out.
		prefs().clear();
	}

	private static LocalSharedPrereference prefs() {
		return LocalSharedPrereference.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Stores a User whose id and both UserFavList arguments are the customer id; no server call is
	 * made.
	 */
	private static void logIn(int customerId) {
		User user = new User();
		user.id = customerId;
		user.favListId = new UserFavList(customerId, customerId);
		prefs().setUser(user);
	}

	private static <T extends Activity> ActivityController<T> run(Class<T> type, Intent intent) {
		// setup() takes the activity from create through resume; settle() then waits for any
		// commands the screen started along the way.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		ShopServerRule.settle();
		return c;
	}

	/** The home screen, started as the launcher starts it. */
	private static ActivityController<MerchantsActivity> launch() {
		return run(MerchantsActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
	}

	private static MerchantsActivity home() {
		return launch().get();
	}

	/** Opens the screen that {@code from} started last, with the intent it built. */
	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		// Robolectric removes this intent from the started queue, so a second call returns the
		// next start or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return run(type, intent);
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		return open(from, type).get();
	}

	private static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// PullToRefreshListView wraps the real ListView, so its refreshable view is returned; any
		// other id must be a plain ListView or the cast fails.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** The text of view {@code textId} in each data row of list {@code listId}. */
	private static List<String> rows(Activity a, int listId, int textId) {
		ListView lv = list(a, listId);
		List<String> texts = new ArrayList<String>();
		// Walks positions between header and footer views and renders each row fresh through the
		// adapter with no recycled view, so rows scrolled off screen are read too.
		for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++)
			texts.add(text(lv.getAdapter().getView(i, null, lv), textId));
		return texts;
	}

	private static List<String> rows(Activity a, int textId) {
		return rows(a, R.id.list_pull_to_refresh, textId);
	}

	private static List<String> rows(Activity a) {
		return rows(a, R.id.text_title);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void clickRow(Activity a, int listId, int row) {
		ListView lv = list(a, listId);
		// row is a data index; adding the header count turns it into a list position, so row 0
		// under one header becomes position 1.
		int position = row + lv.getHeaderViewsCount();
		lv.performItemClick(null, position, lv.getItemIdAtPosition(position));
	}

	private static void clickRow(Activity a, int row) {
		clickRow(a, R.id.list_pull_to_refresh, row);
	}

	/** Drags the list down and lets go: the pull-to-refresh gesture. */
	private static void pull(Activity a) {
		View v = a.findViewById(R.id.list_pull_to_refresh);
		// Down at y 10, moves in 20-pixel steps from 20 to 400, up at 400: a 390-pixel drag with
		// every event stamped at the same time t.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 20; y <= 400; y += 20)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
		ShopServerRule.settle();
	}

	/** Taps the action bar's search item and returns its text box. */
	private static AutoCompleteTextView searchBox(Activity a) {
		// The search item is clicked as a view, and the settle lets anything it starts finish
		// before the text box is looked up.
		a.findViewById(R.id.search).performClick();
		ShopServerRule.settle();
		return (AutoCompleteTextView) a.findViewById(R.id.abs__search_src_text);
	}

	private static List<String> suggestions(AutoCompleteTextView box) {
		ListAdapter adapter = box.getAdapter();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			texts.add(((TextView) adapter.getView(i, null, null)).getText().toString());
		return texts;
	}

	private static void submit(AutoCompleteTextView box, String query) {
		// Text is set and settled first, so suggestions load as for typing; the search action is
		// then sent as the keyboard would send it.
		box.setText(query);
		ShopServerRule.settle();
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** Home, then the merchant and the category in those rows. */
	private static ProductsActivity products(int merchant, int category) {
		MerchantsActivity home = home();
		// merchant and category are zero-based data rows; products(0, 0) opens the first
		// merchant's first category.
		clickRow(home, merchant);
		ProductCategoriesActivity categories = next(home, ProductCategoriesActivity.class);
		clickRow(categories, category);
		return next(categories, ProductsActivity.class);
	}

	private static ActivityController<ProductDetailsActivity> product(int merchant, int category, int product) {
		ProductsActivity products = products(merchant, category);
		clickRow(products, product);
		return open(products, ProductDetailsActivity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String price(Activity a) {
		return text(a, R.id.text_price);
	}

	private static String errorDialogText() {
		// Reads the latest dialog Robolectric recorded, whichever screen showed it.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_error)).getText().toString();
	}

	@Test
	public void job1SideMenuOpensEachScreenAndCloses() {
		logIn(1);
		MerchantsActivity home = home();
		assertFalse(home.getMenu().isOpened());
		// Kept in the order of MenuAction.values(), because item k is found by the tag
		// MenuAction.values()[k].
		Class<?>[] screens = { MerchantsActivity.class, OffersActivity.class, FavoritesActivity.class,
				ShoppingListActivity.class, RewardsActivity.class, PurchasedItemsActivity.class, ProfileActivity.class,
				ChatActivity.class, HelpActivity.class, AboutActivity.class };
		Intent[] started = new Intent[screens.length];
		for (int k = 0; k < screens.length; k++) {
			// The action bar's home button opens the side menu again on every round.
			shadowOf(home).clickMenuItem(android.R.id.home);
			assertTrue(home.getMenu().isOpened());
			home.getMenu().findViewWithTag(MenuAction.values()[k]).performClick();
			assertFalse(home.getMenu().isOpened());
			// Taken at once inside the loop, so started[k] is the intent of menu item k and not a
			// later one.
			started[k] = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[k].getName(), started[k].getComponent().getClassName());
		}
		// Only two of the recorded intents are built to check titles: index 1 is the offers screen
		// and index 7 the chat screen.
		assertEquals("Offers", run(OffersActivity.class, started[1]).get().getTitle());
		assertEquals("Support", run(ChatActivity.class, started[7]).get().getTitle());
	}

	@Test
	public void job4TapMerchantOpensItsCategories() {
		MerchantsActivity home = home();
		// Row 2 of the home list is Lakeside Books in the server's data.
		clickRow(home, 2);
		ProductCategoriesActivity categories = next(home, ProductCategoriesActivity.class);
		assertEquals("Lakeside Books", categories.getTitle());
		assertEquals(Arrays.asList("Fiction"), rows(categories));
	}

	@Test
	public void job5SuggestionsWhileTypingAndJob6OpenOne() {
		MerchantsActivity home = home();
		AutoCompleteTextView box = searchBox(home);
		box.setText("side");
		ShopServerRule.settle();
		// "side" appears in both merchant names, and they come back in this order.
		assertEquals(Arrays.asList("Lakeside Books", "Riverside Music"), suggestions(box));
		// Position 1 is the second suggestion; the later settle lets the merchant screen start.
		box.getOnItemClickListener().onItemClick(null, null, 1, 1);
		assertEquals("12 Riverside Music", ShadowToast.getTextOfLatestToast());
		ShopServerRule.settle();
		ProductCategoriesActivity categories = next(home, ProductCategoriesActivity.class);
		assertEquals("Riverside Music", categories.getTitle());
		assertEquals(Arrays.asList("Guitar"), rows(categories));
	}

	@Test
	public void job7SubmitMerchantSearchAndJob10PageThroughResults() {
		MerchantsActivity home = home();
		submit(searchBox(home), "e");
		SearchResultsMerchantsActivity results = next(home, SearchResultsMerchantsActivity.class);
		assertEquals("e", results.getTitle());
		// The first page holds 10 merchants; the pull loads the next page and appends one more, 11
		// in all, with Riverside Music at index 10.
		assertEquals(10, rows(results).size());
		assertEquals("Maple Grocers", rows(results).get(0));
		pull(results);
		assertEquals(11, rows(results).size());
		assertEquals("Riverside Music", rows(results).get(10));
		clickRow(results, 10);
		assertEquals("Riverside Music", next(results, ProductCategoriesActivity.class).getTitle());
	}

	@Test
	public void job5And7TwoWordMerchantSearch() {
		MerchantsActivity home = home();
		AutoCompleteTextView box = searchBox(home);
		submit(box, "lakeside books");
		assertEquals(Arrays.asList("Lakeside Books"), suggestions(box));
		SearchResultsMerchantsActivity results = next(home, SearchResultsMerchantsActivity.class);
		assertEquals("lakeside books", results.getTitle());
		assertEquals(Arrays.asList("Lakeside Books"), rows(results));
	}

	@Test
	public void job7And10AFailedSearchEndsItsProgressAndComesWithThePull() {
		MerchantsActivity home = home();
		submit(searchBox(home), "e");
		// Going offline only after submit lets the suggestions load while the results screen's
		// first page fails.
		ShopServerRule.offline();
		SearchResultsMerchantsActivity results = next(home, SearchResultsMerchantsActivity.class);
		// A failed first page leaves the list empty, and its empty view shows the no-results text.
		assertEquals(results.getString(R.string.s_no_search_results_found),
				text(list(results, R.id.list_pull_to_refresh).getEmptyView(), R.id.textview_status));
		shop.online();
		// The pull once online loads from the start, so the first match is row 0.
		pull(results);
		assertEquals("Maple Grocers", rows(results).get(0));
	}

	private static List<String> ads(Activity home) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.ads_viewPager_products);
		List<String> names = new ArrayList<String>();
		// instantiateItem builds each page view by position, so every ad is read even if the pager
		// has not created it yet.
		for (int i = 0; i < pager.getAdapter().getCount(); i++)
			names.add(text((View) pager.getAdapter().instantiateItem(pager, i), R.id.text_product_name));
		return names;
	}

	private static void resume(ActivityController<MerchantsActivity> home) {
		// A pause and resume makes the home screen request its ads again, picking up the login
		// that changed meanwhile.
		home.pause().resume();
		ShopServerRule.settle();
	}

	@Test
	public void job8AdsFollowTheLogin() {
		List<String> general = Arrays.asList("Sourdough Loaf", "Wireless Headphones", "Winter Parka");
		ActivityController<MerchantsActivity> home = launch();
		assertEquals(general, ads(home.get()));
		// Customer 1 gets personal ads after the resume, while customer 2 below still gets the
		// general list.
		logIn(1);
		resume(home);
		assertEquals(Arrays.asList("Amber Maple Syrup", "The Long Winter"), ads(home.get()));
		// A cleared login and a new home screen show the general list again.
		prefs().clear();
		home = launch();
		assertEquals(general, ads(home.get()));
		logIn(2);
		resume(home);
		assertEquals(general, ads(home.get()));
	}

	@Test
	public void job9TapAdOpensItsProductWhileAutoScrollOnlyTurnsPages() {
		MerchantsActivity home = home();
		ViewPager pager = (ViewPager) home.findViewById(R.id.ads_viewPager_products);
		// 5.1 seconds of looper time lets the auto-scroll turn exactly one page, to item 1,
		// without starting any screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		assertEquals(1, pager.getCurrentItem());
		assertNull(shadowOf(home).getNextStartedActivity());
		View page = null;
		// Searches the pager's created children by product name rather than by index.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (text(pager.getChildAt(i), R.id.text_product_name).equals("Wireless Headphones"))
				page = pager.getChildAt(i);
		// page stays null, and the click throws, if no created child shows Wireless Headphones.
		page.performClick();
		assertEquals("Wireless Headphones", next(home, ProductDetailsActivity.class).getTitle());
	}

	@Test
	public void job11CategoriesPageByPageAndJob12OpenOne() {
		MerchantsActivity home = home();
		clickRow(home, 0);
		ProductCategoriesActivity categories = next(home, ProductCategoriesActivity.class);
		assertEquals("Maple Grocers", categories.getTitle());
		// Ten per page; after the pull all 12 categories show in server order.
		assertEquals(10, rows(categories).size());
		pull(categories);
		assertEquals(Arrays.asList("Fruit", "Vegetables", "Bakery", "Dairy", "Cheese", "Meat", "Seafood", "Pantry",
				"Snacks", "Beverages", "Frozen", "Maple Syrup"), rows(categories));
		// Row 2 is Bakery in the list just checked.
		clickRow(categories, 2);
		assertEquals("Bakery", next(categories, ProductsActivity.class).getTitle());
	}

	@Test
	public void job1And11And13AFailedPageComesWithThePull() {
		// The home screen's first load fails while offline, and the pull once online must load the
		// first page of 10.
		ShopServerRule.offline();
		MerchantsActivity home = home();
		shop.online();
		pull(home);
		assertEquals(10, rows(home).size());
		clickRow(home, 0);
		ProductCategoriesActivity categories = next(home, ProductCategoriesActivity.class);
		ShopServerRule.offline();
		// This pull fails offline; the next pull online must still bring all 12 rows.
		pull(categories);
		shop.online();
		pull(categories);
		assertEquals(12, rows(categories).size());
		clickRow(categories, 0);
		ShopServerRule.offline();
		// The products screen is created while offline so its first load fails, and the pull after
		// going online fills it.
		ProductsActivity products = next(categories, ProductsActivity.class);
		shop.online();
		pull(products);
		assertEquals(Arrays.asList("Gala Apples", "Bananas"), rows(products, R.id.text_product_name));
	}

	@Test
	public void job13ProductsOfACategoryAndJob14OpenOne() {
		ProductsActivity products = products(0, 0);
		assertEquals("Fruit", products.getTitle());
		assertEquals(Arrays.asList("Gala Apples", "Bananas"), rows(products, R.id.text_product_name));
		// Prices are shown with a dollar sign and two decimals.
		assertEquals(Arrays.asList("$4.99", "$1.49"), rows(products, R.id.text_price));
		assertEquals("A bunch of ripe bananas", rows(products, R.id.text_description).get(1));
		clickRow(products, 1);
		ProductDetailsActivity details = next(products, ProductDetailsActivity.class);
		assertEquals("Bananas", details.getTitle());
		assertEquals("$1.49", price(details));
	}

	@Test
	public void job15ProductSuggestionsAndJob16OpenOne() {
		ProductsActivity products = products(0, 0);
		AutoCompleteTextView box = searchBox(products);
		box.setText("ched");
		ShopServerRule.settle();
		// "ched" matches only one product.
		assertEquals(Arrays.asList("Aged Cheddar"), suggestions(box));
		box.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals("4 Aged Cheddar", ShadowToast.getTextOfLatestToast());
		ShopServerRule.settle();
		ProductDetailsActivity details = next(products, ProductDetailsActivity.class);
		assertEquals("Aged Cheddar", details.getTitle());
		assertEquals("$8.99", price(details));
	}

	@Test
	public void job17SubmitProductSearchAndJob18PageThroughResults() {
		ProductsActivity products = products(0, 0);
		submit(searchBox(products), "e");
		SearchResultsProductsActivity results = next(products, SearchResultsProductsActivity.class);
		assertEquals("e", results.getTitle());
		assertEquals(10, rows(results, R.id.text_product_name).size());
		pull(results);
		List<String> names = rows(results, R.id.text_product_name);
		// 10 rows on the first page and 3 more after the pull; row 12 is the last one, Claw
		// Hammer.
		assertEquals(13, names.size());
		assertEquals("Claw Hammer", names.get(12));
		clickRow(results, 12);
		assertEquals("Claw Hammer", next(results, ProductDetailsActivity.class).getTitle());
	}

	@Test
	public void job15And17TwoWordProductSearch() {
		ProductsActivity products = products(0, 0);
		AutoCompleteTextView box = searchBox(products);
		submit(box, "hand cream");
		assertEquals(Arrays.asList("Hand Cream"), suggestions(box));
		SearchResultsProductsActivity results = next(products, SearchResultsProductsActivity.class);
		assertEquals(Arrays.asList("Hand Cream"), rows(results, R.id.text_product_name));
	}

	@Test
	public void job17And18AFailedSearchEndsItsProgressAndComesWithThePull() {
		ProductsActivity products = products(0, 0);
		submit(searchBox(products), "e");
		ShopServerRule.offline();
		SearchResultsProductsActivity results = next(products, SearchResultsProductsActivity.class);
		assertEquals(results.getString(R.string.s_no_search_results_found),
				text(list(results, R.id.list_pull_to_refresh).getEmptyView(), R.id.textview_status));
		shop.online();
		pull(results);
		assertEquals(10, rows(results, R.id.text_product_name).size());
	}

	private static OffersActivity offers() {
		MerchantsActivity home = home();
		// Opens the side menu from the action bar home button, then clicks the menu entry tagged
		// OFFERS.
		shadowOf(home).clickMenuItem(android.R.id.home);
		home.getMenu().findViewWithTag(MenuAction.OFFERS).performClick();
		return next(home, OffersActivity.class);
	}

	@Test
	public void job19OffersFromTheMenuAndJob20OpenOne() {
		OffersActivity offers = offers();
		assertEquals(Arrays.asList("Bananas", "Hockey Stick", "Hand Cream"),
				rows(offers, R.id.text_product_name));
		assertEquals(Arrays.asList("$0.99", "$44.99", "$6.99"), rows(offers, R.id.text_price));
		clickRow(offers, 1);
		ProductDetailsActivity details = next(offers, ProductDetailsActivity.class);
		assertEquals("Hockey Stick", details.getTitle());
		assertEquals("$44.99", price(details));
		// An offer shows its deal price as the price and the regular price after "Was".
		assertEquals("Was $59.99", text(details, R.id.tv_original_price));
		// No user is logged in in this test, and the favorites button is not shown.
		assertFalse(details.findViewById(R.id.button_favorites).isShown());
	}

	@Test
	public void job19FailedOffersComeWithThePull() {
		MerchantsActivity home = home();
		shadowOf(home).clickMenuItem(android.R.id.home);
		home.getMenu().findViewWithTag(MenuAction.OFFERS).performClick();
		// Offline only after the menu click, so the offers screen is built while the server is
		// unreachable.
		ShopServerRule.offline();
		OffersActivity offers = next(home, OffersActivity.class);
		shop.online();
		pull(offers);
		assertEquals(3, rows(offers, R.id.text_product_name).size());
	}

	@Test
	public void job21ProductDetailsShowTheProduct() {
		// Merchant 0, category 2 (Bakery), product 0.
		ProductDetailsActivity details = product(0, 2, 0).get();
		assertEquals("Sourdough Loaf", details.getTitle());
		assertEquals("$5.49", price(details));
		TextView original = (TextView) details.findViewById(R.id.tv_original_price);
		assertEquals("Was $6.99", original.getText().toString());
		// The original price is drawn struck through.
		assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		Date due = new Date(1893456000000L);
		// Formatting with the test's default locale and zone matches the way the day and month
		// labels are compared, independent of where the test runs.
		assertEquals(new SimpleDateFormat("d MMM").format(due), text(details, R.id.text_day) + " " + text(details, R.id.text_month));
		assertEquals("Not returnable", text(details, R.id.tv_retunbility));
		ViewPager pager = (ViewPager) details.findViewById(R.id.pager_product_preview);
		// A single image gives one page, and the indicator is still shown.
		assertEquals(1, pager.getAdapter().getCount());
		assertTrue(details.findViewById(R.id.indicator).isShown());
		details.findViewById(R.id.showMore).performClick();
		// showMore puts the full description in the error dialog's text view.
		assertEquals("A slow-rising sourdough loaf, baked this morning.", errorDialogText());
	}

	@Test
	public void job22TapImageZoomsIt() {
		ProductDetailsActivity details = product(0, 2, 0).get();
		((ViewPager) details.findViewById(R.id.pager_product_preview)).getChildAt(0).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		assertEquals(shop.server().getBaseUrl() + "/img/sourdough-loaf.png", intent.getStringExtra(UIManager.ExtraImgUrl));
		ImageView zoomed = (ImageView) run(ProductZoomingActivty.class, intent).get().findViewById(R.id.image_zoom);
		// Polls up to 500 times, 10 ms apart, about 5 seconds in all, for the image load to set a
		// drawable.
		for (int k = 0; k < 500 && zoomed.getDrawable() == null; k++) {
			SystemClock.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(zoomed.getDrawable() instanceof BitmapDrawable);
	}

	/** Taps the attribute row named {@code option}, picks {@code choice} there and returns; gives the choices shown. */
	private static List<String> choose(ActivityController<ProductDetailsActivity> details, String option, String choice) {
		List<String> names = rows(details.get(), R.id.list_attributes, R.id.text1);
		clickRow(details.get(), R.id.list_attributes, names.indexOf(option));
		// The details screen is paused while the attribute screen is up and resumed after the
		// pick.
		details.pause();
		AttributesActivity attributes = next(details.get(), AttributesActivity.class);
		ListView lv = list(attributes, R.id.list_attributes);
		List<String> choices = new ArrayList<String>();
		for (int i = 0; i < lv.getCount(); i++)
			choices.add(((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString());
		// The choice's index is used straight as the position, with no header offset added.
		lv.performItemClick(null, choices.indexOf(choice), 0);
		assertTrue(attributes.isFinishing());
		details.resume();
		return choices;
	}

	@Test
	public void job23ChooseAnOptionAndSeeThePrice() {
		ActivityController<ProductDetailsActivity> details = product(1, 1, 0);
		assertEquals("$19.99", price(details.get()));
		// A fixed delta shows as a dollar amount under the choice name; Black adds $2.00 to
		// $19.99, giving $21.99.
		assertEquals(Arrays.asList("White\n$0.00", "Black\n$2.00"), choose(details, "Color", "Black\n$2.00"));
		assertEquals("$21.99", price(details.get()));
		// The values column then shows size S and the chosen color Black.
		assertEquals(Arrays.asList("S", "Black"), rows(details.get(), R.id.list_attributes, R.id.text_value));
		ProductBase shown = (ProductBase) details.get().getIntent().getSerializableExtra(UIManager.EXTRA_PRODUCT);
		assertEquals("TS011K", shown.getCalculatedSku());
	}

	@Test
	public void job23BuyNowPaysThePriceShownWithTheOption() {
		logIn(1);
		ActivityController<ProductDetailsActivity> details = product(1, 1, 0);
		choose(details, "Color", "Black\n$2.00");
		details.get().findViewById(R.id.button_buy_now).performClick();
		// The dialog's add button starts the payment screen with the order as an extra.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_add).performClick();
		Intent payment = shadowOf(details.get()).getNextStartedActivity();
		// The order total must equal the price shown with the option, 19.99 + 2.00, within a cent.
		assertEquals(21.99, ((Order) payment.getSerializableExtra(UIManager.EXTRA_ORDER)).getTotalpaid(), 0.001);
	}

	@Test
	public void rulePriceAddsFixedAndPercentDeltasToTheBasePrice() {
		ActivityController<ProductDetailsActivity> details = product(1, 1, 0);
		// L adds 10% of $19.99, 1.999, giving $21.989 shown as $21.99; Black then adds a fixed
		// $2.00, giving $23.99.
		choose(details, "Size", "L\n10.00%");
		assertEquals("$21.99", price(details.get()));
		choose(details, "Color", "Black\n$2.00");
		assertEquals("$23.99", price(details.get()));
	}

	@Test
	public void ruleErrorStatusShowsTheErrorDialogAndTheRetryView() {
		// Without the deals table the offers request comes back with an error status; the table is
		// put back before retry.
		JsonElement deals = shop.server().db.remove("deals");
		OffersActivity offers = offers();
		assertEquals("The server is not available. Please try again later.", errorDialogText());
		assertTrue(offers.findViewById(R.id.button_retry).isShown());
		shop.server().db.add("deals", deals);
		// Retry reloads the offers, so all 3 deals show.
		offers.findViewById(R.id.button_retry).performClick();
		ShopServerRule.settle();
		assertEquals(3, rows(offers, R.id.text_product_name).size());
	}

	@Test
	public void rulePagingAppendsAndRetryRestartsAtPageZero() {
		// Without the categories table both the first load and the pull give nothing; after it is
		// restored, retry loads page zero (10 rows) and the next pull appends the rest, up to row
		// 11.
		JsonElement categories = shop.server().db.remove("categories");
		MerchantsActivity home = home();
		clickRow(home, 0);
		ProductCategoriesActivity screen = next(home, ProductCategoriesActivity.class);
		pull(screen);
		assertTrue(rows(screen).isEmpty());
		shop.server().db.add("categories", categories);
		screen.findViewById(R.id.button_retry).performClick();
		ShopServerRule.settle();
		assertEquals("Fruit", rows(screen).get(0));
		assertEquals(10, rows(screen).size());
		pull(screen);
		assertEquals("Maple Syrup", rows(screen).get(11));
	}
}
