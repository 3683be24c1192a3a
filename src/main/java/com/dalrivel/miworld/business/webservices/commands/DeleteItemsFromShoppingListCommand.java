/*
 * Deletes several products from the shopping list in one DELETE request. The ids are joined into
 * the URL at construction; executeCommand sends the request, or records a connection error when
 * offline.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

import java.util.ArrayList;

public class DeleteItemsFromShoppingListCommand extends Command{
	private ArrayList<Integer> productIds ;
	private String mUri ;
	private ConnectionDetector connectionDetector;

	public DeleteItemsFromShoppingListCommand(Context context,
			DataRequestor requestor,ArrayList<Integer> productIds) {
		this.setRequestor(requestor);
		this.productIds =  productIds ;
		this.connectionDetector = new ConnectionDetector(context);
		this.setTaskID(CommandID.DELETE_ITEMS_FROM_SHOPPING_LIST);
		// The URL is fixed here, so later changes to the list do not reach the request.
		this.mUri = String.format(MiWorldConstants.DELETE_ITEMS_FROM_SHOPPING_LIST_URL , fromListToString()) ;
	}

	@Override
	public void executeCommand() {
		if (connectionDetector.isConnectingToInternet())
			deleteItemsFromShoppingList();
		else {
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			this.mapExceptionError(response);
		}

	}

	private void deleteItemsFromShoppingList() {
		response = Communication.deleteMethod(mUri, null);
		this.mapExceptionError(response);

	}
	
	// Joins the product ids with commas
	private String fromListToString(){
		String idsStr = "";
		// Every id but the last gets a trailing comma, so [3, 7, 9] gives 3,7,9. The list must
		// hold at least one id, since an empty one makes get(-1) throw while the command is built.
		for(int i = 0 ; i<productIds.size()-1 ; i++){
			idsStr += (productIds.get(i) + "," );
		}
		idsStr += (productIds.get(productIds.size()-1));
		return idsStr ;
	}

}
