/*
 * Posts every item of an order as one JSON array. The constructor stores the order and sets the
 * endpoint and task id. executeCommand checks connectivity and, if connected, calls
 * submitOrderItems, which turns each order item into a JSON object and posts the whole array.
 * Otherwise a connection-missing status is recorded. Both branches leave the inherited response
 * set and pass it to mapExceptionError.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.Order;
import com.dalrivel.miworld.model.datastructure.OrderItem;
import com.dalrivel.miworld.model.datastructure.ProductBase;
import com.dalrivel.utils.Connection.ConnectionDetector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitArrayOrderItemsCommand extends Command{
	Order order;
	Context context;
	ConnectionDetector connectionDectector;

	public SubmitArrayOrderItemsCommand(Order order,
			Context mContext, DataRequestor reqster) {
		this.order = order;
		this.context = mContext;
		this.setRequestor(reqster);
		connectionDectector = new ConnectionDetector(mContext); 
		setTaskID(CommandID.SUBMIT_ARRAY_ORDER_ITEMS_COMMAND);
		mCommandURL = MiWorldConstants.SUBMIT_ARRAY_ORDER_ITEMS_URL;

	}

	@Override
	public void executeCommand() {

		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			submitOrderItems(order);
		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}
	}

	/**
	 * An order with no products posts "[]". A JSONException stops the loop, and the items added
	 * before it are still posted.
	 */
	private void submitOrderItems(Order order) {

		JSONArray orderItemsArray = new JSONArray();

		try {
			for (OrderItem item : order.getProducts()) {
				JSONObject orderItemsObject = new JSONObject();

				ProductBase productOrDeal;
				// A deal item takes precedence over the product item. Both are read through
				// ProductBase, so the same ten keys are written either way. If both are null, the
				// lines below throw a NullPointerException.
				if (item.getDealItem() != null) {
					productOrDeal = item.getDealItem();
				} else {
					productOrDeal = item.getProductItem();
				}

				orderItemsObject.put("dealId", productOrDeal.getDealId());
				orderItemsObject.put("sku", productOrDeal.getCalculatedSku());
				orderItemsObject.put("productId", productOrDeal.getProductId());
				orderItemsObject.put("quantityOrdered",
						item.getQuantityOrdered());
				orderItemsObject.put("price", productOrDeal.price);
				orderItemsObject.put("name", productOrDeal.getName());
				// The order id comes from the order, not from the item, so every object in the
				// array carries the same value. For example, two items in order 15 both get
				// orderId 15.
				orderItemsObject.put("orderId", order.getOrderId());
				orderItemsObject.put("userId", productOrDeal.userId);
				orderItemsObject.put("merchantName", productOrDeal.merchantName);
				orderItemsObject.put("rootCategoryId", productOrDeal.rootCategory);
				
				orderItemsArray.put(orderItemsObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		System.out.println("Json Object orderItemsArray: " + orderItemsArray);
		response = Communication.postMethod(mCommandURL,
				orderItemsArray.toString());
		mapExceptionError(response);
	}
}
