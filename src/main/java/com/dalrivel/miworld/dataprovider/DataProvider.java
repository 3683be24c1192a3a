/*
 * Gives screens one shared entry point for starting requests: each request method wraps its
 * arguments in a Command and hands it to CommandInvoker.runTaskInvoker, then returns. The only
 * shared state is the single instance and the Context last given to getInstance or setContext.
 * Request methods ignore that stored Context and use the one passed with each call. Callers get
 * the object through getInstance, which also refreshes the stored Context. After that, request
 * methods can be called in any order, since none of them reads anything another one sets.
 */
package com.dalrivel.miworld.dataprovider;

import android.content.Context;

import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.AddToShoppingListCommand;
import com.dalrivel.miworld.business.webservices.commands.CategoriesCommand;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.business.webservices.commands.DealsCommand;
import com.dalrivel.miworld.business.webservices.commands.DeletFavItemCommand;
import com.dalrivel.miworld.business.webservices.commands.DeleteItemFromShoppingListCommand;
import com.dalrivel.miworld.business.webservices.commands.DeleteItemsFromShoppingListCommand;
import com.dalrivel.miworld.business.webservices.commands.EditProfileCommand;
import com.dalrivel.miworld.business.webservices.commands.FavoritesCommand;
import com.dalrivel.miworld.business.webservices.commands.GetAccessTokenCommand;
import com.dalrivel.miworld.business.webservices.commands.GetCharitiesCommand;
import com.dalrivel.miworld.business.webservices.commands.GetFavListCommand;
import com.dalrivel.miworld.business.webservices.commands.GetGeneralAdsCommand;
import com.dalrivel.miworld.business.webservices.commands.GetMerchantByIdCommand;
import com.dalrivel.miworld.business.webservices.commands.GetMerchantCommand;
import com.dalrivel.miworld.business.webservices.commands.GetProductByIdCommand;
import com.dalrivel.miworld.business.webservices.commands.GetProductCommand;
import com.dalrivel.miworld.business.webservices.commands.GetShoppingListItemsCommand;
import com.dalrivel.miworld.business.webservices.commands.GetUserAdsCommand;
import com.dalrivel.miworld.business.webservices.commands.InstantSearchMerchantsCommand;
import com.dalrivel.miworld.business.webservices.commands.InstantSearchProductsCommand;
import com.dalrivel.miworld.business.webservices.commands.LoginCommand;
import com.dalrivel.miworld.business.webservices.commands.MerchantHistoryCommand;
import com.dalrivel.miworld.business.webservices.commands.MerchantsPointsCommand;
import com.dalrivel.miworld.business.webservices.commands.PayWithPSI_GetwayCommand;
import com.dalrivel.miworld.business.webservices.commands.PayWithPaybalCommand;
import com.dalrivel.miworld.business.webservices.commands.PurchasedItemDetailsCommand;
import com.dalrivel.miworld.business.webservices.commands.PurchasedItemsCommand;
import com.dalrivel.miworld.business.webservices.commands.ReferalCommand;
import com.dalrivel.miworld.business.webservices.commands.RefundCommand;
import com.dalrivel.miworld.business.webservices.commands.RegisterationCommand;
import com.dalrivel.miworld.business.webservices.commands.ResetPasswordCommand;
import com.dalrivel.miworld.business.webservices.commands.SearchMerchantsCommand;
import com.dalrivel.miworld.business.webservices.commands.SearchProductsCommand;
import com.dalrivel.miworld.business.webservices.commands.SubmitArrayOrderItemsCommand;
import com.dalrivel.miworld.business.webservices.commands.SubmitFavItemCommand;
import com.dalrivel.miworld.business.webservices.commands.SubmitOrderCommand;
import com.dalrivel.miworld.business.webservices.commands.SubmitReedemResultCommand;
import com.dalrivel.miworld.business.webservices.commands.SumbitFavLstCommand;
import com.dalrivel.miworld.business.webservices.commands.TotalPointsCommand;
import com.dalrivel.miworld.business.webservices.commands.UpdateShoppingListItemCommand;
import com.dalrivel.miworld.model.datastructure.Order;
import com.dalrivel.miworld.model.datastructure.PSIGetwaySetting;
import com.dalrivel.miworld.model.datastructure.PaypalSettings;
import com.dalrivel.miworld.model.datastructure.ShoppingItem;
import com.dalrivel.miworld.model.datastructure.ShoppingItemModel;
import com.dalrivel.miworld.model.datastructure.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide facade. Each request method builds one Command from its arguments and passes it to
 * CommandInvoker.runTaskInvoker. No request method returns a value; the DataRequestor passed in is
 * given to that command. No paging or id argument is range-checked here, and each is forwarded
 * unchanged.
 */
public class DataProvider {

	/**
	 * Created lazily inside getInstance under the class lock and never reset, so every caller
	 * shares one object.
	 */
	private static DataProvider instance = null;
	/**
	 * Holds the most recent Context given to getInstance or setContext. No request method reads
	 * it; each uses its own context argument instead.
	 */
	private Context mContext;

	/**
	 * The constructor is private, so getInstance is the only way to obtain an object.
	 */
	private DataProvider() {
	}

	/**
	 * Synchronized on the class, so two threads calling it first at the same moment cannot create
	 * two instances. Every call, not only the first, replaces the stored context. For example,
	 * after getInstance(a) and then getInstance(b), getContext returns b to both callers.
	 */
	public static synchronized DataProvider getInstance(Context context) {
		if (instance == null)
			instance = new DataProvider();
		instance.setContext(context);
		return instance;
	}

	/**
	 * Passes pageIndex and pageSize through exactly as given, with no check for negative or zero
	 * values. The caller is handed to the command unchanged.
	 */
	public void getGeneralAdsAsync(DataRequestor caller, Context context,
			int pageIndex, int pageSize) {
		Command cmd = new GetGeneralAdsCommand(context, caller, pageIndex,
				pageSize);

		CommandInvoker.runTaskInvoker(cmd);
	}

	/**
	 * Unlike most methods here, userId comes first, before caller and context. Argument order is
	 * not uniform across these signatures, so check each one when adding a call.
	 */
	public void getUserAdsAsync(int userId, DataRequestor caller,
			Context context, int pageIndex, int pageSize) {
		Command cmd = new GetUserAdsCommand(userId, context, caller, pageIndex,
				pageSize);
		CommandInvoker.runTaskInvoker(cmd);
	}

	/**
	 * Has the same shape as getGeneralAdsAsync and differs only in building GetMerchantCommand.
	 */
	public void getMercantsAsync(DataRequestor caller, Context context,
			int pageIndex, int pageSize) {
		Command cmd = new GetMerchantCommand(context, caller, pageIndex,
				pageSize);
		CommandInvoker.runTaskInvoker(cmd);
	}

	/**
	 * Despite having no Async suffix, this dispatches through runTaskInvoker exactly like the
	 * Async methods and returns nothing.
	 */
	public void getMerchantById(DataRequestor caller, Context
			context, int merchantId) {
		Command command = new GetMerchantByIdCommand(context, caller,
								merchantId);
		CommandInvoker.runTaskInvoker(command);
	}

	/**
	 * Takes the same arguments as searchMerchantsAsync and differs only in the command class.
	 * searchValue is forwarded as is, whether it is null or empty.
	 */
	public void instantSearchMerchantsAsync(DataRequestor caller,
			Context context, String searchValue, int pageIndex, int pageSize) {
		Command cmd = new InstantSearchMerchantsCommand(context, caller,
				searchValue, pageIndex, pageSize);
		CommandInvoker.runTaskInvoker(cmd);
	}

	public void searchMerchantsAsync(DataRequestor caller, Context context,
			String searchValue, int pageIndex, int pageSize) {
		Command command = new SearchMerchantsCommand(context, caller,
								searchValue, pageIndex, pageSize);
		CommandInvoker.runTaskInvoker(command);
	}

	/**
	 * merchantsId is the last parameter here and is also passed last to the constructor.
	 */
	public void getCategoriesAsync(DataRequestor caller, Context context,
			int pageIndex, int pageSize,int merchantsId) {
		Command cmd = new CategoriesCommand(context, caller, pageIndex,
				pageSize,merchantsId);
		CommandInvoker.runTaskInvoker(cmd);
	}

	/**
	 * categoryId follows the paging pair, in the same position it takes in the GetProductCommand
	 * constructor.
	 */
	public void getProductsAsync(DataRequestor caller, Context context,
			int pageIndex, int pageSize, int categoryId) {
		Command cmd = new GetProductCommand(context, caller, pageIndex,
				pageSize, categoryId);
		CommandInvoker.runTaskInvoker(cmd);
	}

	public void getProductById(DataRequestor caller, Context
			context, int productId) {
		Command command = new GetProductByIdCommand(context, caller,
				productId);
		CommandInvoker.runTaskInvoker(command);
	}

	/**
	 * This and searchProductsAsync mirror the merchant pair above, with product command classes.
	 */
	public void instantSearchProductsAsync(DataRequestor caller,
			Context context, String searchValue, int pageIndex, int pageSize) {
		Command cmd = new InstantSearchProductsCommand(context, caller,
				searchValue, pageIndex, pageSize);
		CommandInvoker.runTaskInvoker(cmd);
	}

	public void searchProductsAsync(DataRequestor caller, Context context,
			String searchValue, int pageIndex, int pageSize) {

		Command command = new SearchProductsCommand(context, caller,
				searchValue, pageIndex, pageSize);
		CommandInvoker.runTaskInvoker(command);

	}

	/**
	 * Named for offers but builds DealsCommand, with paging only.
	 */
	public void getOffersAsync(DataRequestor caller, Context context,
			int pageIndex, int pageSize) {
		Command cmd = new DealsCommand(context, caller, pageIndex, pageSize);
		CommandInvoker.runTaskInvoker(cmd);
	}

	/**
	 * customerId follows the paging pair and is forwarded unchanged.
	 */
	public void getMerchantsPointsAsync(DataRequestor caller, Context context,
			int pageIndex, int pageSize,int customerId) {
		Command cmd = new MerchantsPointsCommand(context, caller, pageIndex,
				pageSize, customerId);
		CommandInvoker.runTaskInvoker(cmd);
	}

	/**
	 * Two int ids follow the paging pair, customerId then categoryId, and they reach the command
	 * in that order. Swapping them still compiles because both are int.
	 */
	public void getMerchantHistoryAsync(DataRequestor caller, Context context,
			int pageIndex, int pageSize, int customerId, int categoryId) {
		Command cmd = new MerchantHistoryCommand(context, caller, pageIndex,
				pageSize, customerId, categoryId);
		CommandInvoker.runTaskInvoker(cmd);
	}

	/**
	 * The only request for a customer that takes no paging arguments.
	 */
	public void getTotalPointsAsync(DataRequestor caller, Context context,
			int customerId) {
		Command cmd = new TotalPointsCommand(context, caller, customerId);
		CommandInvoker.runTaskInvoker(cmd);
	}

	public void getPurchasedItemsAsync(DataRequestor caller, Context context,
			int pageIndex, int pageSize, int customerId) {
		Command cmd = new PurchasedItemsCommand(context, caller, pageIndex,
				pageSize, customerId);
		CommandInvoker.runTaskInvoker(cmd);
	}

	/**
	 * orderId selects the order, and pageIndex and pageSize page through its items.
	 */
	public void getPurchasedItemDetailsAsync(DataRequestor caller,
			Context context, int pageIndex, int pageSize, int orderId) {
		Command cmd = new PurchasedItemDetailsCommand(context, caller,
				pageIndex, pageSize, orderId);
		CommandInvoker.runTaskInvoker(cmd);
	}

	public void getFavoritesAsync(DataRequestor caller, Context context,
			int pageIndex, int pageSize, int customerId) {
		Command cmd = new FavoritesCommand(context, caller,
				pageIndex, pageSize, customerId);
		CommandInvoker.runTaskInvoker(cmd);
	}

	public void getCharitiesAsync(DataRequestor caller, Context context,
			int pageIndex, int pageSize) {
		Command cmd = new GetCharitiesCommand(context, caller, pageIndex,
				pageSize);
		CommandInvoker.runTaskInvoker(cmd);
	}

	/**
	 * The parameters arrive as pageIndex, pageSize, userId, but the constructor receives userId
	 * first, then pageIndex and pageSize. Keep this reordering when editing either side, because
	 * all three are int and a mismatch would still compile.
	 */
	public void getShoppingListItemsAsync(DataRequestor caller, Context context,
			int pageIndex,int pageSize,int userId) {
		Command command = new GetShoppingListItemsCommand(context, caller,
				userId, pageIndex, pageSize);
		CommandInvoker.runTaskInvoker(command);
	}

	/**
	 * The item, quantity and userId are passed together in one command; quantity is not checked
	 * for zero or negative values.
	 */
	public void addToShoppingListAsync(DataRequestor caller, Context context,
			ShoppingItem shoppingItem,int quantity,int userId) {
		Command command = new AddToShoppingListCommand(context, caller, shoppingItem,
				quantity, userId);
		CommandInvoker.runTaskInvoker(command);
	}

	public void deleteFromShoppingListAsync(DataRequestor caller,
			Context context, int itemId) {
		Command command = new DeleteItemFromShoppingListCommand(context, caller,
				itemId);
		CommandInvoker.runTaskInvoker(command);
	}

	/**
	 * Takes a list of ids in one command, where deleteFromShoppingListAsync takes a single id.
	 */
	public void deleteItemsFromShoppingListAsync(DataRequestor caller,
			Context context, ArrayList<Integer> itemIds) {
		Command command = new DeleteItemsFromShoppingListCommand(context, caller,
				itemIds);
		CommandInvoker.runTaskInvoker(command);
	}

	/**
	 * Sends all the given items in one command rather than one command per item.
	 */
	public void updateShoppingListItems(DataRequestor caller,
			Context context, List<ShoppingItemModel> items) {
		Command command = new UpdateShoppingListItemCommand(context, caller,
				items);
		CommandInvoker.runTaskInvoker(command);
	}

	/**
	 * The User object comes before caller and context and is forwarded unchanged.
	 */
	public void loginAsync(User user, DataRequestor caller, Context context) {
		Command cmd = new LoginCommand(user, context, caller);

		CommandInvoker.runTaskInvoker(cmd);
	}

	/**
	 * The constructor takes context first, then email, then caller, unlike this method's
	 * email-first order.
	 */
	public void resetPasswordAsync(String email, DataRequestor caller,
			Context context) {
		Command cmd = new ResetPasswordCommand(context, email, caller);

		CommandInvoker.runTaskInvoker(cmd);
	}

	/**
	 * The settings object is passed first, with context between it and caller.
	 */
	public void payPalAsync(PaypalSettings paypalSettings,
			DataRequestor caller, Context context) {
		Command cmd = new PayWithPaybalCommand(paypalSettings, context, caller);
		CommandInvoker.runTaskInvoker(cmd);
	}

	/**
	 * Here context comes first and the settings second, the reverse of payPalAsync's constructor
	 * order.
	 */
	public void PSIGtwayAsync(PSIGetwaySetting settings, DataRequestor caller,
			Context context) {
		Command cmd = new PayWithPSI_GetwayCommand(context, settings, caller);
		CommandInvoker.runTaskInvoker(cmd);
	}

	public void registerAsync(User user, DataRequestor caller, Context context) {
		Command cmd = new RegisterationCommand(user, context, caller);

		CommandInvoker.runTaskInvoker(cmd);
	}

	public void editProfileAsync(User user, DataRequestor caller,
			Context context) {
		Command cmd = new EditProfileCommand(user, context, caller);

		CommandInvoker.runTaskInvoker(cmd);
	}

	/**
	 * The result string is forwarded as is, with no check for null or empty.
	 */
	public void submitReedemAsync(String result, DataRequestor caller,
			Context context) {
		Command cmd = new SubmitReedemResultCommand(result, context, caller);

		CommandInvoker.runTaskInvoker(cmd);
	}

	/**
	 * Needs nothing beyond caller and context; no user or id is supplied here.
	 */
	public void getAccessTokenAsync(DataRequestor caller, Context context) {
		Command cmd = new GetAccessTokenCommand(context, caller);

		CommandInvoker.runTaskInvoker(cmd);
	}

	public void deleteFavItemAsync(int productId, DataRequestor caller,
			Context context) {

		Command cmd = new DeletFavItemCommand(productId, context, caller);

		CommandInvoker.runTaskInvoker(cmd);

	}

	/**
	 * productId is converted with String.valueOf before being passed, so 42 becomes "42"; the user
	 * object is passed unchanged.
	 */
	public void saveReferalAsync(int productId, User user,
			DataRequestor caller, Context context) {
		Command cmd = new ReferalCommand(String.valueOf(productId),
				user, context, caller);

		CommandInvoker.runTaskInvoker(cmd);

	}

	/**
	 * Uses the same int-to-String conversion as saveReferalAsync, for example 7 becomes "7".
	 */
	public void refundAsync(int productId, DataRequestor caller, Context context) {

		Command cmd = new RefundCommand(String.valueOf(productId), context, caller);

		CommandInvoker.runTaskInvoker(cmd);

	}

	/**
	 * userId is the first parameter here but the last constructor argument.
	 */
	public void getFavListAsync(int userId, DataRequestor caller,
			Context context) {
		Command cmd = new GetFavListCommand(context, caller, userId);
		CommandInvoker.runTaskInvoker(cmd);
	}

	public void submitArrayOrderItemslAsync(Order order,
			DataRequestor caller, Context context) {
		Command cmd = new SubmitArrayOrderItemsCommand(order, context, caller);
		CommandInvoker.runTaskInvoker(cmd);
	}

	/**
	 * productId, favListId and sku reach the command in the same order they arrive.
	 */
	public void submitFavItemAsync(int productId, int favListId, String sku,
			DataRequestor caller, Context context) {
		Command cmd = new SubmitFavItemCommand(productId,
				favListId, sku, context, caller);
		CommandInvoker.runTaskInvoker(cmd);

	}

	/**
	 * caller comes last, after context, which is the reverse of most methods here. isRedeem and
	 * deleveryDate are strings forwarded without parsing, and shopingKey is an int.
	 */
	public void submitOrderAsync(Order order, String isRedeem,
			String deleveryDate,int shopingKey, Context context,
			DataRequestor caller) {
		Command cmd = new SubmitOrderCommand(order, isRedeem,deleveryDate,shopingKey, context,
				caller);
		CommandInvoker.runTaskInvoker(cmd);
	}

	/**
	 * Like submitOrderAsync, this takes context before caller.
	 */
	public void submitFavLstAsync(int userId, Context context,
			DataRequestor caller) {
		Command cmd = new SumbitFavLstCommand(userId, context, caller);
		CommandInvoker.runTaskInvoker(cmd);
	}

	/**
	 * Returns whatever getInstance or setContext stored last; it is null only if null was passed
	 * in.
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * Unlike getInstance, this is not synchronized, so concurrent calls may each overwrite the
	 * other's context.
	 */
	public void setContext(Context context) {
		mContext = context;
	}

}
