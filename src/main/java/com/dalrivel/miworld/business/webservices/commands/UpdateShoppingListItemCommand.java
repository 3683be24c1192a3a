/*
 * Pushes edited shopping-list items to the server with PUT. Before serialising, it copies each
 * item's pending update quantity into its ordered quantity, then sends the whole list as one JSON
 * body. Without a connection it records a no-connection status instead.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.ShoppingItemModel;
import com.dalrivel.utils.Connection.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

public class UpdateShoppingListItemCommand extends Command {
	private ConnectionDetector connectionDetector;
	private String mUri;
	private ArrayList<ShoppingItemModel> items;
	public UpdateShoppingListItemCommand(Context context, DataRequestor requestor,List<ShoppingItemModel>items) {
		setRequestor(requestor);
	connectionDetector	= new ConnectionDetector(context);
	// The cast requires the caller to pass an ArrayList; any other List type fails here with a
	// ClassCastException. The list is kept by reference, so later changes by the caller show up in
	// the request.
	this.items = (ArrayList<ShoppingItemModel>) items;
		setTaskID(Command.CommandID.UPDATE_ITEM_IN_SHOPPING_LIST);
		mUri =MiWorldConstants.UPDATE_ITEM_IN_SHOPPING_LIST;
	}
	
	
	

	@Override
	public void executeCommand() {
		if (connectionDetector.isConnectingToInternet()) {
			updateItems();
		} else {
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}

	}
	private void updateItems()
	{
		// This must run before toJson so the body carries the updated quantities. It changes the
		// caller's model objects in place.
		editShoppingItems();
		String body =ShoppingItemModel.toJson(items);
		
		response = Communication.putMethod(mUri, null, body);
		mapExceptionError(response);
		
	}
	public void editShoppingItems()
	{
		for(ShoppingItemModel model :items)
		{
			model.setQuantityOrdered(model.getUpdateQuantityOrdered());
			
		}
	}

}
