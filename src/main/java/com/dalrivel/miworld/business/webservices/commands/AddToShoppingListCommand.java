/*
 * Posts one shopping item to the shopping-list service. The constructor copies the customer,
 * product, SKU, quantity and deal from the given item. executeCommand sends them as JSON, or, when
 * offline, records a connection error instead; either way the result is mapped into the command's
 * error code for the requestor.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.ShoppingItem;
import com.dalrivel.miworld.model.datastructure.ShoppingItemModel;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class AddToShoppingListCommand extends Command {
	private ConnectionDetector connectionDetector;
	private String sku;
	private int productId, customerId, quantity, dealId;
	private String mUri = MiWorldConstants.ADD_TO_SHOPPING_LIST_URL;

	public AddToShoppingListCommand(Context context, DataRequestor requestor,
			ShoppingItem item, int quantity, int userId) {

		this.setRequestor(requestor);
		this.connectionDetector = new ConnectionDetector(context);
		this.setTaskID(CommandID.ADD_TO_SHOPPING_LIST);
		this.sku = item.getProductItem().getCalculatedSku();
		this.productId = item.getProductItem().getProductId();
		this.customerId = userId;
		this.quantity = quantity;
		if (item.getDealItem().getDealId() != 0)
			this.dealId = item.getDealItem().getDealId();

	}

	@Override
	public void executeCommand() {
		// Offline, no request is made; the synthetic status 0 maps through mapExceptionError to
		// error code 2.
		if (connectionDetector.isConnectingToInternet())
			addToShoppingList(customerId, productId, dealId, quantity, sku);

		else {
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			this.mapExceptionError(response);

		}
	}

	private void addToShoppingList(int customerId, int productId, int dealId,
			int quantity, String sku) {
		// The same quantity value fills three of the model's arguments.
		ShoppingItemModel shoppingItem = new ShoppingItemModel(customerId,
				productId, dealId, quantity, sku, quantity, quantity, null,
				false);
		String body = shoppingItem.toJson();
		// The HTTP status in the response picks the error code; for example, 404 gives 8 and 200
		// gives 0.
		response = Communication.postMethod(mUri, body);
		this.mapExceptionError(response);

	}

}
