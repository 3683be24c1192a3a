/*
 * Adds a product to a favourites list with a POST request. The constructor keeps the product id,
 * list id and sku and sets the endpoint and task id. executeCommand checks connectivity and then
 * either serializes these values through the inner NewFavoriteItem class or records a
 * connection-missing status. In both cases the inherited response is passed to mapExceptionError.
 */
package com.dalrivel.miworld.business.webservices.commands;

import android.content.Context;

import com.google.gson.Gson;
import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.business.webservices.commands.communcation.Communication;
import com.dalrivel.miworld.business.webservices.commands.communcation.ResponseObject;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.utils.Connection.ConnectionDetector;

public class SubmitFavItemCommand extends Command {

	String sku;
	int productid, favoritelistid;
	Context context;
	ConnectionDetector connectionDectector;

	public SubmitFavItemCommand(int productId, int favoriteListId, String sku,
			Context mContext, DataRequestor reqster) {
		this.productid = productId;
		this.favoritelistid = favoriteListId;
		this.sku = sku;
		this.context = mContext;
		this.setRequestor(reqster);
		connectionDectector = new ConnectionDetector(mContext); 
		setTaskID(CommandID.SUBMIT_FAV_ITEM_REQUEST_COMMAND);
		mCommandURL = MiWorldConstants.SUBMIT_FAVOURITES_URL;
	}

	@Override
	public void executeCommand() {

		if (connectionDectector.isConnectingToInternet()) {
			System.out.println("in if connection available");
			sumbmitFavItem(productid,favoritelistid,sku);
		} else {
			System.out.println("in else connection not available1");
			response = new ResponseObject();
			response.setStatusCode(ERROR_CODE_CONNECTION_NOT_EXIST);
			mapExceptionError(response);
		}
	}

	private void sumbmitFavItem(int productId, int favoriteListId, String sku) {

		// Wrapping the Gson output in brackets makes a one-element array. For example, productId
		// 5, list 3 and sku "A1" give a body like [{"productid":5,"favoritelistid":3,"sku":"A1"}].
		NewFavoriteItem favorite = new NewFavoriteItem(productId,
				favoriteListId, sku);
		response = Communication.postMethod(mCommandURL,"[" + favorite.toJson() + "]");
		mapExceptionError(response);
	}

	/**
	 * Gson uses the field names as the JSON keys, so renaming the fields changes the request body.
	 * By default Gson leaves a null sku out of the output.
	 */
	class NewFavoriteItem {

		public int productid, favoritelistid;
		public String sku;

		NewFavoriteItem(int productId, int favoriteListId, String sku) {
			this.productid = productId;
			this.favoritelistid = favoriteListId;
			this.sku = sku;
		}

		// Generates JSON string from the java object for WebService
		String toJson() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
}
