package com.dalrivel.miworld;

import com.dalrivel.shopserver.ShopServer;

import org.junit.rules.ExternalResource;

/**
 * Test helper: runs the shop server stand-in (stubs/server) on a free port with a fresh store for
 * each test, unpaid billing, and points the app's URLs at it. Use as
 * {@code @Rule public ShopServerRule shop = new ShopServerRule();}
 */
public class ShopServerRule extends ExternalResource {
	private ShopServer mServer;

	@Override
	protected void before() throws Throwable {
		ShopServer.setBillingPaid(false);
		mServer = new ShopServer(0).start();
		MiWorldConstants.revalidateURLs(mServer.getBaseUrl());
	}

	@Override
	protected void after() {
		mServer.stop();
		ShopServer.setBillingPaid(false);
	}

	/** The running server: its base URL and its store (db). */
	public ShopServer server() {
		return mServer;
	}
}
