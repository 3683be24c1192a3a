/*
 * Holds the server base URL, every endpoint string built from it, and the fixed key strings
 * declared at the end. The endpoint fields are plain static strings computed once, in declaration
 * order, when the class is initialised; revalidateURLs later reassigns BASE_SERVER_URL and
 * rebuilds each endpoint from the new value. Templates with %d or %s markers are filled with
 * String.format-style arguments in marker order, while strings ending in = or / expect the caller
 * to append a value.
 */
package com.dalrivel.miworld;

public class MiWorldConstants {
    public static final boolean IS_DEBUG_VERSION = false;
    
    /**
     * These two compile-time flags decide which base URL and host are chosen below.
     */
    private static final boolean USE_PRODUCTION = true;
    private static final boolean USE_TEST_CANADA = false;
    
    private static final String MI_WORLD_CANADA_PRODUCTION_HOST = "api.shop.example";
    private static final int MI_WORLD_CANADA_PRODUCTION_PORT = 8443;    
    private static final String MI_WORLD_CANADA_PRODUCTION_URL = "https://" + MI_WORLD_CANADA_PRODUCTION_HOST + ":" + MI_WORLD_CANADA_PRODUCTION_PORT + "/ShopWebService";
    
    private static final String MI_WORLD_CANADA_TEST_HOST = "192.168.13.150";
    private static final int MI_WORLD_CANADA_TEST_PORT = 8443;    
    private static final String MI_WORLD_CANADA_TEST_URL = "https://" + MI_WORLD_CANADA_TEST_HOST + ":" + MI_WORLD_CANADA_TEST_PORT + "/ShopWebService";
    
    /**
     * Only the bare host, with no scheme or port; with USE_PRODUCTION true it is the production
     * host, and being final it is not touched by revalidateURLs.
     */
    public static final String Mi_World_Host =  USE_PRODUCTION ? MI_WORLD_CANADA_PRODUCTION_HOST : MI_WORLD_CANADA_TEST_HOST;
    public static final int MI_WORLD_PORT = 8443;    
    public static final String Mi_World_UserName = "USERNAME_PLACEHOLDER";
    public static final String Mi_World_Password = "PASSWORD_PLACEHOLDER";
    public static final String Mi_World_RealamName = "ShopUserRealm";
    
    /**
     * Traced: USE_PRODUCTION true with USE_TEST_CANADA false gives the production URL; the test
     * URL is reached only when both flags are true, since the false branch of the outer test also
     * yields the production URL. Not final, so revalidateURLs can replace it.
     */
    public static String BASE_SERVER_URL = USE_PRODUCTION ? (USE_TEST_CANADA ? MI_WORLD_CANADA_TEST_URL : MI_WORLD_CANADA_PRODUCTION_URL) : MI_WORLD_CANADA_PRODUCTION_URL;
    
    /**
     * Each endpoint concatenates BASE_SERVER_URL once at class load, so reassigning
     * BASE_SERVER_URL alone leaves these strings pointing at the old server; revalidateURLs
     * recomputes them all for that reason.
     */
    public static String REEDEM_POINTS_URL     = BASE_SERVER_URL + "/result/redeempoints";
    public static String PAYBAL_URL            = BASE_SERVER_URL + "/paypalpayment/createpayment";
    public static String ACCESS_TOKEN_URL    = BASE_SERVER_URL + "/paypalpayment/requesttoken";
    /**
     * Kept as its own field because PSIGETWAY_URL is built from it.
     */
    public static  String PSI                  =   "/psi/psipayment";
    public static  String PSIGETWAY_URL 		= BASE_SERVER_URL + PSI;
    
    /**
     * Example: String.format(MERCHANTS_URL, 0, 20) gives BASE_SERVER_URL +
     * /categories?index=0&size=20; too few arguments, or a non-integer for %d, makes formatting
     * throw.
     */
    public static String MERCHANTS_URL          = BASE_SERVER_URL + "/categories?index=%d&size=%d";
    public static String MERCHANT_BY_ID_URL     = BASE_SERVER_URL + "/categories?merchantById=%d";
    public static String PRODUCT_BY_ID_URL      = BASE_SERVER_URL + "/products?productById=%d";
    public static String CATEGORIES_URL         = BASE_SERVER_URL + "/categories?index=%d&size=%d&parentid=%d";        
    public static String PRODUCTS_URL           =  BASE_SERVER_URL + "/products?index=%d&size=%d&catid=%d";    
    public static String LOGIN_URL  			= BASE_SERVER_URL + "/customers/login";
    public static String RESET_PASSWORD_URL     = BASE_SERVER_URL + "/customers/resetpassword";
    public static String FAV_LIST_ID_URL 		= BASE_SERVER_URL + "/favoritelist?favlistcustid=%d";    
    /**
     * No placeholder: the caller appends the term after name=, as with the other fields ending in
     * = such as ORDER_CUSTOMER_ID_URL.
     */
    public static String SEARCH_URL          	= BASE_SERVER_URL + "/products?name=";    
    public static String ORDER_CUSTOMER_ID_URL  = BASE_SERVER_URL + "/orders?custid=";
    public static String ORDER_ITEMS_URL        = BASE_SERVER_URL + "/orderitems?index=%d&size=%d&orderid=%d";
    public static String DEALS_URL          = BASE_SERVER_URL + "/deals?index=%d&size=%d";
    /**
     * %s inserts the argument text unchanged, so a term containing spaces or & alters the query
     * unless the caller escapes it first.
     */
    public static String SEARCH_MERCHANT_URL  		= BASE_SERVER_URL + "/categories?index=%d&size=%d&merchantsearch=%s";        
    public static String SEARCH_PRODUCT_URL   		= BASE_SERVER_URL + "/products?index=%d&size=%d&name=%s";
    public static String GROUPS_URL              	= BASE_SERVER_URL + "/groups";    
    public static String GENERAL_NOTIFICATIONS_URL  = BASE_SERVER_URL + "/notifications?index=%d&size=%d";    
    /**
     * The customer id comes first here, then index and size, unlike the other paged templates
     * where index and size lead.
     */
    public static String USER_NOTIFICATIONS_URL     = BASE_SERVER_URL + "/notifications?notcustid=%d&index=%d&size=%d";
    public static String FAVOURITES_CUSTOMER_ID_URL = BASE_SERVER_URL + "/favorites?index=%d&size=%d&favcustid=%d";
    public static String KEYWORDS_URL  				= BASE_SERVER_URL + "/products";
    public static String RETRIEVE_FAVOURITES_USER_Id_URL = BASE_SERVER_URL + "/favoritelist?favlistcustid=";    
    public static String CUSTOMER_REWARDS_URL       = BASE_SERVER_URL + "/customerpoints?pointscustid=";
    public static String CHARITY_URL                = BASE_SERVER_URL + "/charity?index=%d&size=%d";
    public static String EDIT_PROFILE_URL           = BASE_SERVER_URL + "/customers";
    public static String PAYMENT_URL 				= BASE_SERVER_URL + "/result/payment";
    public static String REFERRAL_URL  				= BASE_SERVER_URL + "/referrals";
	/**
	 * Same string as EDIT_PROFILE_URL.
	 */
	public static String REGISTERATION_URL  		= BASE_SERVER_URL + "/customers";
    
    public static String SUBMIT_ARRAY_ORDER_ITEMS_URL = BASE_SERVER_URL + "/orderitems/items";    
    public static String SUBMIT_FAVOURITES_URL        = BASE_SERVER_URL + "/favorites";
    public static String Submit_Fav_URL              = BASE_SERVER_URL + "/favoritelist";
    public static String SUBMIT_ORDER_URL             = BASE_SERVER_URL + "/orders";
    /**
     * Ends in / so an id is appended as a path segment, e.g. DELETE_FAVOURITES_URL + 42 gives
     * .../favorites/42.
     */
    public static String DELETE_FAVOURITES_URL        = BASE_SERVER_URL + "/favorites/";
    public static String GET_PRODUCT_QUANTITY_URL     = BASE_SERVER_URL + "/quantity?productid=";
    public static String REFUND_URL                   = BASE_SERVER_URL + "/refund/refund?orderId=";
    
    
	public static String SHOPPING_LIST_ITEMS_URL       = BASE_SERVER_URL + "/shoppingList?shoppingListByCustId=%d&index=%d&size=%d";
	public static String ADD_TO_SHOPPING_LIST_URL       = BASE_SERVER_URL + "/shoppingList";
	/**
	 * Two delete templates share one path: %d takes a single integer id, while %s accepts whatever
	 * text the caller builds.
	 */
	public static String DELETE_ITEM_FROM_SHOPPING_LIST_URL   = BASE_SERVER_URL + "/shoppingList/%d";
	public static String DELETE_ITEMS_FROM_SHOPPING_LIST_URL   = BASE_SERVER_URL + "/shoppingList/%s";
	public static String UPDATE_ITEM_IN_SHOPPING_LIST   = BASE_SERVER_URL + "/shoppingList";
	
    public static String CUSTOMER_POINTS_URL            = BASE_SERVER_URL + "/customerpoints?index=%d&size=%d&pointscustid=%d";
	public static String TOTAL_CUSTOMER_POINTS 			= BASE_SERVER_URL + "/customers?totalcustpoints=%d";
    /**
     * Needs four integers in the order index, size, customerId, merchantId; (0, 10, 7, 3) gives
     * .../rewards/history?index=0&size=10&customerId=7&merchantId=3.
     */
    public static String MERCHANT_HISTORY_POINTS        = BASE_SERVER_URL + "/rewards/history?index=%d&size=%d&customerId=%d&merchantId=%d";
    
    /**
     * Same string as REEDEM_POINTS_URL.
     */
    public static String SUBMIT_REEDEM                  = BASE_SERVER_URL + "/result/redeempoints";
    public static String PURCHASED_ITEMS                = BASE_SERVER_URL + "/orders?index=%d&size=%d&custid=%d";
    
    public static String INSTANT_SEARCH_MERCHANTS       = BASE_SERVER_URL + "/categories/instantsearch?index=%d&size=%d&ismername=%s";
    public static String INSTANT_SEARCH_PRODUCTS        =  BASE_SERVER_URL + "/categories/instantsearch?index=%d&size=%d&isproname=%s";
    /**
     * These keys are final and independent of the base URL, so revalidateURLs leaves them as they
     * are.
     */
    public static final String EXTRA_QUANTITY = "quantity";
    public static final String EXTRA_CARD_TYPE = "CardType";
    public static final String DEALS_PREFERENCE = "Deals";
    public static final String DEALS_PREFERENCE_RESPONSE = "DealsResponse";
    
    public static final String FAVOURITES_PRODUCTS_PREFERENCE = "Favourites";
    public static final String FAVOURITES_PRODUCTS_PREFERENCE_RESPONSE = "FavResponse";
    
    public static final String FAVOURITES_PREFERENCE = "favlst";
    public static final String FAVOURITES_PREFERENCE_ID = "FavLstId";
    
    public static final String GROUPS_PREFERENCE = "joingroup";
    public static final String GROUPS_PREFERENCE_GROUP_ID = "groupid";
    
    public static final String KEYWORDS_PREFERENCE = "Keywords";
    
    public static final String LOGIN_PREFERENCE = "Login";
    public static final String LOGIN_PREFERENCE_USER_ID = "userid";
    /**
     * Same text as GROUPS_PREFERENCE_GROUP_ID, so if both are used in one preferences store they
     * read and write the same entry.
     */
    public static final String LOGIN_PREFERENCE_GROUP_ID = "groupid";
    public static final String LOGIN_PREFERENCE_EMAIL = "email";
    public static final String LOGIN_PREFERENCE_PASSWORD = "password";
    public static final String LOGIN_PREFERENCE_FNAME = "fname";
    public static final String LOGIN_PREFERENCE_LNAME = "lname";
    
    public static final String NOTIFICATIONS_PREFERENCE = "Notificatios";
    public static final String NOTIFICATIONS_PREFERENCE_RESPONSE = "NotificationResponse";
    
    public static final String MERCHANT_PREFERENCE = "Merchant";
    public static final String MERCHANT_PREFERENCE_MERCHANT_ID = "MerchantId";
    public static final String MERCHANT_PREFERENCE_MERCHANT_ID_RESPONSE = "MerchantIDResponse";
    public static final String MERCHANT_PREFERENCE_RESPONSE = "MerchantResponse";       
    
    // Rebuilds every endpoint URL on top of the given base URL.
    public static void revalidateURLs(String url){
        BASE_SERVER_URL = url;
        // These lines mirror the field initialisers; a new endpoint must be added both here and
        // above, or it keeps the old base after this call.
        REEDEM_POINTS_URL  = BASE_SERVER_URL + "/result/redeempoints";        
        PAYBAL_URL         = BASE_SERVER_URL + "/paypalpayment/createpayment";
        ACCESS_TOKEN_URL = BASE_SERVER_URL + "/paypalpayment/requesttoken";
        // Set before PSIGETWAY_URL so the rebuilt gateway uses it; after this call PSIGETWAY_URL
        // ends in /paypal/paypalcreditcard rather than the /psi/psipayment it had at class load.
        PSI				="/paypal/paypalcreditcard";
		PSIGETWAY_URL 		= BASE_SERVER_URL + PSI;
        MERCHANTS_URL          = BASE_SERVER_URL + "/categories?index=%d&size=%d";
        MERCHANT_BY_ID_URL     = BASE_SERVER_URL + "/categories?merchantById=%d";
        PRODUCT_BY_ID_URL      = BASE_SERVER_URL + "/products?productById=%d";
        CATEGORIES_URL         = BASE_SERVER_URL + "/categories?index=%d&size=%d&parentid=%d";        
        PRODUCTS_URL           =  BASE_SERVER_URL + "/products?index=%d&size=%d&catid=%d";    
        LOGIN_URL  			= BASE_SERVER_URL + "/customers/login";
        RESET_PASSWORD_URL     = BASE_SERVER_URL + "/customers/resetpassword";
        FAV_LIST_ID_URL 		= BASE_SERVER_URL + "/favoritelist?favlistcustid=%d";    
        SEARCH_URL          	= BASE_SERVER_URL + "/products?name=";    
        ORDER_CUSTOMER_ID_URL  = BASE_SERVER_URL + "/orders?custid=";
        ORDER_ITEMS_URL        = BASE_SERVER_URL + "/orderitems?index=%d&size=%d&orderid=%d";
        DEALS_URL          = BASE_SERVER_URL + "/deals?index=%d&size=%d";
        SEARCH_MERCHANT_URL  		= BASE_SERVER_URL + "/categories?index=%d&size=%d&merchantsearch=%s";        
        SEARCH_PRODUCT_URL   		= BASE_SERVER_URL + "/products?index=%d&size=%d&name=%s";
        GROUPS_URL              	= BASE_SERVER_URL + "/groups";    
        GENERAL_NOTIFICATIONS_URL  = BASE_SERVER_URL + "/notifications?index=%d&size=%d";    
        USER_NOTIFICATIONS_URL     = BASE_SERVER_URL + "/notifications?notcustid=%d&index=%d&size=%d";
        FAVOURITES_CUSTOMER_ID_URL = BASE_SERVER_URL + "/favorites?index=%d&size=%d&favcustid=%d";
        KEYWORDS_URL  				= BASE_SERVER_URL + "/products";
        RETRIEVE_FAVOURITES_USER_Id_URL = BASE_SERVER_URL + "/favoritelist?favlistcustid=";    
        CUSTOMER_REWARDS_URL       = BASE_SERVER_URL + "/customerpoints?pointscustid=";
        CHARITY_URL                = BASE_SERVER_URL + "/charity?index=%d&size=%d";
        EDIT_PROFILE_URL           = BASE_SERVER_URL + "/customers";
        PAYMENT_URL 				= BASE_SERVER_URL + "/result/payment";
        REFERRAL_URL  				= BASE_SERVER_URL + "/referrals";
    	REGISTERATION_URL  		= BASE_SERVER_URL + "/customers";
        
        SUBMIT_ARRAY_ORDER_ITEMS_URL = BASE_SERVER_URL + "/orderitems/items";    
        SUBMIT_FAVOURITES_URL        = BASE_SERVER_URL + "/favorites";
        Submit_Fav_URL              = BASE_SERVER_URL + "/favoritelist";
        SUBMIT_ORDER_URL             = BASE_SERVER_URL + "/orders";
        DELETE_FAVOURITES_URL        = BASE_SERVER_URL + "/favorites/";
        GET_PRODUCT_QUANTITY_URL     = BASE_SERVER_URL + "/quantity?productid=";
        REFUND_URL                   = BASE_SERVER_URL + "/refund/refund?orderId=";
        
        
    	SHOPPING_LIST_ITEMS_URL       = BASE_SERVER_URL + "/shoppingList?shoppingListByCustId=%d&index=%d&size=%d";
    	ADD_TO_SHOPPING_LIST_URL       = BASE_SERVER_URL + "/shoppingList";
    	DELETE_ITEM_FROM_SHOPPING_LIST_URL   = BASE_SERVER_URL + "/shoppingList/%d";
    	DELETE_ITEMS_FROM_SHOPPING_LIST_URL   = BASE_SERVER_URL + "/shoppingList/%s";
    	UPDATE_ITEM_IN_SHOPPING_LIST   = BASE_SERVER_URL + "/shoppingList";
    	
        CUSTOMER_POINTS_URL            = BASE_SERVER_URL + "/customerpoints?index=%d&size=%d&pointscustid=%d";
    	TOTAL_CUSTOMER_POINTS 			= BASE_SERVER_URL + "/customers?totalcustpoints=%d";
        MERCHANT_HISTORY_POINTS        = BASE_SERVER_URL + "/rewards/history?index=%d&size=%d&customerId=%d&merchantId=%d";
        SUBMIT_REEDEM                  = BASE_SERVER_URL + "/result/redeempoints";
        PURCHASED_ITEMS                = BASE_SERVER_URL + "/orders?index=%d&size=%d&custid=%d";
        INSTANT_SEARCH_MERCHANTS       = BASE_SERVER_URL + "/categories/instantsearch?index=%d&size=%d&ismername=%s";
        INSTANT_SEARCH_PRODUCTS        =  BASE_SERVER_URL + "/categories/instantsearch?index=%d&size=%d&isproname=%s";
        
    }    

}
