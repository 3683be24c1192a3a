/*
 * Holds string literals as public static final constants, grouped by products, orders, users,
 * cards and customers. The class has no methods and no state, so callers read the fields directly.
 * These are compile-time constants, so their values are copied into each class that uses them when
 * that class is compiled. Changing a value here takes effect only after those classes are rebuilt.
 */
package com.dalrivel.miworld.business.webservices.parser;

public class ParserConstants {

	/**
	 * Each value is compared character for character, so the case and spelling of these strings
	 * must stay as written, even where they differ from the constant's name.
	 */
	public static final String ORDER_ID = "orderId";
	public static final String PRODUCT_ID = "productId";
	
	public static final String ROOT_CATEGORY = "rootCategoryId";
	public static final String NAME = "name";
	public static final String PRICE = "price";
	public static final String MERCHANT_NAME = "merchantName";
	public static final String SKU = "sku";
	
	public static final String ORDER_QUANTITY_ORDERED = "quantityOrdered";
	public static final String ORDER_CURRENCY_CODE = "orderCurrencyCode";
	public static final String ORDER_GRANDTOTAL = "grandTotal";
	public static final String ORDER_STATUS = "status";
	public static final String ORDER_PAYMENT_METHOD = "paymentMethod";
	
	public static final String CHARITY_ID = "charityId";
	public static final String DEAL_ID = "dealId";
	
	public static final String ACCESS_TOKEN = "accessToken";
	
	public static final String USER_EMAIL = "email";
	public static final String USER_PASSWORD = "password";
	/**
	 * These user values are all lowercase, for example "firstname" and "countryid", unlike the
	 * camelCase values of the order and customer keys.
	 */
	public static final String USER_FIRST_NAME = "firstname";
	public static final String USER_LAST_NAME = "lastname";
	public static final String USER_GENDER = "gender";
	public static final String USER_COUNTRY_ID = "countryid";
	public static final String USER_REGION_ID = "regionid";
	public static final String USER_POSTCODE = "postcode";
	public static final String USER_CITY = "city";
	public static final String USER_STREET = "street";
	public static final String USER_TELEPHONE = "telephone";
	public static final String USER_FAX = "fax";
	public static final String USER_GROUP_ID = "groupid";
	
	/**
	 * This has the same value as USER_EMAIL, "email", so wherever only the string is compared, the
	 * two constants are interchangeable.
	 */
	public static final String EMAIL_RESET = "email";
	
	public static final String USER_ID = "userId";
	
	public static final String USER_CARD_NUMBER = "cardNumber";
	public static final String USER_CARD_ID_NUMBER = "cardIdNumber";
	public static final String USER_CARD_EXPIRE_YEAR = "expiryYear";
	public static final String USER_CARD_EXPIRE_MONTH = "expiryMonth";
	public static final String USER_CARD_TYPE = "cardType";
	public static final String REFERRED_EMAIL = "referredemail";
	
	public static final String USER_ADDRESS = "addresses";
	
	/**
	 * Customer values carry a "customer" prefix, so they never equal the plain user values such as
	 * "email" or "groupid".
	 */
	public static final String CUSTOMER_EMAIL = "customerEmail";
	public static final String CUSTOMER_FIRST_NAME = "customerFirstName";
	public static final String CUSTOMER_LAST_NAME = "customerLastName";
	public static final String CUSTOMER_ID = "customerId";
	
	public static final String ORDER_delivery_OPTION = "deliveryOption";
	public static final String CUSTOMER_GROUP_ID = "customerGroupId"; 
	
	
	public static final String ORDER_SAME_DAY_DELIVRY_DATE = "sameDayDelivryDate";
	public static final String ORDER_GIFT_COUNTRY_ID = "giftCountryId";
	public static final String ORDER_GIFT_REGION_ID = "giftRegionId";
	public static final String ORDER_GIFT_POSTCODE = "giftPostCode";
	public static final String ORDER_GIFT_CITY = "giftCity";
	public static final String ORDER_GIFT_STREET = "giftStreet";
	
	public static final String SHOPPING_KEY = "buyFromShoppingList";
}
