/*
 * Walks through the order flow against the stub shop. It covers buy now on product details,
 * payment settings with a saved or new address, the receipt with its totals and points, and
 * payment through PaybalActivity's web page, by card on PSIGetwayActivity, or with points. The
 * helpers chain the screens: details fetches the first product of a category through DataProvider,
 * buyNow and settings follow the quantity dialog, receipt continues to ShipmentInfoActivity, and
 * methods and choose pick a payment method. Each step builds the next activity from the intent
 * found on the previous activity's shadow, and results are passed back with receiveResult. Order
 * and customer rows are checked in the server's JSON store by id.
 */
package com.dalrivel.miworld.presentation.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.ShopServerRule;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.Offer;
import com.dalrivel.miworld.model.datastructure.Order;
import com.dalrivel.miworld.model.datastructure.ProductBase;
import com.dalrivel.miworld.model.datastructure.Product;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.payment.PSIgetway.PSIGetwayActivity;
import com.dalrivel.miworld.presentation.payment.paybal.PaybalActivity;
import com.dalrivel.miworld.presentation.payment.reciept.ShipmentInfoActivity;
import com.dalrivel.miworld.presentation.payment.settings.PaymentSettingsActivity;
import com.dalrivel.miworld.presentation.products.details.ProductDetailsActivity;
import com.dalrivel.shopserver.ShopServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 25, 51-55: buy now, payment settings, receipt, PayPal, card, points, against the shop stub. */
@RunWith(RobolectricTestRunner.class)
public class OrderingJobsTest {
	@Rule
	public ShopServerRule shop = new ShopServerRule();
	private final Context mContext = RuntimeEnvironment.getApplication();

	@After
	public void logOut() {
		LocalSharedPrereference.getInstance(mContext).clear();
	}

	private static void text(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static String shown(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The response of a DataProvider call, as the list screens get it. */
	private String fetch(BiConsumer<DataRequestor, Context> call) {
		// A one-element array lets the anonymous callback pass the response out. It stays null if
		// onFinish has not run by the time settle returns.
		final String[] json = new String[1];
		call.accept(new DataRequestor() {
			public void onStart(Command task) {
			}

			public void onFinish(Command task) {
				// Keeps the raw response string so the caller can parse it.
				json[0] = task.getResult().getResponseString();
			}
		}, mContext);
		ShopServerRule.settle();
		return json[0];
	}

	/** Details of the first product of a category, as ProductsController opens them. */
	private Activity details(int category) {
		ShopServerRule.logIn();
		// Fetches the category's products with the same DataProvider call the list screens use,
		// and keeps the first one.
		ProductBase product = Product.fromJson(fetch((r, c) -> DataProvider.getInstance(c).getProductsAsync(r, c, 0, 10,
				category))).get(0);
		// The product goes in as an extra, the same way the product list passes it when opening
		// details.
		return Robolectric.buildActivity(ProductDetailsActivity.class, new Intent(mContext, ProductDetailsActivity.class)
				.putExtra(UIManager.EXTRA_PRODUCT, product).putExtra(UIManager.EXTRA_SHOPPING_KEY, 0)).setup().get();
	}

	/** Buy now from the details with a quantity: the intent of the payment settings screen. */
	private Intent buyNow(int category, String quantity) {
		Activity details = details(category);
		// Buy now shows a quantity dialog. Its add button starts the payment settings screen with
		// the order.
		details.findViewById(R.id.button_buy_now).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText_quantity)).setText(quantity);
		dialog.findViewById(R.id.button_add).performClick();
		return shadowOf(details).getNextStartedActivity();
	}

	private Activity settings(int category, String quantity) {
		return Robolectric.buildActivity(PaymentSettingsActivity.class, buyNow(category, quantity)).setup().get();
	}

	/** Continue on the payment settings, then the receipt with its points loaded. */
	private Activity receipt(Activity settings) {
		// Continue places the order on the server, and settle waits for that before the receipt
		// intent is read.
		settings.findViewById(R.id.payment_button_continue).performClick();
		ShopServerRule.settle();
		Activity receipt = Robolectric.buildActivity(ShipmentInfoActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		// A second settle lets the receipt load its points.
		ShopServerRule.settle();
		return receipt;
	}

	/** Buy on the receipt: the payment methods dialog. */
	private ListView methods(Activity receipt) {
		receipt.findViewById(R.id.shipmentinfo_button_buy).performClick();
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.payment_dialog_list);
	}

	private static void choose(ListView list, int position) {
		// Selects the row, then presses the done button, found through the list's root view
		// because it belongs to the same dialog.
		list.performItemClick(null, position, position);
		list.getRootView().findViewById(R.id.payment_dialog_button_done).performClick();
	}

	private static void setDate(View picker, int year) {
		picker.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 5 is June, which is why the card test expects "6 / "
		// followed by the year.
		dialog.updateDate(year, 5, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the looper so the date callback runs before the caller reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private JsonObject row(String table, int id) {
		// Scans the table linearly by id and returns null when no row matches.
		for (JsonElement o : shop.server().db.getAsJsonArray(table))
			if (o.getAsJsonObject().get("id").getAsInt() == id)
				return o.getAsJsonObject();
		return null;
	}

	private static int orderId(Activity receipt) {
		// Returns 0 when the receipt intent carries no order id.
		return receipt.getIntent().getIntExtra(UIManager.EXTRA_ORDER_ID, 0);
	}

	@Test
	public void buyNowFromDetailsReachesPaymentSettingsWithTheOrderTotal() {
		Activity details = details(105);
		details.findViewById(R.id.button_buy_now).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText quantity = (EditText) dialog.findViewById(R.id.editText_quantity);
		quantity.setText("");
		dialog.findViewById(R.id.button_add).performClick();
		// An empty quantity is refused with an error on the field.
		assertEquals("Please enter a quantity", quantity.getError().toString());
		quantity.setText("2");
		dialog.findViewById(R.id.button_add).performClick();
		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(PaymentSettingsActivity.class.getName(), next.getComponent().getClassName());
		Order order = (Order) next.getSerializableExtra(UIManager.EXTRA_ORDER);
		assertEquals(2, order.getProducts().get(0).getQuantityOrdered());
		// Two items at $8.99 give 2 × 8.99 = 17.98.
		assertEquals(17.98, order.getTotalpaid(), 0.001);

		// Takes the second offer returned by the offers call.
		Offer deal = Offer.fromJson(fetch((r, c) -> DataProvider.getInstance(c).getOffersAsync(r, c, 0, 10))).get(1);
		Activity offer = Robolectric.buildActivity(ProductDetailsActivity.class, new Intent(mContext,
				ProductDetailsActivity.class).putExtra(UIManager.EXTRA_PRODUCT, deal).putExtra(UIManager.EXTRA_SHOPPING_KEY,
				0).putExtra(UIManager.EXTRA_FROM_OFFERS, true)).setup().get();
		// When opened from offers, buy now starts payment at once, without the quantity dialog,
		// and orders one item at the offer price of 44.99.
		offer.findViewById(R.id.button_buy_now).performClick();
		order = (Order) shadowOf(offer).getNextStartedActivity().getSerializableExtra(UIManager.EXTRA_ORDER);
		assertEquals(1, order.getProducts().get(0).getQuantityOrdered());
		assertEquals(44.99, order.getTotalpaid(), 0.001);
	}

	@Test
	public void placeOrderWithSavedAddressAndSameDayOpensReceipt() {
		Activity settings = settings(105, "2");
		View info = settings.findViewById(R.id.payment_PaymentUserInfoLinearLayout_userinfo);
		Spinner addresses = (Spinner) info.findViewById(R.id.spinner_item);
		// The address spinner holds two entries, and the saved address is shown filled in.
		assertEquals(2, addresses.getCount());
		assertEquals("Toronto", shown(info.findViewById(R.id.user_include_city), R.id.textview_value));
		assertEquals("customer@example.com", shown(info.findViewById(R.id.user_include_email), R.id.textview_value));
		// Picks the same-day delivery option, which the store records as deliveryOption 0.
		settings.findViewById(R.id.delivery_options_include_same_day).findViewById(R.id.imagebutton_item).performClick();
		settings.findViewById(R.id.payment_button_continue).performClick();
		ShopServerRule.settle();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(ShipmentInfoActivity.class.getName(), next.getComponent().getClassName());
		// Continue starts the receipt and finishes the settings screen.
		assertTrue(settings.isFinishing());
		JsonObject order = row("orders", next.getIntExtra(UIManager.EXTRA_ORDER_ID, 0));
		assertEquals("Toronto", order.get("giftCity").getAsString());
		assertEquals("M5H2N2", order.get("giftPostCode").getAsString());
		assertEquals(0, order.get("deliveryOption").getAsInt());
		// The receipt is given one shipping info entry for this single-product order.
		assertEquals(1, ((List<?>) next.getSerializableExtra(UIManager.EXTRA_SHIPPING_INFO)).size());
	}

	@Test
	public void newAddressIsCheckedByTheClientAndTheServer() {
		Activity settings = settings(105, "1");
		((Spinner) settings.findViewById(R.id.spinner_item)).setSelection(1);
		// Selecting position 1 switches the form to editable fields, and idling lets the selection
		// listener run.
		shadowOf(Looper.getMainLooper()).idle();
		View city = settings.findViewById(R.id.user_include_city).findViewById(R.id.edit_value);
		View postcode = settings.findViewById(R.id.user_include_postcode).findViewById(R.id.edit_value);
		View street = settings.findViewById(R.id.user_include_street).findViewById(R.id.edit_value);
		EditorInfo keyboard = new EditorInfo();
		postcode.onCreateInputConnection(keyboard);
		// The postcode field asks for the text keyboard class, so letters can be typed.
		assertEquals(InputType.TYPE_CLASS_TEXT, keyboard.inputType & InputType.TYPE_MASK_CLASS);
		settings.findViewById(R.id.payment_button_continue).performClick();
		ShopServerRule.settle();
		assertEquals("Please enter a city", ((EditText) city).getError().toString());
		assertEquals("Please enter a postal code", ((EditText) postcode).getError().toString());
		assertEquals("Please enter a street", ((EditText) street).getError().toString());
		// With all fields empty, each field gets its own error and the store still holds its 3
		// orders, so nothing was placed.
		assertEquals(3, shop.server().db.getAsJsonArray("orders").size());
		((EditText) city).setText("Ottawa");
		((EditText) street).setText("1 Wellington St");
		((EditText) postcode).setText("K1A");
		settings.findViewById(R.id.payment_button_continue).performClick();
		ShopServerRule.settle();
		assertEquals("Invalid postal code", ((EditText) postcode).getError().toString());
		// The short code K1A is refused with Invalid postal code, and no receipt starts.
		assertNull(shadowOf(settings).getNextStartedActivity());
		((EditText) postcode).setText("K1A 0A9");
		settings.findViewById(R.id.payment_button_continue).performClick();
		ShopServerRule.settle();
		JsonObject order = row("orders", shadowOf(settings).getNextStartedActivity().getIntExtra(UIManager.EXTRA_ORDER_ID, 0));
		assertEquals("Ottawa", order.get("giftCity").getAsString());
		assertEquals("K1A 0A9", order.get("giftPostCode").getAsString());
		// The country is stored as CA even though the user never typed it.
		assertEquals("CA", order.get("giftCountryId").getAsString());
	}

	@Test
	public void receiptShowsEachMerchantAndTheTotalsAndCancelCloses() {
		Activity receipt = receipt(settings(105, "2"));
		View list = receipt.findViewById(R.id.shipmentinfolayout);
		// The receipt id is nine digits long, like the store's increment ids.
		assertTrue(shown(list, R.id.marchentincrementid_Textview_incrementid).matches("Receipt ID: \\d{9}"));
		assertEquals("Aged Cheddar", shown(list, R.id.shippinginfo_textview_product_name));
		assertEquals(" 2", shown(list, R.id.shippinginfo_textview_product_amount_value));
		assertEquals("$8.99", shown(list, R.id.shippinginfo_textview_product_price_value));
		// Merchant total: subtotal 17.98 + shipment 6.00 + tax 3.12 = 27.10.
		assertEquals("$27.10", shown(list, R.id.shipping_info_merchant_textview_total_price_value));
		assertEquals("$17.98", shown(list, R.id.shipping_info_merchant_textview_subtotal_txt));
		assertEquals("$6.00", shown(list, R.id.shipping_info_merchant_textview_shipment_value));
		assertEquals("$3.12", shown(list, R.id.shipping_info_merchant_textview_tax_value));
		assertEquals("$27.10", shown(receipt.getWindow().getDecorView(), R.id.shipmentinfo_textview_grandTotal_value));
		assertEquals("18 points", shown(receipt.getWindow().getDecorView(), R.id.shipmentinfo_textview_extrapoints_value));
		assertEquals("17 points", shown(receipt.getWindow().getDecorView(), R.id.shipmentinfo_textview_miworldpoints_value));
		// The total is the extra points plus the store points: 18 + 17 = 35.
		assertEquals("35 points", shown(receipt.getWindow().getDecorView(), R.id.shipmentinfo_textview_totalpoints_value));
		receipt.findViewById(R.id.shipmentinfo_button_cancel).performClick();
		assertTrue(receipt.isFinishing());
	}

	@Test
	public void payWithPaypalEndsUnpaidUnlessBillingPays() throws Exception {
		Activity receipt = receipt(settings(105, "2"));
		// Runs twice on the same receipt, first with billing unpaid and then paid, so the order
		// ends as paid.
		for (boolean paid : new boolean[] { false, true }) {
			// Sets what the stub's billing reports for the next payment.
			ShopServer.setBillingPaid(paid);
			choose(methods(receipt), 0);
			Intent started = shadowOf(receipt).getNextStartedActivityForResult().intent;
			Activity paypal = Robolectric.buildActivity(PaybalActivity.class, started).setup().get();
			ShopServerRule.settle();
			WebView web = (WebView) paypal.findViewById(R.id.paybal_webview_view);
			// the approval page as the WebView would follow it
			HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
			page.getResponseCode();
			shadowOf(web).getWebViewClient().onPageFinished(web, page.getURL().toString());
			assertTrue(paypal.isFinishing());
			// The result is passed back by hand. The receipt shows a success or failure toast and
			// finishes only when the payment was made.
			shadowOf(receipt).receiveResult(started, shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
			assertEquals(paid ? "Payment successful" : "Payment failed", ShadowToast.getTextOfLatestToast());
			assertEquals(paid, receipt.isFinishing());
		}
		assertEquals("paid", row("orders", orderId(receipt)).get("status").getAsString());
	}

	/** The card form filled in on a card activity started from the receipt. */
	private Activity card(Activity receipt, String number, String id, int type) {
		choose(methods(receipt), 1);
		Intent started = shadowOf(receipt).getNextStartedActivityForResult().intent;
		assertEquals(PSIGetwayActivity.class.getName(), started.getComponent().getClassName());
		Activity card = Robolectric.buildActivity(PSIGetwayActivity.class, started).setup().get();
		text(card, R.id.text_card_no, number);
		text(card, R.id.text_card_id, id);
		// An expiry two years ahead is always a valid year.
		setDate(card.findViewById(R.id.linear_dates), Calendar.getInstance().get(Calendar.YEAR) + 2);
		// A negative type leaves the card type unselected, which the missing-type check relies on.
		if (type >= 0) {
			card.findViewById(R.id.linear_card_type).performClick();
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.payment_dialog_list)).performItemClick(null, type, type);
		}
		return card;
	}

	@Test
	public void payByCardEndsUnpaidUnlessBillingPays() {
		Activity receipt = receipt(settings(105, "2"));
		for (boolean paid : new boolean[] { false, true }) {
			ShopServer.setBillingPaid(paid);
			Activity card = card(receipt, "4111111111111111", "123", 0);
			// Type 0 is shown as Visa, and the expiry shows June of the chosen year.
			assertEquals("Visa", shown(card.getWindow().getDecorView(), R.id.selected_card_type));
			assertEquals("6 / " + (Calendar.getInstance().get(Calendar.YEAR) + 2), shown(card.getWindow().getDecorView(),
					R.id.tv_expire_date));
			// Options item 0 submits the card.
			shadowOf(card).clickMenuItem(0);
			ShopServerRule.settle();
			assertTrue(card.isFinishing());
			// When billing is unpaid, an error dialog shows the server message before the result
			// goes back.
			if (!paid)
				assertEquals("The server is not available. Please try again later.",
						shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView_error));
			shadowOf(receipt).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
			assertEquals(paid ? "Payment successful" : "Payment failed", ShadowToast.getTextOfLatestToast());
		}
		assertEquals("paid", row("orders", orderId(receipt)).get("status").getAsString());
	}

	@Test
	public void cardChecksLengthsTypeAndExpiryYear() {
		Activity receipt = receipt(settings(105, "1"));
		// Fifteen digits fail the length check.
		Activity card = card(receipt, "411111111111111", "123", 0);
		String lengths = "Be Sure that card number matches 16 digits and card id matches 3 or 4";
		shadowOf(card).clickMenuItem(0);
		assertEquals(lengths, ShadowToast.getTextOfLatestToast());
		text(card, R.id.text_card_no, "4111111111111111");
		text(card, R.id.text_card_id, "12");
		// Clears the earlier toast so the same message has to be shown again.
		ShadowToast.reset();
		shadowOf(card).clickMenuItem(0);
		assertEquals(lengths, ShadowToast.getTextOfLatestToast());
		// A four-digit id passes the length check, but no card type has been chosen.
		card = card(receipt, "4111111111111111", "1234", -1);
		shadowOf(card).clickMenuItem(0);
		assertEquals("Please select card type", ShadowToast.getTextOfLatestToast());
		TextView expiry = (TextView) card.findViewById(R.id.tv_expire_date);
		String valid = expiry.getText().toString();
		setDate(card.findViewById(R.id.linear_dates), Calendar.getInstance().get(Calendar.YEAR) - 1);
		assertEquals("please enter a valid year", ShadowToast.getTextOfLatestToast());
		// A past year is refused with a toast, and the earlier expiry stays in place.
		assertEquals(valid, expiry.getText().toString());
		assertFalse(card.isFinishing());
		// No payment reached the store, so the order is still pending.
		assertEquals("pending", row("orders", orderId(receipt)).get("status").getAsString());
	}

	@Test
	public void payWithPointsWhenTheBalanceCoversTheOrder() {
		Activity receipt = receipt(settings(105, "2"));
		ListView methods = methods(receipt);
		// Row 2 of the method list is the points option.
		assertEquals("Redeem points", shown(methods.getAdapter().getView(2, null, methods), R.id.payment_method_txt));
		choose(methods, 2);
		ShopServerRule.settle();
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("Paid with points. Remaining points: 2342", shown(done.getWindow().getDecorView(),
				R.id.reedem_textview_points));
		// The remaining balance of 2342 is also stored on customer 1.
		assertEquals(2342, row("customers", 1).get("points").getAsInt());
		assertEquals("paid", row("orders", orderId(receipt)).get("status").getAsString());
		done.findViewById(R.id.button_done).performClick();
		// The done button on the points dialog finishes the receipt.
		assertTrue(receipt.isFinishing());
	}

	@Test
	public void pointsAreOfferedOnlyWhenTheBalanceCoversTheCost() {
		ListView methods = methods(receipt(settings(201, "1")));
		// With this category's product only two methods are listed, so the points row is not
		// offered and row 1 is the card.
		assertEquals(2, methods.getCount());
		assertEquals("Credit card", shown(methods.getAdapter().getView(1, null, methods), R.id.payment_method_txt));
	}
}
