/*
 * Robolectric tests that call the app's DataProvider, one command and ServerDetector directly
 * against the rule's server, then check the command's error code and what the server stored or
 * returned. run() passes a DataRequestor whose onFinish captures the Command, then settles the
 * looper so that callback has fired before the test reads it. stored() reads the first record of a
 * named table in the server's db, so each check relies on the table holding only what this test
 * sent.
 */
package com.dalrivel.miworld.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalrivel.miworld.ShopServerRule;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.business.webservices.commands.GetProductQuantityCommand;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.utils.Connection.ServerDetector;
import com.google.gson.JsonObject;

import java.net.ServerSocket;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Calls through the app's own classes against the shop server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	private final Context mContext = RuntimeEnvironment.getApplication();

	/** Starts a DataProvider call and waits for its onFinish, which needs the main looper idled. */
	private Command run(Consumer<DataRequestor> call) {
		// A one-element array, because the anonymous callback cannot assign a local variable; it
		// stays null if onFinish never runs.
		final Command[] done = new Command[1];
		call.accept(new DataRequestor() {
			public void onStart(Command cmd) {
			}

			public void onFinish(Command cmd) {
				done[0] = cmd;
			}
		});
		ShopServerRule.settle();
		return done[0];
	}

	private JsonObject stored(String table) {
		// Index 0 is the first record of the table; the call throws if the table is missing or
		// empty.
		return shop.server().db.getAsJsonArray(table).get(0).getAsJsonObject();
	}

	@Test
	public void refundReachesTheServer() {
		Command cmd = run(r -> DataProvider.getInstance(mContext).refundAsync(7, r, mContext));
		assertEquals(Command.ERROR_SUCCESS, cmd.getLastError());
		assertEquals("7", stored("refunds").get("orderId").getAsString());
	}

	@Test
	public void referralReachesTheServer() {
		User user = new User();
		user.id = 1;
		user.email = "customer@example.com";
		Command cmd = run(r -> DataProvider.getInstance(mContext).saveReferalAsync(42, user, r, mContext));
		assertEquals(Command.ERROR_SUCCESS, cmd.getLastError());
		JsonObject referral = stored("referrals");
		assertEquals("42", referral.get("productId").getAsString());
		assertEquals(1, referral.get("customerId").getAsInt());
		assertEquals("customer@example.com", referral.get("referredemail").getAsString());
	}

	@Test
	public void productQuantityComesFromTheStock() {
		// Built with a null requestor and run straight on the test thread; the assertions read the
		// error and the result as soon as executeCommand() returns.
		GetProductQuantityCommand cmd = new GetProductQuantityCommand("4", mContext, null);
		cmd.executeCommand();
		assertEquals(Command.ERROR_SUCCESS, cmd.getLastError());
		assertEquals("[{\"productId\":4,\"quantity\":3}]", cmd.getResult().getResponseString());
	}

	@Test
	public void serverDetectorSeesOnlyARunningServer() throws Exception {
		int closed;
		// Binds port 0 to get a free port number, then closes the socket so nothing listens there
		// during the check.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		assertTrue(new ServerDetector().checkServer(shop.server().getBaseUrl(), "GET"));
		assertFalse(new ServerDetector().checkServer("http://127.0.0.1:" + closed + "/ShopWebService", "GET"));
	}
}
