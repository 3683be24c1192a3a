/*
 * Submits a customer's order to the server as a one-element JSON array sent by POST. The
 * constructor stores the order, payment method, delivery date and shopping-list key, and fixes the
 * task ID and target URL. executeCommand later checks connectivity and then either builds and
 * posts the payload or records a no-connection status. Both paths leave the outcome in the
 * inherited response field and pass it to mapExceptionError.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.Order;
import com.dalrivel.utils.Connection.ConnectionDetector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderCommand extends Command {
	 public SubmitOrderCommand(Order order,String isRedeem,String deleveryDate ,int shoppingKey,Context context, DataRequestor requestor) {

	reedeem = isRedeem;
	this.deleveryDate = deleveryDate;
	mShoppingKey = shoppingKey;
	this.order = order;
	setRequestor(requestor);
	connectionDectector = new ConnectionDetector(context);
	setTaskID(Command.CommandID.SUBMIT_ORDER_COMMAND);
	mCommandURL = MiWorldConstants.SUBMIT_ORDER_URL; 
	response = new ResponseObject();
}
/**
 * Sent unchanged as the paymentMethod field of the payload.
 */
String reedeem;
private int mShoppingKey;
Context context;
Order order;
String deleveryDate;
ConnectionDetector connectionDectector;
/**
 * Fixed values for every order: each submission is marked pending and priced in CAD.
 */
private static final String STATUS="pending";
private static final String CURRENCY_CODE ="CAD";

@Override
public void executeCommand() {
	if (connectionDectector.isConnectingToInternet()) {
		System.out.println("in if connection available");
		submitOrder(order,reedeem,deleveryDate);

	} else {
		System.out.println("in else connection not available1");
		// A fresh ResponseObject replaces the one made in the constructor, so the no-connection
		// result carries only this status code.
		response = new ResponseObject();
		response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
		mapExceptionError(response);
	}

}
/**
 * Reads order.getUser() and order.giftaddress without null checks, so both must be set. A
 * NullPointerException here is not caught, because the catch covers only JSONException. Android's
 * JSONObject.put removes a key whose value is null, so a missing city, for example, is simply
 * absent from the payload.
 */
private void submitOrder(Order order,String redeem,String deleveryDate) {
	JSONObject submitOrderObject = new JSONObject();
	JSONArray array = new JSONArray();

	try {
		submitOrderObject.put("status",STATUS);
		submitOrderObject.put("customerId", order.getUser().id);
		submitOrderObject.put("customerEmail", order.getUser().email);
		submitOrderObject.put("customerFirstName", order.getUser().firstname);
		submitOrderObject.put("customerLastName", order.getUser().lastname);
		submitOrderObject.put("customerGroupId", order.getUser().groupid);
		submitOrderObject.put("orderCurrencyCode", CURRENCY_CODE);
		submitOrderObject.put("buyFromShoppingList", mShoppingKey);
		submitOrderObject.put("grandTotal", order.getTotalpaid());
		submitOrderObject.put("charityId", order.getUser().charityId);
		submitOrderObject.put("deliveryOption",order.getDeliveryOption());
		submitOrderObject.put("paymentMethod",redeem);
		submitOrderObject.put("giftCountryId",order.giftaddress.countryid);
		submitOrderObject.put("giftRegionId",order.giftaddress.regionid);
		submitOrderObject.put("giftCity",order.giftaddress.city);
		submitOrderObject.put("giftStreet",order.giftaddress.street);
		submitOrderObject.put("giftPostCode",order.giftaddress.postcode);
		submitOrderObject.put("sameDayDelivryDate",deleveryDate);

		
		// The object is added to the array only after every field succeeds. If any put throws, the
		// catch runs and an empty array "[]" is still posted.
		array.put(submitOrderObject);
	} catch (JSONException e) {

		e.printStackTrace();
	}

	System.out.println("Json Object: " + array);

	// Communication reports network failures as negative status codes instead of throwing, so
	// control always reaches mapExceptionError.
	response = Communication.postMethod(mCommandURL,array.toString());
	mapExceptionError(response);

}
	
	
}
