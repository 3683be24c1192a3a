/*
 * Stand-in for the shop's REST server (ShopWebService), which can't be had. It is written from the
 * app's Command classes and models alone, answers every endpoint that they call, and keeps its data
 * in memory: seed.json is loaded at each start and the requests change it. PayPal and the card
 * gateway are plain billing stand-ins that answer unpaid; only a test's own call to
 * setBillingPaid(true) lets them pay. Bound to 127.0.0.1 only.
 */
package com.dalrivel.shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ShopServer {
	public static final String PATH = "/ShopWebService";
	private static final double TAX = 0.13, SHIPPING_REGULAR = 6, SHIPPING_SAME_DAY = 12;
	private static final int POINTS_PER_DOLLAR = 100;
	private static final int PAY_REDEEM = 1, PAY_PAYPAL = 2, PAY_CARD = 3;
	private static final String PHONE = "\\+?[0-9 ()-]{7,20}";
	private static final String[] TABLES = { "merchants", "categories", "products", "deals", "notifications",
			"charities", "customers", "favoriteLists", "favorites", "shoppingList", "orders", "orderItems",
			"history", "refunds", "referrals", "tokens", "payments" };
	private static volatile boolean sBillingPaid;

	/** The whole store, one JSON array per table; tests may read it. */
	public final JsonObject db;
	private final HttpServer mServer;
	private final String mBase;
	private final Map<String, Route> mRoutes = new HashMap<String, Route>();
	private int mSeq = 1000;

	interface Route {
		Reply run(Req r) throws Exception;
	}

	/** One request: method, path below PATH, the rest after a prefix route, decoded query and body. */
	static class Req {
		String method, path, tail = "", body;
		final Map<String, String> q = new HashMap<String, String>();

		int qi(String k) {
			return Integer.parseInt(q.get(k).trim());
		}

		int qi(String k, int def) {
			return q.containsKey(k) ? qi(k) : def;
		}

		JsonArray array() {
			return JsonParser.parseString(body).getAsJsonArray();
		}

		JsonObject first() {
			return array().get(0).getAsJsonObject();
		}
	}

	static class Reply {
		int status;
		String type = "application/json; charset=UTF-8", location;
		byte[] body = new byte[0];
	}

	/** Binds 127.0.0.1:port (0 = a free port) and loads the seed (system property shop.seed). */
	public ShopServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		mBase = "http://127.0.0.1:" + mServer.getAddress().getPort() + PATH;
		String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("shop.seed",
				"stubs/server/seed.json"))), StandardCharsets.UTF_8);
		db = JsonParser.parseString(seed).getAsJsonObject();
		for (String t : TABLES)
			if (!db.has(t))
				db.add(t, new JsonArray());
		prepare();
		routes();
		mServer.createContext(PATH, this::handle);
	}

	public ShopServer start() {
		mServer.start();
		return this;
	}

	public void stop() {
		mServer.stop(0);
	}

	/** For example http://127.0.0.1:PORT/ShopWebService, the value for revalidateURLs. */
	public String getBaseUrl() {
		return mBase;
	}

	/** Only tests call this: lets PayPal and the card gateway pay. Nothing else sets it. */
	public static void setBillingPaid(boolean paid) {
		sBillingPaid = paid;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("shop.port", 0);
		System.out.println(new ShopServer(port).start().getBaseUrl());
	}

	/** Fills the fields that the seed leaves to the store, then replays the seed's paid orders. */
	private void prepare() {
		for (String t : new String[] { "merchants", "categories", "products" })
			for (JsonObject o : rows(t))
				if (!o.has("image"))
					o.addProperty("image", mBase + "/img/" + s(o, "name").toLowerCase(Locale.ROOT)
							.replaceAll("[^a-z0-9]+", "-") + ".png");
		for (JsonObject p : rows("products")) {
			JsonObject m = find("merchants", "id", i(find("categories", "id", i(p, "category")), "merchantId"));
			p.addProperty("rootCategory", i(m, "id"));
			p.addProperty("merchantName", s(m, "name"));
			if (!p.has("userId"))
				p.addProperty("userId", i(m, "id"));
			if (!p.has("originalPrice"))
				p.addProperty("originalPrice", d(p, "price"));
			if (!p.has("fullDescription"))
				p.addProperty("fullDescription", s(p, "shortDescription"));
			p.addProperty("smallImage", s(p, "image"));
			p.add("imageGallery", arr(p.get("image")));
		}
		if (db.has("seedOrders"))
			for (JsonElement e : db.remove("seedOrders").getAsJsonArray()) {
				JsonObject order = find("orders", "id", createOrder(e.getAsJsonObject().getAsJsonObject("order")));
				addItems(order, e.getAsJsonObject().getAsJsonArray("items"));
				markPaid(i(order, "id"), PAY_CARD);
			}
	}

	private void route(String key, Route route) {
		mRoutes.put(key, route);
	}

	/** The table of routes: "METHOD path"; a key ending in "/" takes the last path segment as tail. */
	private void routes() {
		Route hello = r -> text(200, "ShopWebService stand-in");
		route("GET ", hello);
		route("GET /", hello);
		route("GET /img/", r -> png(r.tail));
		route("POST /customers/login", this::login);
		route("POST /customers", this::register);
		route("PUT /customers", this::editProfile);
		route("GET /customers", r -> {
			JsonObject c = customer(r.qi("totalcustpoints"));
			return c == null ? status(404) : json(arr(obj("points", i(c, "points"), "firstname", s(c, "firstname"))));
		});
		route("POST /customers/resetpassword", r -> customerByEmail(s(r.first(), "email")) == null ? status(401)
				: json(new JsonArray()));
		route("GET /charity", r -> json(page(rows("charities"), r)));
		route("GET /categories", this::categories);
		route("GET /categories/instantsearch", r -> {
			boolean m = r.q.containsKey("ismername");
			return json(page(map(named(rows(m ? "merchants" : "products"), r.q.get(m ? "ismername" : "isproname")),
					o -> obj("id", i(o, "id"), "name", s(o, "name"))), r));
		});
		route("GET /products", this::products);
		route("GET /quantity", r -> {
			JsonObject p = find("products", "id", r.qi("productid"));
			return json(p == null ? new JsonArray() : arr(obj("productId", i(p, "id"), "quantity", i(p, "stock"))));
		});
		route("GET /deals", r -> json(page(map(rows("deals"), this::offer), r)));
		route("GET /notifications", r -> {
			int customer = r.qi("notcustid", 0);
			List<JsonObject> l = rows("notifications", "customerId", customer);
			return customer != 0 && l.isEmpty() ? status(204) : json(page(map(l, this::notification), r));
		});
		route("GET /favoritelist", r -> {
			int customer = r.qi("favlistcustid");
			return customer(customer) == null ? status(404) : json(arr(favList(customer)));
		});
		route("POST /favoritelist", r -> {
			int customer = i(r.first(), "customerid");
			return customer(customer) == null ? status(404) : json(arr(favList(customer)));
		});
		route("GET /favorites", r -> json(page(map(rows("favorites", "favoritelistid",
				i(favList(r.qi("favcustid")), "id")), this::favorite), r)));
		route("POST /favorites", this::addFavorite);
		route("DELETE /favorites/", r -> delete("favorites", Integer.parseInt(r.tail)) ? json(new JsonArray()) : status(404));
		route("GET /shoppingList", r -> json(page(map(rows("shoppingList", "customerId",
				r.qi("shoppingListByCustId")), this::shoppingItem), r)));
		route("POST /shoppingList", this::addToShoppingList);
		route("PUT /shoppingList", this::updateShoppingList);
		route("DELETE /shoppingList/", r -> {
			boolean found = false;
			for (String id : r.tail.split(","))
				found |= delete("shoppingList", Integer.parseInt(id));
			return found ? json(new JsonArray()) : status(404);
		});
		route("GET /orders", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : rows("orders", "customerId", r.qi("custid")))
				if (i(o, "parentId") != 0)
					l.add(o);
			l.sort((a, b) -> i(b, "id") - i(a, "id"));
			return json(page(l, r));
		});
		route("POST /orders", this::submitOrder);
		route("GET /orderitems", r -> json(page(rows("orderItems", "orderId", r.qi("orderid")), r)));
		route("POST /orderitems/items", this::submitOrderItems);
		route("GET /refund/refund", r -> {
			add("refunds", obj("orderId", r.q.get("orderId")));
			return json(new JsonArray());
		});
		route("POST /referrals", r -> {
			for (JsonElement e : r.array()) {
				JsonObject c = customer(i(add("referrals", e.getAsJsonObject().deepCopy()), "customerId"));
				if (c != null)
					c.addProperty("referrals", i(c, "referrals") + 1);
			}
			return json(new JsonArray());
		});
		route("GET /paypalpayment/requesttoken", r -> json(arr(obj("accessToken",
				"TOKEN-" + i(add("tokens", obj()), "id")))));
		route("POST /paypalpayment/createpayment", this::createPayment);
		route("GET /paypalpayment/approve", r -> {
			JsonObject payment = find("payments", "id", r.qi("paymentId"));
			boolean paid = sBillingPaid && payment != null && markPaid(i(payment, "orderId"), PAY_PAYPAL);
			Reply rep = status(302);
			rep.location = mBase + "/paypalpayment/done?result=" + (paid ? "10001" : "-999");
			return rep;
		});
		route("GET /paypalpayment/done", r -> text(200, "<html><body>" + ("10001".equals(r.q.get("result"))
				? "Payment approved" : "Payment not approved") + "</body></html>"));
		Route card = r -> {
			JsonObject p = r.first(), order = find("orders", "id", i(p, "orderId"));
			if (!sBillingPaid)
				return status(402);
			return order != null && i(order, "customerId") == i(p, "customerId") && markPaid(i(order, "id"), PAY_CARD)
					? json(new JsonArray()) : status(400);
		};
		route("PUT /psi/psipayment", card);
		route("PUT /paypal/paypalcreditcard", card);
		route("PUT /result/redeempoints", this::redeem);
		route("GET /customerpoints", this::merchantsPoints);
		route("GET /rewards/history", r -> {
			List<JsonObject> l = rows("history", "customerId", r.qi("customerId"));
			l.removeIf(h -> i(h, "merchantId") != r.qi("merchantId"));
			Collections.reverse(l);
			return json(page(l, r));
		});
	}

	private void handle(HttpExchange x) throws IOException {
		Reply rep;
		try {
			Req r = new Req();
			r.method = x.getRequestMethod();
			r.path = x.getRequestURI().getRawPath().substring(PATH.length());
			r.body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String query = x.getRequestURI().getRawQuery();
			if (query != null)
				for (String kv : query.split("&")) {
					int eq = kv.indexOf('=');
					if (eq > 0)
						r.q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
				}
			synchronized (this) {
				Route route = mRoutes.get(r.method + " " + r.path);
				int slash = r.path.lastIndexOf('/');
				if (route == null && slash > 0) {
					route = mRoutes.get(r.method + " " + r.path.substring(0, slash + 1));
					r.tail = r.path.substring(slash + 1);
				}
				rep = route == null ? status(404) : route.run(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rep = status(400);
		}
		x.getResponseHeaders().set("Content-Type", rep.type);
		if (rep.location != null)
			x.getResponseHeaders().set("Location", rep.location);
		x.sendResponseHeaders(rep.status, rep.body.length == 0 ? -1 : rep.body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(rep.body);
		}
	}

	// Accounts

	private Reply login(Req r) {
		JsonObject q = r.first(), c = customerByEmail(s(q, "email"));
		return c != null && s(c, "password").equals(s(q, "password")) ? json(arr(user(c))) : status(401);
	}

	private Reply register(Req r) {
		JsonObject u = r.first();
		JsonArray errors = checkUser(u, true);
		if (errors.size() > 0)
			return invalid(errors);
		JsonObject c = obj("groupid", i(u, "groupid"), "charityId", i(u, "charityId"), "points", 0, "referrals", 0);
		for (String k : new String[] { "firstname", "lastname", "gender", "email", "telephone", "fax", "password" })
			c.addProperty(k, s(u, k));
		add("customers", c);
		setAddresses(c, u);
		favList(i(c, "id"));
		return text(200, String.valueOf(i(c, "id")));
	}

	/** Names, gender, phones and the whole address list; the form has no charity field, so the stored charityId is kept. */
	private Reply editProfile(Req r) {
		JsonObject u = r.first(), c = customer(i(u, "id"));
		if (c == null)
			return status(401);
		JsonArray errors = checkUser(u, false);
		if (errors.size() > 0)
			return invalid(errors);
		for (String k : new String[] { "firstname", "lastname", "gender", "telephone", "fax" })
			c.addProperty(k, s(u, k));
		setAddresses(c, u);
		return json(arr(user(c)));
	}

	private void setAddresses(JsonObject c, JsonObject u) {
		JsonArray list = new JsonArray();
		if (u.has("addresses"))
			for (JsonElement e : u.getAsJsonArray("addresses")) {
				JsonObject a = e.getAsJsonObject().deepCopy();
				a.addProperty("id", ++mSeq);
				a.addProperty("customerId", i(c, "id"));
				list.add(a);
			}
		c.add("addresses", list);
	}

	/** The customer as the app's User: no password, with its favourites, list id and cart ids. */
	private JsonObject user(JsonObject c) {
		JsonObject u = c.deepCopy(), list = favList(i(c, "id"));
		u.remove("password");
		u.add("favoritesIds", map(rows("favorites", "favoritelistid", i(list, "id")),
				f -> obj("id", i(f, "id"), "productId", i(f, "productid"), "sku", s(f, "sku"))));
		u.add("favListId", list);
		u.add("shoppingItemsIds", map(rows("shoppingList", "customerId", i(c, "id")),
				e -> obj("id", i(e, "id"), "productId", i(e, "productId"))));
		return u;
	}

	private JsonArray checkUser(JsonObject u, boolean isNew) {
		JsonArray v = new JsonArray();
		if (s(u, "firstname").isBlank())
			v.add(error("firstname", "First name is required"));
		if (s(u, "lastname").isBlank())
			v.add(error("lastname", "Last name is required"));
		if (!s(u, "telephone").matches(PHONE))
			v.add(error("telephone", "Invalid telephone number"));
		if (!s(u, "fax").isEmpty() && !s(u, "fax").matches(PHONE))
			v.add(error("fax", "Invalid phone number"));
		if (isNew && !s(u, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			v.add(error("email", "Invalid email"));
		else if (isNew && customerByEmail(s(u, "email")) != null)
			v.add(error("email", "This email is already registered"));
		if (isNew && (s(u, "password").length() < 8 || s(u, "password").length() > 10))
			v.add(error("password", "The password must have 8 to 10 characters"));
		if (u.has("addresses"))
			for (JsonElement e : u.getAsJsonArray("addresses")) {
				JsonObject a = e.getAsJsonObject();
				JsonArray errors = checkAddress(a, "street", "city", "postcode", s(a, "countryid"));
				if (errors.size() > 0)
					v.add(obj("name", s(a, "name"), "errors", errors));
			}
		return v;
	}

	private static JsonArray checkAddress(JsonObject a, String street, String city, String postcode, String country) {
		JsonArray v = new JsonArray();
		if (s(a, street).isBlank())
			v.add(error(street, "Street is required"));
		if (s(a, city).isBlank())
			v.add(error(city, "City is required"));
		if ("CA".equals(country) ? !s(a, postcode).trim().matches("[A-Za-z]\\d[A-Za-z] ?\\d[A-Za-z]\\d")
				: s(a, postcode).isBlank())
			v.add(error(postcode, "Invalid postal code"));
		return v;
	}

	// Catalogue

	private Reply categories(Req r) {
		if (r.q.containsKey("merchantById")) {
			JsonObject m = find("merchants", "id", r.qi("merchantById"));
			return m == null ? status(404) : json(arr(m));
		}
		if (r.q.containsKey("parentid"))
			return json(page(rows("categories", "merchantId", r.qi("parentid")), r));
		if (r.q.containsKey("merchantsearch"))
			return json(page(named(rows("merchants"), r.q.get("merchantsearch")), r));
		return json(page(rows("merchants"), r));
	}

	private Reply products(Req r) {
		if (r.q.containsKey("productById")) {
			JsonObject p = find("products", "id", r.qi("productById"));
			return json(p == null ? new JsonArray() : arr(p));
		}
		if (r.q.containsKey("name"))
			return json(page(named(rows("products"), r.q.get("name")), r));
		return json(page(rows("products", "category", r.qi("catid")), r));
	}

	/** A deal as the app's Offer: the product's fields with the deal's id, price, text and quantity. */
	private JsonObject offer(JsonObject deal) {
		JsonObject p = find("products", "id", i(deal, "productId")), o = p.deepCopy();
		for (String k : deal.keySet())
			o.add(k, deal.get(k));
		o.addProperty("originalPrice", d(p, "price"));
		o.addProperty("hasSpecialPrice", true);
		o.addProperty("productName", s(p, "name"));
		return o;
	}

	/** A notification as the app's Notification: id is the product id. */
	private JsonObject notification(JsonObject n) {
		JsonObject o = find("products", "id", i(n, "productId")).deepCopy();
		o.addProperty("productName", s(o, "name"));
		o.addProperty("shortDescription", s(n, "text"));
		return o;
	}

	// Favourites

	private JsonObject favList(int customerId) {
		JsonObject list = find("favoriteLists", "customerid", customerId);
		return list != null ? list : add("favoriteLists", obj("customerid", customerId));
	}

	private Reply addFavorite(Req r) {
		JsonObject f = r.first(), p = find("products", "id", i(f, "productid"));
		if (p == null || find("favoriteLists", "id", i(f, "favoritelistid")) == null)
			return status(400);
		JsonObject row = add("favorites", obj("favoritelistid", i(f, "favoritelistid"), "productid", i(p, "id"),
				"sku", f.has("sku") ? s(f, "sku") : s(p, "sku")));
		return json(arr(row.get("id")));
	}

	/** A favourite entry as the app's Favorite: the product's fields, the entry's id and sku. */
	private JsonObject favorite(JsonObject f) {
		JsonObject p = find("products", "id", i(f, "productid")), o = p.deepCopy();
		o.add("id", f.get("id"));
		o.addProperty("productid", i(p, "id"));
		o.addProperty("productName", s(p, "name"));
		o.add("favoritelistid", f.get("favoritelistid"));
		o.addProperty("sku", s(f, "sku"));
		o.addProperty("calculatedSku", s(f, "sku"));
		o.add("selectedAttributes", selected(p, s(f, "sku")));
		return o;
	}

	// Shopping list

	private Reply addToShoppingList(Req r) {
		JsonObject e = r.first(), p = find("products", "id", i(e, "productId")), same = null;
		if (customer(i(e, "customerId")) == null)
			return status(401);
		if (p == null || i(e, "dealId") != 0 && find("deals", "id", i(e, "dealId")) == null)
			return invalid(arr(error("productId", "This product is not available")));
		String sku = e.has("sku") ? s(e, "sku") : s(p, "sku");
		for (JsonObject o : rows("shoppingList", "customerId", i(e, "customerId")))
			if (i(o, "productId") == i(p, "id") && i(o, "dealId") == i(e, "dealId") && s(o, "sku").equals(sku))
				same = o;
		int quantity = i(e, "quantityOrdered") + i(same, "quantityOrdered"), stock = stock(e);
		if (i(e, "quantityOrdered") < 1 || quantity > stock)
			return invalid(arr(error("quantityOrdered", "Only " + stock + " left")));
		if (same == null)
			same = add("shoppingList", obj("customerId", i(e, "customerId"), "productId", i(p, "id"), "dealId",
					i(e, "dealId"), "sku", sku, "addedAt", (int) (System.currentTimeMillis() / 1000)));
		same.addProperty("quantityOrdered", quantity);
		return json(arr(shoppingItem(same)));
	}

	private Reply updateShoppingList(Req r) {
		JsonArray v = new JsonArray(), items = r.array();
		for (JsonElement e : items) {
			JsonObject o = find("shoppingList", "id", i(e.getAsJsonObject(), "id"));
			int quantity = i(e.getAsJsonObject(), "quantityOrdered");
			if (o == null || quantity < 1 || quantity > stock(o))
				v.add(error("quantityOrdered", "Only " + (o == null ? 0 : stock(o)) + " left"));
		}
		if (v.size() > 0)
			return invalid(v);
		for (JsonElement e : items)
			find("shoppingList", "id", i(e.getAsJsonObject(), "id")).add("quantityOrdered",
					e.getAsJsonObject().get("quantityOrdered"));
		return json(new JsonArray());
	}

	/** A cart entry as the app's ShoppingItemModel: product or deal, unit price with the attributes, stock. */
	private JsonObject shoppingItem(JsonObject e) {
		JsonObject o = e.deepCopy(), deal = find("deals", "id", i(e, "dealId"));
		if (deal != null)
			o.add("deal", offer(deal));
		else
			o.add("product", find("products", "id", i(e, "productId")));
		o.add("selectedAttributes", selected(find("products", "id", i(e, "productId")), s(e, "sku")));
		o.addProperty("price", unitPrice(e));
		o.addProperty("availableItemsCount", stock(e));
		o.addProperty("quantityAvailable", stock(e) >= i(e, "quantityOrdered"));
		return o;
	}

	/** In stock for a line (productId, dealId): the deal's quantity, or the product's stock. */
	private int stock(JsonObject line) {
		JsonObject deal = find("deals", "id", i(line, "dealId"));
		return deal != null ? i(deal, "quantity") : i(find("products", "id", i(line, "productId")), "stock");
	}

	/** The base price (the deal's, or the product's) plus the deltas of the attributes in the sku. */
	private double unitPrice(JsonObject line) {
		JsonObject p = find("products", "id", i(line, "productId")), deal = find("deals", "id", i(line, "dealId"));
		double base = deal != null ? d(deal, "price") : d(p, "price"), price = base;
		for (JsonElement e : selected(p, s(line, "sku"))) {
			JsonObject a = e.getAsJsonObject();
			price += "percent".equalsIgnoreCase(s(a, "priceType")) ? d(a, "priceDelta") / 100 * base : d(a, "priceDelta");
		}
		return round(price);
	}

	/** The attributes whose skus, one per option, follow the product's sku in a calculated sku. */
	private static JsonArray selected(JsonObject p, String sku) {
		JsonArray selected = new JsonArray();
		String rest = sku.startsWith(s(p, "sku")) ? sku.substring(s(p, "sku").length()) : "";
		Set<String> options = new HashSet<String>();
		for (boolean found = p.has("attributes"); found && !rest.isEmpty();) {
			found = false;
			for (JsonElement e : p.getAsJsonArray("attributes")) {
				JsonObject a = e.getAsJsonObject();
				if (!s(a, "sku").isEmpty() && rest.startsWith(s(a, "sku")) && !options.contains(s(a, "optionName"))) {
					options.add(s(a, "optionName"));
					selected.add(a);
					rest = rest.substring(s(a, "sku").length());
					found = true;
					break;
				}
			}
		}
		return selected;
	}

	// Orders and payment

	private Reply submitOrder(Req r) {
		JsonObject o = r.first();
		if (customer(i(o, "customerId")) == null)
			return status(401);
		JsonArray v = checkAddress(o, "giftStreet", "giftCity", "giftPostCode", s(o, "giftCountryId"));
		return v.size() > 0 ? invalid(v) : text(200, "[\"" + createOrder(o) + "\"]");
	}

	private int createOrder(JsonObject o) {
		JsonObject c = customer(i(o, "customerId")), order = obj("parentId", 0, "status", "pending",
				"customerId", i(c, "id"), "customerEmail", s(c, "email"), "customerFirstName", s(c, "firstname"),
				"customerLastName", s(c, "lastname"), "customerGroupId", i(c, "groupid"),
				"createdAt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		for (String k : new String[] { "orderCurrencyCode", "buyFromShoppingList", "grandTotal", "charityId",
				"sameDayDelivryDate", "giftCountryId", "giftRegionId", "giftCity", "giftStreet", "giftPostCode" })
			if (o.has(k))
				order.add(k, o.get(k));
		order.addProperty("deliveryOption", i(o, "deliveryOption"));
		return i(add("orders", order), "id");
	}

	private Reply submitOrderItems(Req r) {
		JsonArray lines = r.array(), v = new JsonArray();
		JsonObject order = lines.size() == 0 ? null : find("orders", "id", i(lines.get(0).getAsJsonObject(), "orderId"));
		if (order == null || !"pending".equals(s(order, "status")) || !rows("orders", "parentId", i(order, "id")).isEmpty())
			return status(400);
		for (JsonElement e : lines) {
			JsonObject line = e.getAsJsonObject();
			if (stock(line) < i(line, "quantityOrdered") || find("products", "id", i(line, "productId")) == null)
				v.add(error("quantityOrdered", "Only " + stock(line) + " left of " + s(line, "name")));
		}
		return v.size() > 0 ? invalid(v) : json(addItems(order, lines));
	}

	/** Splits the lines per merchant into sub-orders, prices them from the store, answers the receipts. */
	private JsonArray addItems(JsonObject order, JsonArray lines) {
		Map<Integer, JsonObject> subs = new LinkedHashMap<Integer, JsonObject>();
		for (JsonElement e : lines) {
			JsonObject line = e.getAsJsonObject(), p = find("products", "id", i(line, "productId"));
			JsonObject deal = find("deals", "id", i(line, "dealId")), sub = subs.get(i(p, "rootCategory"));
			if (sub == null) {
				sub = order.deepCopy();
				sub.remove("id");
				sub.addProperty("parentId", i(order, "id"));
				add("orders", sub).addProperty("incrementId", String.format(Locale.ROOT, "%09d", i(sub, "id")));
				subs.put(i(p, "rootCategory"), sub);
			}
			String sku = line.has("sku") ? s(line, "sku") : s(p, "sku");
			add("orderItems", obj("orderId", i(sub, "id"), "name", s(p, "name"), "quantityOrdered",
					i(line, "quantityOrdered"), "image", s(p, "image"), "dealId", i(deal, "id"), "dealPrice",
					d(deal, "price"), "productId", i(p, "id"), "price", unitPrice(obj("productId", i(p, "id"), "dealId",
					i(deal, "id"), "sku", sku)), "sku", sku, "userId", i(p, "userId"), "rootCategoryId",
					i(p, "rootCategory"), "merchantName", s(p, "merchantName"), "weight", d(p, "weight"), "canReturn",
					p.has("returnable") && p.get("returnable").getAsBoolean() ? 1 : 0,
					"points", i(p, "points") * i(line, "quantityOrdered")));
		}
		JsonArray receipts = new JsonArray();
		for (JsonObject sub : subs.values()) {
			double subtotal = 0;
			int points = 0, count = 0;
			JsonArray items = new JsonArray();
			for (JsonObject it : rows("orderItems", "orderId", i(sub, "id"))) {
				subtotal += d(it, "price") * i(it, "quantityOrdered");
				points += i(it, "points");
				count += i(it, "quantityOrdered");
				items.add(obj("name", s(it, "name"), "quantityOrdered", s(it, "quantityOrdered"), "price",
						money(d(it, "price")), "points", i(it, "points")));
			}
			double shipping = i(sub, "deliveryOption") == 0 ? SHIPPING_SAME_DAY : SHIPPING_REGULAR;
			double tax = round((round(subtotal) + shipping) * TAX), total = round(round(subtotal) + shipping + tax);
			// The shop adds its own points, one a dollar, to those of the products.
			JsonObject totals = obj("subtotal", round(subtotal), "shippingamount", shipping, "taxamount", tax,
					"totalpaid", total, "grandTotal", total, "totalItemCount", count, "points", points + (int) subtotal,
					"orderTotalCostInPoints", (int) Math.round(total * POINTS_PER_DOLLAR));
			for (String k : totals.keySet())
				sub.add(k, totals.get(k));
			JsonObject receipt = obj("orderItems", items, "taxamount", money(tax), "shippingamount", money(shipping),
					"subtotal", money(subtotal), "totalpaid", money(total), "totalItemCount", String.valueOf(count));
			for (String k : new String[] { "customerFirstName", "customerLastName", "customerEmail", "createdAt",
					"orderCurrencyCode", "incrementId", "points", "orderTotalCostInPoints" })
				if (sub.has(k))
					receipt.add(k, sub.get(k));
			receipts.add(receipt);
		}
		return receipts;
	}

	private Reply createPayment(Req r) {
		JsonObject q = JsonParser.parseString(r.body).getAsJsonObject(), order = find("orders", "id", i(q, "orderId"));
		boolean token = false;
		for (JsonObject t : rows("tokens"))
			token |= ("TOKEN-" + i(t, "id")).equals(s(q, "accessToken"));
		if (!token || order == null || i(order, "customerId") != i(q, "customerId") || !"pending".equals(s(order, "status")))
			return status(400);
		JsonObject payment = add("payments", obj("orderId", i(order, "id"), "customerId", i(order, "customerId")));
		return json(arr(obj("approvalUrl", mBase + "/paypalpayment/approve?paymentId=" + i(payment, "id"))));
	}

	/** Pays with points (the XML that ReedemResult writes) when the balance covers the order. */
	private Reply redeem(Req r) {
		Matcher user = Pattern.compile("<Userid>([^<]*)</Userid>").matcher(r.body);
		Matcher id = Pattern.compile("<OrderID>([^<]*)</OrderID>").matcher(r.body);
		if (!user.find() || !id.find())
			return status(400);
		JsonObject c = customer(Integer.parseInt(user.group(1).trim()));
		JsonObject order = find("orders", "id", Integer.parseInt(id.group(1).trim()));
		if (c == null || order == null || i(order, "customerId") != i(c, "id"))
			return status(400);
		int cost = 0;
		for (JsonObject sub : rows("orders", "parentId", i(order, "id")))
			cost += i(sub, "orderTotalCostInPoints");
		if (i(c, "points") < cost || !markPaid(i(order, "id"), PAY_REDEEM))
			return status(400);
		c.addProperty("points", i(c, "points") - cost);
		return json(arr(obj("points", i(c, "points"), "firstname", s(c, "firstname"))));
	}

	/**
	 * Marks a pending order and its sub-orders paid and takes the items from stock (and from the cart
	 * when bought from it). Paid with money, the customer earns the sub-orders' points.
	 */
	private boolean markPaid(int orderId, int method) {
		JsonObject order = find("orders", "id", orderId);
		List<JsonObject> subs = rows("orders", "parentId", orderId);
		if (order == null || subs.isEmpty() || !"pending".equals(s(order, "status")))
			return false;
		JsonObject c = customer(i(order, "customerId"));
		subs.add(order);
		for (JsonObject o : subs) {
			o.addProperty("status", "paid");
			o.addProperty("paymentMethod", method);
			if (method != PAY_REDEEM)
				c.addProperty("points", i(c, "points") + i(o, "points"));
			for (JsonObject it : rows("orderItems", "orderId", i(o, "id"))) {
				JsonObject deal = find("deals", "id", i(it, "dealId")), p = find("products", "id", i(it, "productId"));
				JsonObject held = deal != null ? deal : p;
				String key = deal != null ? "quantity" : "stock";
				held.addProperty(key, i(held, key) - i(it, "quantityOrdered"));
				if (method != PAY_REDEEM)
					add("history", obj("customerId", i(c, "id"), "incrementId", s(o, "incrementId"), "orderId", i(o, "id"),
							"merchantId", i(it, "rootCategoryId"), "merchantName", s(it, "merchantName"), "image",
							s(it, "image"), "productId", i(p, "id"), "categoryId", i(p, "category"), "name", s(it, "name"),
							"quantity", i(it, "quantityOrdered"), "points", i(it, "points")));
				if (i(order, "buyFromShoppingList") == 1)
					for (JsonObject e : rows("shoppingList", "customerId", i(c, "id")))
						if (i(e, "productId") == i(it, "productId") && i(e, "dealId") == i(it, "dealId")
								&& s(e, "sku").equals(s(it, "sku")))
							delete("shoppingList", i(e, "id"));
			}
		}
		return true;
	}

	/** One row per merchant where the customer earned points, summed from the history. */
	private Reply merchantsPoints(Req r) {
		int customer = r.qi("pointscustid");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject m : rows("merchants")) {
			List<JsonObject> h = rows("history", "customerId", customer);
			h.removeIf(o -> i(o, "merchantId") != i(m, "id"));
			int points = 0;
			for (JsonObject o : h)
				points += i(o, "points");
			if (!h.isEmpty())
				l.add(obj("id", i(m, "id"), "merchantName", s(m, "name"), "image", s(m, "image"), "categoryId",
						i(m, "id"), "points", points, "customerId", customer));
		}
		return json(page(l, r));
	}

	// Store and reply helpers

	private List<JsonObject> rows(String table) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : db.getAsJsonArray(table))
			l.add(e.getAsJsonObject());
		return l;
	}

	private List<JsonObject> rows(String table, String key, int value) {
		List<JsonObject> l = rows(table);
		l.removeIf(o -> i(o, key) != value);
		return l;
	}

	private JsonObject find(String table, String key, int value) {
		List<JsonObject> l = rows(table, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	private JsonObject customer(int id) {
		return find("customers", "id", id);
	}

	private JsonObject customerByEmail(String email) {
		for (JsonObject c : rows("customers"))
			if (s(c, "email").equalsIgnoreCase(email))
				return c;
		return null;
	}

	private JsonObject add(String table, JsonObject row) {
		row.addProperty("id", ++mSeq);
		db.getAsJsonArray(table).add(row);
		return row;
	}

	private boolean delete(String table, int id) {
		JsonObject row = find(table, "id", id);
		return row != null && db.getAsJsonArray(table).remove(row);
	}

	private static List<JsonObject> named(List<JsonObject> l, String text) {
		l.removeIf(o -> !s(o, "name").toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)));
		return l;
	}

	private static JsonArray map(List<JsonObject> l, Function<JsonObject, JsonObject> f) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l)
			a.add(f.apply(o));
		return a;
	}

	/** Items [index*size, index*size+size) of a list; [] past its end. */
	private static JsonArray page(Iterable<? extends JsonElement> l, Req r) {
		int size = r.qi("size", 10), from = r.qi("index", 0) * size, k = 0;
		JsonArray a = new JsonArray();
		for (JsonElement e : l)
			if (k++ >= from && a.size() < size)
				a.add(e);
		return a;
	}

	private static int i(JsonObject o, String k) {
		return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
	}

	private static double d(JsonObject o, String k) {
		return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
	}

	private static String s(JsonObject o, String k) {
		return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) {
			Object v = kv[k + 1];
			o.add((String) kv[k], v instanceof JsonElement ? (JsonElement) v : v instanceof Number
					? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
					: new JsonPrimitive(String.valueOf(v)));
		}
		return o;
	}

	private static JsonArray arr(JsonElement... items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items)
			a.add(e);
		return a;
	}

	private static JsonObject error(String field, String message) {
		return obj("fieldName", field, "errorMessage", message);
	}

	private static Reply text(int status, String body) {
		Reply rep = status(status);
		rep.type = body.startsWith("<") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8";
		rep.body = body.getBytes(StandardCharsets.UTF_8);
		return rep;
	}

	private static Reply json(JsonElement body) {
		Reply rep = status(200);
		rep.body = body.toString().getBytes(StandardCharsets.UTF_8);
		return rep;
	}

	private static Reply invalid(JsonArray errors) {
		Reply rep = json(errors);
		rep.status = 406;
		return rep;
	}

	private static Reply status(int status) {
		Reply rep = new Reply();
		rep.status = status;
		return rep;
	}

	/** A small solid PNG whose colour comes from its name. */
	private static Reply png(String name) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 256f, 0.5f, 0.85f);
		for (int k = 0; k < 48 * 48; k++)
			image.setRGB(k % 48, k / 48, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		Reply rep = status(200);
		rep.type = "image/png";
		rep.body = out.toByteArray();
		return rep;
	}
}
