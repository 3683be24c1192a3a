/*
 * Robolectric tests of sharing a product from its details screen to four targets. details() builds
 * the details screen for the first seeded product, with or without its image gallery, and records
 * the first image URL; shareDialog() opens the share list; share() taps one target row and returns
 * the intent it starts. sent() runs a target activity that hands on to the system chooser and
 * unwraps the intent inside it. The tests check the target list, each target's outcome, and the
 * shared text with and without an image.
 */
package com.dalrivel.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.ShopServerRule;
import com.dalrivel.miworld.model.datastructure.Product;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.products.details.ProductDetailsActivity;
import com.dalrivel.share.email.EmailActivity;
import com.dalrivel.share.facebook.FacebookSharingActivity;
import com.dalrivel.share.pinterest.PinterestActivity;
import com.dalrivel.share.twitter.TwitterizeActivity;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	/**
	 * Every shared text ends with the product's name and its description, each after a newline.
	 */
	private static final String TEXT_END = "\nGala Apples\nA bag of crisp Gala apples";

	/**
	 * Read before the gallery may be cleared, so tests can also check that the URL is absent.
	 */
	private String mImage;

	/** The product's details as the product list opens them (Gala Apples, as the shop serves it). */
	private Activity details(boolean withImage) {
		// Product.fromJson takes a JSON array, so the seeded product is wrapped in one and the
		// single result is taken.
		Product p = Product.fromJson("[" + shop.server().db.getAsJsonArray("products").get(0) + "]").get(0);
		mImage = p.imageGallery.get(0);
		if (!withImage)
			p.imageGallery.clear();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
				.putExtra(UIManager.EXTRA_PRODUCT, p).putExtra(UIManager.EXTRA_SHOPPING_KEY, 0);
		return Robolectric.buildActivity(ProductDetailsActivity.class, i).setup().get();
	}

	private static ListView shareDialog(Activity details) {
		// Taps menu item 3 and reads the target list from the latest dialog shown.
		shadowOf(details).clickMenuItem(3);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_list);
	}

	/** Taps Share on the product's details, then the target's row; returns the intent it starts. */
	private Intent share(int row, boolean withImage) {
		Activity details = details(withImage);
		// Row order follows the target list: 0 Facebook, 1 Twitter, 2 Email, 3 Pinterest.
		shareDialog(details).performItemClick(null, row, row);
		return shadowOf(details).getNextStartedActivity();
	}

	/** The ACTION_SEND intent that a hand-on activity wraps in its chooser. */
	private static Intent sent(Class<? extends Activity> screen, Intent intent) {
		Activity a = Robolectric.buildActivity(screen, intent).setup().get();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The hand-on activity must finish right after starting the chooser.
		assertTrue(a.isFinishing());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void productShareDialogListsFourTargets() {
		Activity details = details(true);
		ListView targets = shareDialog(details);
		assertEquals(4, targets.getAdapter().getCount());
		String[] names = { "Facebook", "Twitter", "Email", "Pinterest" };
		for (int k = 0; k < 4; k++)
			assertEquals(names[k], ((TextView) targets.getAdapter().getView(k, null, targets)
					.findViewById(R.id.share_txt)).getText().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
		// With no active network, the next share tap shows the connection toast.
		shadowOf((ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNotNull(shareDialog(details));
		assertEquals("Connection failed. Please check your internet connection.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookPostsAndToasts() {
		Activity a = Robolectric.buildActivity(FacebookSharingActivity.class, share(0, true)).setup().get();
		assertTrue(a.isFinishing());
		// The toast is waited for rather than read right after setup.
		ShopServerRule.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("facebook updated !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twitterHandsTheTextOn() {
		TimeZone zone = TimeZone.getDefault();
		// The offset sets local time to 15 o'clock: at 09 GMT it is (15 - 9 + 24) % 24 = 6, giving
		// GMT+6; at 20 GMT it is 19, which is above 14 and so becomes GMT-5.
		int offset = (15 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
		TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset > 14 ? "-" + (24 - offset) : "+" + offset)));
		Intent send;
		try {
			send = sent(TwitterizeActivity.class, share(1, true));
		} finally {
			// The default zone is restored even if the share fails, so later tests see the real
			// one.
			TimeZone.setDefault(zone);
		}
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.endsWith(TEXT_END));
		// shared at 15:00 local time or just after, so the hour reads as an afternoon one
		Matcher time = Pattern.compile("\\d{4}-\\d\\d-\\d\\d (\\d\\d):").matcher(text);
		assertTrue(text, time.find() && Integer.parseInt(time.group(1)) >= 15);
	}

	@Test
	public void emailOpensTheMailChooser() {
		Intent send = sent(EmailActivity.class, share(2, true));
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("message/rfc822", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(TEXT_END));
	}

	@Test
	public void pinterestShowsImageAndPins() {
		Activity a = Robolectric.buildActivity(PinterestActivity.class, share(3, true)).setup().get();
		ImageView image = (ImageView) a.findViewById(R.id.img_source);
		ShopServerRule.waitUntil(() -> image.getDrawable() != null);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		assertTrue(((TextView) a.findViewById(R.id.tv_desc)).getText().toString().endsWith(TEXT_END));
		// With an image, pinning gives no toast and the screen stays open.
		a.findViewById(R.id.btn_pin).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		a = Robolectric.buildActivity(PinterestActivity.class, share(3, false)).setup().get();
		// Without an image URL, pinning reports the load failure and closes the screen.
		a.findViewById(R.id.btn_pin).performClick();
		assertEquals("Could not load the image to pin", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void shareTextWithAndWithoutImage() {
		String withImage = share(1, true).getStringExtra(UIManager.POST_twitter_both);
		// With an image, the text starts with its URL followed by two spaces.
		assertTrue(withImage.startsWith(mImage + "  ") && withImage.endsWith(TEXT_END));
		Intent facebook = share(0, true);
		assertEquals(mImage, facebook.getStringExtra(UIManager.POST_IMG_FACEBOOK));
		assertTrue(facebook.getStringExtra(UIManager.POST_DESCRIPTION).endsWith(TEXT_END));

		String textOnly = share(1, false).getStringExtra(UIManager.POST_twitter_both);
		assertFalse(textOnly.contains(mImage));
		// Without the image, the text is shorter by exactly the URL and those two spaces.
		assertEquals(withImage.length() - mImage.length() - 2, textOnly.length());
		assertTrue(textOnly.endsWith(TEXT_END));
		facebook = share(0, false);
		// Facebook then gets no image extra at all, rather than an empty one.
		assertFalse(facebook.hasExtra(UIManager.POST_IMG_FACEBOOK));
		assertTrue(facebook.getStringExtra(UIManager.POST_DESCRIPTION).endsWith(TEXT_END));
	}
}
