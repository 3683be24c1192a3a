/*
 * Drives the product detail screen's actions and receives the results of the web requests they
 * start. Clicks arrive through onClick and go to doAction. When no user is logged in, doAction
 * shows a login dialog and keeps the click's id so doLazyAction can replay it later. Otherwise
 * doActionAfterLogin adds the product to the cart, builds an order and opens payment, or toggles
 * the favourite, each after rebuilding the product's calculated SKU from the attributes adapter.
 * The async requests report back through onStart and onFinish, which toggle progress on the
 * observer, update locally stored favourites and report errors.
 */
package com.dalrivel.miworld.presentation.products.details;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrivel.miworld.ErrorDialog;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.Offer;
import com.dalrivel.miworld.model.datastructure.Order;
import com.dalrivel.miworld.model.datastructure.OrderItem;
import com.dalrivel.miworld.model.datastructure.ProductBase;
import com.dalrivel.miworld.model.datastructure.ShoppingItem;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.datastructure.Validation;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;
import com.dalrivel.miworld.presentation.payment.QuantityDialog;
import com.dalrivel.miworld.presentation.products.LoginDialog;
import com.dalrivel.miworld.presentation.products.attribute.AttributesAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailsController extends BaseActivityController implements DataRequestor, View.OnClickListener {

	private static final int		INVALID_ACTION	= -1;
	private AttributesAdapter		mProductAttributesAdapter;
	private ProductPreviewAdapter	mProductPreviewAdapter;
	private ProductBase				mProduct;
	private int						currentImagePosition;
	private Order					mOrder;
	private int						mShoppingKey;
	private IProductDetailsController mObserver;
	private Context context;
	/**
	 * Click id saved while the user is logged out; doLazyAction replays it.
	 */
	private int						mLazyAction	= INVALID_ACTION;
	private ErrorDialog dialog;
	/**
	 * Id from the last doAction call; doActionAfterLogin switches on it, so doAction must set it
	 * first.
	 */
	private int actionID;


	public ProductDetailsController(Context context, ProductBase product, int shoppingKey , IProductDetailsController observer) {
		setContext(context);
		this.mProduct = product;
		this.mShoppingKey = shoppingKey;
		mObserver = observer;
	}

	@Override
	public void onStart(Command task) {
		mObserver.showProgress(true);
	}

	@Override
	public void onFinish(Command task) {
		mObserver.showProgress(false);

		// 0: no error, 9: validation error
		if (task.getLastError() != Command.ERROR_SUCCESS
				&& task.getLastError() != Command.ERROR_MSSING_VALUES)
			UIManager.handelErrors(getContext(), task);
		else if (task.getLastError() == Command.ERROR_MSSING_VALUES) {
			// A validation failure on adding to the cart shows the first returned message. The
			// dialog's OK button comes back to onClick, which closes the dialog and finishes the
			// activity. The response must hold at least one validation entry for get(0) to
			// succeed.
			switch (task.getTaskID()) {
			case ADD_TO_SHOPPING_LIST:
				List<Validation> validationErrors = Validation.fromJson(task.getResult().getResponseString());

				dialog = new ErrorDialog(getContext(), validationErrors.get(0).errorMessage, this);
				dialog.show();
				break;
			}
		} else if (task.getLastError() == Command.ERROR_SUCCESS) {
			switch (task.getTaskID()) {		
			case DELETE_FAV_ITEM_REQUEST_COMMAND:
				// Remove the item from local favorites.
				LocalSharedPrereference.getInstance(getContext()).getUser().removeFromFavorites(mProduct.getProductId(),
						mProduct.getCalculatedSku());
				mObserver.updateFavouritesButton();
				break;
			case SUBMIT_FAV_ITEM_REQUEST_COMMAND:
				// The response is a JSON list of integers whose first element is the new
				// favourite's id. It is stored with the product id and calculated SKU so
				// onFavoritesClicked can find it on the next click.
				Gson gson = new Gson();
				Type listType = new TypeToken<List<Integer>>() {}.getType();
				List<Integer> addedIds = gson.fromJson(task.getResult().getResponseString(), listType);
				// Save the new added item to local favorites.
				LocalSharedPrereference.getInstance(getContext()).getUser().addToFavorites(addedIds.get(0), mProduct.getProductId(), mProduct.getCalculatedSku());
				mObserver.updateFavouritesButton();
				break;
			case ADD_TO_SHOPPING_LIST:
				
				Toast.makeText(getContext(), "added to cart", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {	
		switch (v.getId()) {
		case R.id.button_ok:
			// Finishing casts the constructor's context to Activity, so that context must be one.
			if (dialog != null) {
				dialog.dismiss();
				((Activity)getContext()).finish();
			}
			break;
			
		}
		// Every view id is then passed on to doAction; once logged in, ids that doActionAfterLogin
		// does not match do nothing.
		doAction(v.getId());

	}

	public ProductPreviewAdapter getPagerAdapter() {

		if (mProductPreviewAdapter == null)
			mProductPreviewAdapter = new ProductPreviewAdapter(getContext(), mProduct);

		return mProductPreviewAdapter;
	}

	/**
	 * Created once and reused, so the SKU and price loops read the same instance that callers of
	 * this getter receive.
	 */
	public AttributesAdapter getAttributesAdapter() {

		if (mProductAttributesAdapter == null)
			mProductAttributesAdapter = new AttributesAdapter(getContext());

		return mProductAttributesAdapter;
	}

	/**
	 * The deal id is set from product.getId() only when getDealId() is above 0; the product id is
	 * always set. The request's result comes back to onFinish as ADD_TO_SHOPPING_LIST.
	 */
	private void addProductToShoppingCart(ProductBase product, int quantity) {
		int userKey = LocalSharedPrereference.getInstance(getContext()).getUser().id;
		ShoppingItem item = new ShoppingItem();

		// Calculate product sku.
		updateProductSku();

		item.setProductItem(product);
		Offer dealItem = new Offer();

		// Set offer item.
		if (mProduct.getDealId() > 0)
			dealItem.setDealId(product.getId());
		dealItem.setProductId(product.getProductId());
		item.setDealItem(dealItem);

		// Submit item to our server.
		DataProvider.getInstance(getContext()).addToShoppingListAsync(this, getContext(), item, quantity, userKey);
	}
	
	/**
	 * Replays the click saved while logged out, then clears it so the click runs at most once;
	 * with nothing saved, doAction receives INVALID_ACTION.
	 */
	public void doLazyAction() {
		doAction(mLazyAction);
		mLazyAction = INVALID_ACTION;
	}

	private void doAction(int id)
	{
		actionID = id;
		// Check if the user is logged in.
		if (!LocalSharedPrereference.getInstance(getContext()).isLogined())
		{
			// INVALID_ACTION is ignored here, so an empty replay while logged out shows no login
			// dialog.
			if (id != INVALID_ACTION)
			{
				LoginDialog dialog = new LoginDialog(getContext(), null);
				dialog.show();
				mLazyAction = id;
			}
		}
		else
		{
			doActionAfterLogin();
		}
	}
	
	/**
	 * Public so it can run again once login completes; it acts on the actionID stored by the last
	 * doAction call.
	 */
	public void doActionAfterLogin() {

		switch (actionID) {
		case R.id.button_add_to_shopping_cart:
			// A non-deal product asks for a quantity starting at 1; a deal always uses quantity 1
			// without a dialog.
			if (!mProduct.isDeal()) {
				final QuantityDialog dialog = new QuantityDialog(getContext(), R.style.Activitytrans, 1, mProduct, mShoppingKey);
				dialog.show();

				dialog.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (!dialog.isQuantityEmpty()) {
							// Update product sku.
							updateProductSku();

							// Add product to shopping cart.
							addProductToShoppingCart(mProduct, dialog.getQuantity());

							// Dismiss the dialog.
							dialog.dismiss();
						} else
							dialog.setErrorEmptyQuantity();
					}
				});
			} else {
				addProductToShoppingCart(mProduct, 1);
			}

			break;
		case R.id.button_buy_now:

			// Same quantity rule as adding to the cart, but the confirmed quantity builds an order
			// that is handed to the payment screen.
			if (!mProduct.isDeal()) {
				final QuantityDialog dialog = new QuantityDialog(getContext(), R.style.Activitytrans, 1, mProduct, mShoppingKey);
				dialog.show();

				dialog.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (!dialog.isQuantityEmpty()) {
							// Update product sku.
							updateProductSku();

							// Create order object.
							intOrder(dialog.getQuantity());

							// Start payment activity.
							UIManager.getInstance().startPaymentSettingsActivity(getContext(), mOrder, mShoppingKey);

							dialog.dismiss();
						} else
							dialog.setErrorEmptyQuantity();
					}
				});
			} else {
				// Calculate product sku.
				updateProductSku();

				// Create order object.
				intOrder(1);

				// Start payment activity.
				UIManager.getInstance().startPaymentSettingsActivity(getContext(), mOrder, mShoppingKey);
			}

			break;
		case R.id.button_favorites:
			// Calculate product sku.
			updateProductSku();

			// Add the product to favorites or remove it from them.
			onFavoritesClicked();

			break;
		}
	}

	/**
	 * The calculated SKU must be current, because the same product id with a different attribute
	 * SKU is a separate favourite. A stored favourite id is deleted; otherwise the product is
	 * submitted to the user's favourites list.
	 */
	private void onFavoritesClicked() {
		User user = LocalSharedPrereference.getInstance(getContext()).getUser();
		int favoriteId = user.getFavoriteId(mProduct.getProductId(), mProduct.getCalculatedSku());

		// This product is already in favorites list.
		if (user != null && User.favoriteIdExists(favoriteId))
		{
			// Remove item from favorites.
			DataProvider.getInstance(getContext()).deleteFavItemAsync(favoriteId, this, getContext());
		}
		else
		{
			DataProvider.getInstance(getContext()).submitFavItemAsync(mProduct.getProductId(), user.favListId.id, mProduct.getCalculatedSku(), this, getContext());
		}
	}

	/**
	 * Replaces mOrder with a one-item order for the current user, using mShoppingKey as the
	 * shipping key.
	 */
	private void intOrder(int quantity) {
		mOrder = new Order();

		ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();

		mOrder.setUser(LocalSharedPrereference.getInstance(getContext()).getUser());
		mOrder.setShippingkey(mShoppingKey);

		OrderItem orderItem = new OrderItem();
		orderItem.setProductItem(mProduct);
		orderItems.add(orderItem);
		orderItem.setQuantityOrdered(quantity);

		// Total is the unit price shown times quantity; for example, price 25 and quantity 3 gives
		// 75. As on the screen, the unit price is the base price plus each attribute's delta, or
		// the base price alone when opened from favourites.
		float price = mProduct.price;
		if (!((Activity) getContext()).getIntent().getBooleanExtra("com.dalrivel.miworld.FROM_FAVORITES", false))
			for (int i = 0; i < getAttributesAdapter().getCount(); i++)
				price += getAttributesAdapter().getItem(i).getPriceDelta(mProduct.price);
		mOrder.setTotalpaid(quantity * price);

		mOrder.setProducts(orderItems);
	}

	/**
	 * The calculated SKU is the base SKU followed by each attribute's sku in adapter order; for
	 * example, base "AB" with attributes "1" and "2" gives "AB12". When the screen was opened from
	 * favourites, the base SKU is kept alone.
	 */
	private void updateProductSku() {
		StringBuffer sku = new StringBuffer(mProduct.getSku());
		Activity activity = (Activity) getContext();
		// Check if the activity type is product details from favorites.
		if (!activity.getIntent().getBooleanExtra("com.dalrivel.miworld.FROM_FAVORITES",
				false)) {
			for (int i = 0; i < getAttributesAdapter().getCount(); i++)
				sku.append(getAttributesAdapter().getItem(i).sku);
		}

		mProduct.setCalculatedSku(sku.toString());
	}
}
