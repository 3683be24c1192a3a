package com.dalrivel.miworld.presentation.shopping.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.ShoppingItemModel;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;
import com.dalrivel.miworld.presentation.payment.QuantityDialog;
import com.dalrivel.miworld.presentation.shopping.ShoppingListController;

/**
 * Handles the info fragment's button clicks. It also receives callbacks for the remove and
 * favorite requests it starts.
 */
public class ShoppingItemInfoFragmentController extends BaseActivityController
        implements DataRequestor, View.OnClickListener
{
    ShoppingItemModel mShoppingItemModel;
    
    public ShoppingItemInfoFragmentController(Context context, ShoppingItemModel shoppingItemModel) {
        setContext(context);
        mShoppingItemModel = shoppingItemModel;
    }

    /**
     * Removal goes by the shopping-list entry id from getId(), not by the product id.
     */
    private void deleteItemFromShoppingList(ShoppingItemModel shoppingItemModel)
    {
        int id = shoppingItemModel.getId();
        DataProvider.getInstance(getContext()).deleteFromShoppingListAsync(
                this, getContext(), id);
    }

    @Override
    public void onStart(Command task)
    {

    }

    /**
     * Any error other than ERROR_SUCCESS and ERROR_MSSING_VALUES goes to the shared error handler.
     * ERROR_MSSING_VALUES produces no visible change.
     */
    @Override
    public void onFinish(Command task)
    {
        // ERROR_MSSING_VALUES is not reported
        if (task.getLastError() != Command.ERROR_SUCCESS
                && task.getLastError() != Command.ERROR_MSSING_VALUES)
        {
            UIManager.handelErrors(getContext(), task);

        }
        else
        {
            if (task.getLastError() == Command.ERROR_SUCCESS)
            {
                // A removal closes the screen. Successful favorite requests change no UI, but the
                // cached user's favorites follow the server, so the next tap toggles back.
                User user = LocalSharedPrereference.getInstance(getContext()).getUser();
                switch (task.getTaskID())
                {
                case DELETE_ITEM_FROM_SHOPPING_LIST:
                {
                    finish();
                }
                    break;
                case SUBMIT_FAV_ITEM_REQUEST_COMMAND:
                    // The answer is a JSON list of ints whose first one is the new favorite's id.
                    user.addToFavorites(new Gson().fromJson(task.getResult().getResponseString(), int[].class)[0],
                            mShoppingItemModel.getProductId(), mShoppingItemModel.getSku());
                    LocalSharedPrereference.getInstance(getContext()).saveUser();
                    break;
                case DELETE_FAV_ITEM_REQUEST_COMMAND:
                    user.removeFromFavorites(mShoppingItemModel.getProductId(), mShoppingItemModel.getSku());
                    LocalSharedPrereference.getInstance(getContext()).saveUser();
                    break;
                default:
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.button_buy_now : 
            QuantityDialog dialog = new QuantityDialog(getContext(), R.style.Activitytrans, mShoppingItemModel, ShoppingListController.SHOPPING_KEY);
            dialog.show();
            break;
        case R.id.button_remove:
            deleteItemFromShoppingList(mShoppingItemModel);
            break;
        case R.id.button_wishlist : 
            onFavoritesClicked();
            break;
        default:
            break;
        }
    }
    
    /**
     * getContext() must be the hosting Activity or the cast fails. The fragments pass
     * getActivity(), which meets this.
     */
    private void finish() 
    {
        Intent returnIntent = new Intent();
        Activity activity = (Activity) getContext();
        // The caller receives RESULT_OK with the extra EXTRA_RESULT set to 1.
        returnIntent.putExtra(UIManager.EXTRA_RESULT, 1);
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
    }

    /**
     * Toggles the favorite state. An existing favorite id is deleted by that id; otherwise a new
     * favorite is submitted to the user's favorites list. With no logged-in user (a logout while
     * this screen is open) there is no list, and the tap does nothing.
     */
    private void onFavoritesClicked()
    {
        if (!LocalSharedPrereference.getInstance(getContext()).isLogined())
            return;
        User user = LocalSharedPrereference.getInstance(getContext()).getUser();
        int favorId = user.getFavoriteId(mShoppingItemModel.getProductId(),
                mShoppingItemModel.getSku());
        boolean isFav = User.favoriteIdExists(favorId);
        if (isFav)
        {
            DataProvider.getInstance(getContext()).deleteFavItemAsync(favorId,
                    this, getContext());
        }
        else
        {
            // Submitted under the model's getSku(), the SKU that the lookup above uses.
            DataProvider.getInstance(getContext()).submitFavItemAsync(
                    mShoppingItemModel.getProductId(), user.favListId.id,
                    mShoppingItemModel.getSku(), this,
                    getContext());
        }
    }
}
