/*
 * Hosts the shopping item details screen and titles it with the product or deal name from the
 * intent's serialized model. When a RESULT_OK result arrives for request code 1, it reads the
 * chosen quantity and builds a one-line order for the cached user. It then starts the payment
 * settings screen with the same request code. Pressing back cancels a running
 * delete-from-shopping-list task before the normal back handling.
 */
package com.dalrivel.miworld.presentation.shopping.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.asynctask.CommandInvoker;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.model.datastructure.Order;
import com.dalrivel.miworld.model.datastructure.OrderItem;
import com.dalrivel.miworld.model.datastructure.ShoppingItemModel;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

import java.util.ArrayList;

public class ShoppingItemDetailsActivity extends BaseActivity
{

    private ShoppingItemModel  					mShoppingItemModel;
    /**
     * Used both as the request code that results are matched against and as the shipping key of
     * the order.
     */
    private static final int 					shoppingKEY = 1;

    /**
     * Rebuilt by intOrder for each accepted result and handed to the payment screen.
     */
    private Order 								mOrder;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_item_details);
        
        mShoppingItemModel = (ShoppingItemModel) getIntent().getSerializableExtra(
                UIManager.EXTRA_SHOPPING_ITEM_MODEL);
        setTitle(mShoppingItemModel.getProductOrDeal().getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) 
		{
			case Activity.RESULT_OK:
				Bundle b = data.getExtras();
				// A RESULT_OK result must carry data. getInt returns 0 when the EXTRA_QUANTITY extra
				// is absent.
				int quantity = b.getInt(MiWorldConstants.EXTRA_QUANTITY);    
				
				// Results with any other request code are ignored.
				if (requestCode == shoppingKEY) 
				{
					intOrder(quantity);
					UIManager.getInstance().startPaymentSettingsActivity(this, mOrder, shoppingKEY);
				} 
				
				break;
		}
	}
    
    /**
     * Fills mOrder from the cached user and the model. The total is unit price times quantity, so
     * a price of 12.5 and a quantity of 3 give 37.5. The single order item holds the product and
     * the quantity.
     */
    private void intOrder(int quantity)
    {
        OrderItem orderItem = new OrderItem();
        mOrder  = new Order();

        ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();
        mOrder.setUser(LocalSharedPrereference.getInstance(this).getUser());
        mOrder.setShippingkey(shoppingKEY);
        mOrder.setTotalpaid(mShoppingItemModel.price * quantity);

        orderItem.setProductItem(mShoppingItemModel.getProduct());

        orderItems.add(orderItem);
        // The quantity is set after the item is added to the list, but the list holds the same
        // object, so the order sees the quantity.
        orderItem.setQuantityOrdered(quantity);

        mOrder.setProducts(orderItems);
    }

    @Override
    public void onBackPressed()
    {
    	// A task is removed only while it is still running; otherwise back goes straight to the
    	// default handling.
    	if (CommandInvoker.isTaskRunning(Command.CommandID.DELETE_ITEM_FROM_SHOPPING_LIST))
    	{
            CommandInvoker.removeRunningTask(Command.CommandID.DELETE_ITEM_FROM_SHOPPING_LIST);
    	}
    	
    	super.onBackPressed();
    }
}
