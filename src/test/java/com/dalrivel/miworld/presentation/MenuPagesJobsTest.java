/*
 * Drives the screens reached from the side menu (rewards, merchant history, purchased items and
 * their details, support chat, help and about) under Robolectric, against the stub shop server
 * held by ShopServerRule. Each test starts a host screen and taps a menu entry. open then takes
 * the started intent, builds the target activity from it and waits for server calls with
 * ShopServerRule.settle. texts and rows flatten a list into one string, one row per line, with
 * every non-empty TextView followed by a bar, so a whole list is checked in one assertion.
 * Expected order rows are read back from the server's JSON store, and the stored user is cleared
 * after each test.
 */
package com.dalrivel.miworld.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.ShopServerRule;
import com.dalrivel.miworld.model.MenuAction;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.about.AboutActivity;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;
import com.dalrivel.miworld.presentation.help.HelpActivity;
import com.dalrivel.miworld.presentation.purchased.PurchasedItemsActivity;
import com.dalrivel.miworld.presentation.purchased.details.PurchasedItemDetailsActivity;
import com.dalrivel.miworld.presentation.rewards.RewardsActivity;
import com.dalrivel.miworld.presentation.rewards.history.MerchantHistoryActivity;
import com.dalrivel.miworld.presentation.support.chat.ChatActivity;
import com.dalrivel.share.twitter.TwitterizeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.viewpagerindicator.CirclePageIndicator;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuPagesJobsTest {
	/**
	 * Gives each test its stub shop server. The helpers below use its static settle, logIn,
	 * offline and pull, and read its JSON store through server().db.
	 */
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	@After
	public void logout() {
		// Clears the stored user so that a login made in one test never carries into the next.
		LocalSharedPrereference.getInstance(RuntimeEnvironment.getApplication()).clear();
	}

	/** Taps the side-menu entry (every screen has the menu) and opens the screen it starts. */
	private <T extends Activity> T fromMenu(MenuAction action, Class<T> screen) {
		// AboutActivity is used only as a host. It is built with setup so its menu exists before
		// open is called, and the screen under test is whichever one the menu entry starts.
		BaseActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
		host.getMenu().open();
		// Menu entries are found by their MenuAction tag, so the click runs the same handler as a
		// real tap.
		host.getMenu().findViewWithTag(action).performClick();
		return open(host, screen);
	}

	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		// Robolectric launches nothing by itself. This takes the queued intent off the shadow, so
		// a later call sees the next start, and the class check makes the test fail here rather
		// than at a later cast.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Building from the captured intent keeps its extras, such as the merchant or order picked
		// in a list.
		T a = Robolectric.buildActivity(screen, next).setup().get();
		// Lets the new screen's first server request finish before any assertion reads its lists.
		ShopServerRule.settle();
		return a;
	}

	private static String texts(View v) {
		// Works depth first, with children in layout order. For example, a label showing Lakeside
		// Books gives "Lakeside Books|", while an empty label adds nothing, so blank views never
		// leave stray bars.
		String s = v instanceof TextView && ((TextView) v).length() > 0 ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	private static AbsListView list(Activity a, int id) {
		// The id points at the pull-to-refresh wrapper. The list or grid inside it is the view
		// that owns the adapter.
		return (AbsListView) ((PullToRefreshBase<?>) a.findViewById(id)).getRefreshableView();
	}

	private static String rows(AbsListView list) {
		Adapter ad = list.getAdapter();
		// A ListView with headers or footers wraps its adapter. Unwrapping keeps header rows out
		// of both the count and the positions.
		if (ad instanceof HeaderViewListAdapter)
			ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
		String s = "";
		for (int i = 0; i < ad.getCount(); i++)
			s += texts(ad.getView(i, null, list)) + "\n";
		return s;
	}

	private static void tap(AbsListView list, int row) {
		// performItemClick takes a position in the whole list, so header rows are added: with one
		// header, data row 1 becomes position 2. Grids have no headers, so for them the count is
		// 0.
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		list.performItemClick(null, row + headers, row);
	}

	private Activity rewards() {
		ShopServerRule.logIn();
		return fromMenu(MenuAction.REWARDS, RewardsActivity.class);
	}

	private Activity purchasedItems() {
		ShopServerRule.logIn();
		return fromMenu(MenuAction.PURCHASED_ITEMS, PurchasedItemsActivity.class);
	}

	/** An order's row as the store has it: number, date, status. */
	private String order(String incrementId) {
		// Scans the orders array of the store and skips entries that have no incrementId.
		for (JsonElement e : shop.server().db.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("incrementId") && incrementId.equals(o.get("incrementId").getAsString()))
				return incrementId + "|" + o.get("createdAt").getAsString() + "|" + o.get("status").getAsString() + "|\n";
		}
		// When nothing matches, the null concatenates as the text "null", so any comparison built
		// from it fails.
		return null;
	}

	@Test
	public void rewardsShowTotalAndMerchantPoints() {
		Activity a = rewards();
		assertEquals("Total points: 5052", ((TextView) a.findViewById(R.id.text_total_points)).getText().toString());
		// Rows are compared in adapter order, so the merchants must arrive in exactly this order.
		assertEquals("Maple Grocers|10 points|\nLakeside Books|17 points|\n", rows(list(a, R.id.grid_merchant_points)));
	}

	@Test
	public void merchantHistoryListsEarnedPoints() {
		Activity a = rewards();
		// Row 1 is the second merchant, so the history screen is opened for that merchant.
		tap(list(a, R.id.grid_merchant_points), 1);
		Activity h = open(a, MerchantHistoryActivity.class);
		assertEquals("The Long Winter|17|\n", rows(list(h, R.id.list_pull_to_refresh)));
	}

	@Test
	public void leavingTheHistoryBeforeItLoads() {
		Activity a = rewards();
		tap(list(a, R.id.grid_merchant_points), 1);
		synchronized (shop.server()) { // the server answers once the screen is gone
			Robolectric.buildActivity(MerchantHistoryActivity.class, shadowOf(a).getNextStartedActivity()).setup()
					.pause().stop().destroy();
		}
		// This test has no assertion. It passes when the answer that arrives after the history
		// screen is destroyed throws nothing during settle.
		ShopServerRule.settle();
	}

	@Test
	public void purchasedItemsListOrders() {
		Activity a = purchasedItems();
		assertEquals("Purchased Items", a.getTitle().toString());
		// Orders are listed newest first, 000001004 before 000001002. Building the expected rows
		// from the store keeps dates and statuses out of the test.
		assertEquals(order("000001004") + order("000001002"), rows(list(a, R.id.list_pull_to_refresh)));
		// Checks that the status column really holds a value, here paid, and is not just an empty
		// field.
		assertTrue(order("000001004").endsWith("|paid|\n"));
	}

	@Test
	public void purchasedOrderShowsItems() {
		Activity a = purchasedItems();
		// Row 1 is the second listed order, 000001002, given the order checked in the test above.
		tap(list(a, R.id.list_pull_to_refresh), 1);
		Activity d = open(a, PurchasedItemDetailsActivity.class);
		assertEquals("The Long Winter|Quantity: 1|$16.99|\n", rows(list(d, R.id.list_pull_to_refresh)));
	}

	@Test
	public void purchasedItemsNewestFirstOverPages() {
		// Adds ten paid orders before the screen loads. Their increment ids run from 000000999
		// down to 000000990: k=0 gives 9-0=9 and k=9 gives 0.
		for (int k = 0; k < 10; k++) {
			JsonObject o = new JsonObject();
			o.addProperty("id", 2000 + k);
			o.addProperty("parentId", 1);
			o.addProperty("customerId", 1);
			o.addProperty("incrementId", "00000099" + (9 - k));
			o.addProperty("status", "paid");
			shop.server().db.getAsJsonArray("orders").add(o);
		}
		Activity a = purchasedItems();
		AbsListView l = list(a, R.id.list_pull_to_refresh);
		String[] ids = rows(l).split("\n");
		// The first page holds exactly ten rows, all of them added orders, with 999 first and 990
		// last.
		assertEquals(10, ids.length);
		assertTrue(ids[0].startsWith("000000999|") && ids[9].startsWith("000000990|"));
		// After the pull the list has 12 rows. The two seeded orders sit at indexes 0 and 1, and
		// the ten added ones follow from index 2 (999) to index 11 (990).
		ShopServerRule.pull(a.findViewById(R.id.list_pull_to_refresh));
		ids = rows(l).split("\n");
		assertEquals(12, ids.length);
		assertTrue(ids[0].startsWith("000001004|") && ids[1].startsWith("000001002|"));
		for (int k = 0; k < 10; k++)
			assertTrue(ids[2 + k].startsWith("00000099" + (9 - k) + "|"));
	}

	@Test
	public void aPageThatFailedIsAskedForAgain() {
		ShopServerRule.logIn();
		// Each screen below is opened while offline, so its first load fails. After going back
		// online, a pull must fetch the data again and show the same rows as a normal load.
		ShopServerRule.offline();
		Activity a = fromMenu(MenuAction.PURCHASED_ITEMS, PurchasedItemsActivity.class);
		shop.online();
		ShopServerRule.pull(a.findViewById(R.id.list_pull_to_refresh));
		assertEquals(order("000001004") + order("000001002"), rows(list(a, R.id.list_pull_to_refresh)));
		ShopServerRule.offline();
		// Goes offline before the tap so that the details screen's first request fails as well.
		tap(list(a, R.id.list_pull_to_refresh), 1);
		Activity d = open(a, PurchasedItemDetailsActivity.class);
		shop.online();
		ShopServerRule.pull(d.findViewById(R.id.list_pull_to_refresh));
		assertEquals("The Long Winter|Quantity: 1|$16.99|\n", rows(list(d, R.id.list_pull_to_refresh)));
		ShopServerRule.offline();
		Activity r = fromMenu(MenuAction.REWARDS, RewardsActivity.class);
		shop.online();
		ShopServerRule.pull(r.findViewById(R.id.grid_merchant_points));
		assertEquals("Maple Grocers|10 points|\nLakeside Books|17 points|\n", rows(list(r, R.id.grid_merchant_points)));
		ShopServerRule.offline();
		tap(list(r, R.id.grid_merchant_points), 1);
		Activity h = open(r, MerchantHistoryActivity.class);
		shop.online();
		ShopServerRule.pull(h.findViewById(R.id.list_pull_to_refresh));
		assertEquals("The Long Winter|17|\n", rows(list(h, R.id.list_pull_to_refresh)));
	}

	@Test
	public void chatLoadsSupportPage() throws Exception {
		Activity a = fromMenu(MenuAction.SUPPORT, ChatActivity.class);
		assertEquals("Support", a.getTitle().toString());
		WebView web = (WebView) a.findViewById(R.id.web_chat);
		assertEquals(View.VISIBLE, web.getVisibility());
		// R.id.textView holds the no-connection message and stays hidden while the page is shown.
		assertEquals(View.GONE, a.findViewById(R.id.textView).getVisibility());
		assertEquals("file:///android_asset/chatting.html", shadowOf(web).getLastLoadedUrl());
		// Checks that the asset really exists in the app, not just that the URL names it.
		assertNotNull(a.getAssets().open("chatting.html"));
	}

	@Test
	public void chatOfflineShowsNoConnectionText() {
		// Setting the active network to null makes the chat screen see the device as offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity a = fromMenu(MenuAction.SUPPORT, ChatActivity.class);
		WebView web = (WebView) a.findViewById(R.id.web_chat);
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.progressBar_chatting).getVisibility());
		TextView text = (TextView) a.findViewById(R.id.textView);
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals("No internet connection. The support chat is not available.", text.getText().toString());
		// While offline, no URL is ever loaded into the WebView.
		assertNull(shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void helpShowsFourPagesWithIndicator() {
		Activity a = fromMenu(MenuAction.HELP, HelpActivity.class);
		ViewPager pager = (ViewPager) a.findViewById(R.id.help_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			// Each page is instantiated into a throwaway FrameLayout. Every page must be an
			// ImageView whose drawable carries a bitmap.
			View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(a), i);
			assertNotNull(((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap());
		}
		((CirclePageIndicator) a.findViewById(R.id.indicator)).setCurrentItem(2);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void aboutShowsVersionAndVendorLink() {
		Activity a = fromMenu(MenuAction.ABOUT, AboutActivity.class);
		assertEquals("Version 1.0", ((TextView) a.findViewById(R.id.about_tv_version)).getText().toString());
		a.findViewById(R.id.tv_link).performClick();
		// The link is opened through an ACTION_VIEW intent that carries the address as its data.
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.vendor.example", web.getDataString());
	}

	@Test
	public void aboutSharesTheApp() {
		Activity a = fromMenu(MenuAction.ABOUT, AboutActivity.class);
		// The options item with id 3 opens the share dialog, which lists two targets.
		shadowOf(a).clickMenuItem(3);
		ListView targets = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_list);
		assertEquals("Facebook|\nTwitter|\n", rows(targets));
		// Row 1 is the second target, and it starts TwitterizeActivity.
		tap(targets, 1);
		Activity twitter = Robolectric.buildActivity(TwitterizeActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		// TwitterizeActivity starts an intent whose EXTRA_INTENT holds the ACTION_SEND intent with
		// the share text.
		Intent send = shadowOf(twitter).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The expected text begins with two spaces and puts each store link on its own line.
		assertEquals("  Check out this shopping app!\nhttps://play.google.com/store/apps/details?id=com.dalrivel.miworld"
				+ "\nhttps://itunes.apple.com/us/app/mi-world-app/id", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
