/*
 * JUnit rule that gives each test its own running ShopServer and points the app's URLs at it, plus
 * static helpers that drive Robolectric's paused main looper. before() resets the shared billing
 * flag, starts the server and calls online(); after() stops the server and resets the flag again.
 * offline() and online() swap the base URL passed to MiWorldConstants.revalidateURLs while a test
 * runs. settle() and waitUntil() poll on the test thread and idle the main looper between checks,
 * because Command work runs on other threads and delivers its results through that looper; pull()
 * and logIn() build on settle().
 */
package com.dalrivel.miworld;

import com.dalrivel.shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.login.LoginActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * Test helper: runs the shop server stand-in (stubs/server) on a free port with a fresh store for
 * each test, unpaid billing, and points the app's URLs at it. Use as
 * {@code @Rule public ShopServerRule shop = new ShopServerRule();}
 */
public class ShopServerRule extends ExternalResource {
	private ShopServer mServer;

	@Override
	protected void before() throws Throwable {
		// The billing flag is static on ShopServer, so it is reset before the server starts in
		// case an earlier test left it set.
		ShopServer.setBillingPaid(false);
		mServer = new ShopServer(0).start();
		online();
	}

	@Override
	protected void after() {
		mServer.stop();
		// Cleared again on the way out, because the static flag outlives this server.
		ShopServer.setBillingPaid(false);
	}

	/** Points the app at a closed local port, so its requests fail as with no network. */
	public static void offline() {
		MiWorldConstants.revalidateURLs("http://127.0.0.1:1/ShopWebService");
	}

	/** Points the app back at this server. */
	public void online() {
		// getBaseUrl() comes from the server started in before(), so this only works once before()
		// has run.
		MiWorldConstants.revalidateURLs(mServer.getBaseUrl());
	}

	/** The running server: its base URL and its store (db). */
	public ShopServer server() {
		return mServer;
	}

	/**
	 * Idles the main looper until no Command is running (their AsyncTasks work on real threads and
	 * finish on the paused main looper), then once more for what their results post.
	 */
	public static void settle() {
		waitUntil(() -> !isAnyCommandRunning());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, for work done on other threads. */
	public static void waitUntil(BooleanSupplier condition) {
		// A wall-clock deadline of 15 seconds; with a 10 ms sleep per round that is about 1500
		// checks at most before the AssertionError.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Idling inside the loop lets results posted to the main looper run, since the
			// condition may depend on them.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt becomes a test failure instead of being swallowed.
				throw new AssertionError(e);
			}
		}
	}

	/** The user's pull on a pull-to-refresh list. */
	public static void pull(View v) {
		// Advances the paused looper's clock by one second first, running anything scheduled
		// within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Each pair is an action and a y coordinate at x 50: down at 10, moves to 30, 60 and 400,
		// then up at 400, a 390-pixel downward drag, with every event stamped at time 0.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 30 },
				{ MotionEvent.ACTION_MOVE, 60 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } })
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
		settle();
	}

	/** Logs the seed's known customer in through the login screen's own form. */
	public static void logIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_edittext_username)).setText("customer@example.com");
		((EditText) login.findViewById(R.id.login_edittext_password)).setText("secret12");
		login.findViewById(R.id.login_button_login).performClick();
		settle();
		// Success is judged by the stored login flag, read only after settle() has let the login
		// command's result run.
		if (!LocalSharedPrereference.getInstance(login).isLogined()) {
			throw new AssertionError("not logged in");
		}
	}

	private static boolean isAnyCommandRunning() {
		// Every CommandID is asked in turn; the result is false only when none of them is running.
		for (Command.CommandID id : Command.CommandID.values()) {
			if (CommandInvoker.isTaskRunning(id)) {
				return true;
			}
		}
		return false;
	}
}
