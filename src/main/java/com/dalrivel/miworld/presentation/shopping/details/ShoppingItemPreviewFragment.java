/*
 * Builds the preview pane for a shopping item: an image pager fed by the controller's adapter,
 * plus the price. Items with a special price also show a struck-through original price and the
 * special price's due date, split into day and month. Items without one hide both the original
 * price and the date block. The model is read from the intent before getController, which builds
 * its adapter from that model.
 */
package com.dalrivel.miworld.presentation.shopping.details;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.ShoppingItemModel;
import com.dalrivel.miworld.presentation.UIManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ShoppingItemPreviewFragment extends Fragment
{
    private ViewPager                                       mPager;
    private TextView                                        mTvPrice;
    private TextView                                        mTvOriginalPrice;
    private TextView                                        mDateDay;
    private TextView                                        mDateMonth;
    private LinearLayout                               		layoutDate;

    private ShoppingItemPreviewFragmentController           mController;

    private ShoppingItemModel                               mShoppingItemModel;
    
    /**
     * Copied from the product or deal on each onCreateView.
     */
    private float originalPrice;
    /**
     * Due date of the special price in epoch milliseconds, converted to day and month text in the
     * device's default time zone.
     */
    private long milliScPriceDate;
    private String dayString,monthString;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_shopping_item_preview,
                container, false);
        mShoppingItemModel = (ShoppingItemModel) getActivity().getIntent().getSerializableExtra(
                UIManager.EXTRA_SHOPPING_ITEM_MODEL);

        mPager = (ViewPager) view.findViewById(R.id.pager_product_preview);
        // The controller's adapter is built from mShoppingItemModel on this first call, so the
        // model has to be read first.
        mPager.setAdapter(getController().getAdapter());

        mTvPrice = (TextView) view.findViewById(R.id.text_price);
        // s_price_fmt is a format string filled with the model's price.
        mTvPrice.setText(getString(R.string.s_price_fmt, mShoppingItemModel.price));

        mTvOriginalPrice = (TextView) view.findViewById(R.id.tv_original_price);

        // ORs strike-through into the view's existing paint flags, so the other flags are kept.
        mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);

        mDateDay=(TextView) view.findViewById(R.id.text_day);
        
        mDateMonth=(TextView) view.findViewById(R.id.text_month);

        layoutDate=(LinearLayout) view.findViewById(R.id.layout_date);
        
        originalPrice = mShoppingItemModel.getProductOrDeal().originalPrice;
        milliScPriceDate = mShoppingItemModel.getProductOrDeal().specialPriceDueDate;

       
        // Day and month are computed even when there is no special price. A due date on 7 March
        // gives "7" and, in an English default locale, "Mar".
        dayString = String.valueOf(getCalender(milliScPriceDate).get(Calendar.DAY_OF_MONTH));
        DateFormat formatter = new SimpleDateFormat("MMM"); 
        monthString = formatter.format(getCalender(milliScPriceDate).getTime());

        if (mShoppingItemModel.getProductOrDeal().hasSpecialPrice)
        {
           
            // The original price is appended directly after the label text, with no separator.
            mTvOriginalPrice.setText(getString(R.string.s_price_original)+originalPrice);
            mDateDay.setText(dayString);
            mDateMonth.setText(monthString);
        }
        else
        {
            // GONE also removes both views from the layout, so they take no space.
            mTvOriginalPrice.setVisibility(View.GONE);
            layoutDate.setVisibility(View.GONE);
            
        }

       

        return view;
    }

    public ShoppingItemPreviewFragmentController getController()
    {
        if (mController == null) {
            mController = new ShoppingItemPreviewFragmentController(getActivity(),
                    mShoppingItemModel);
        }
        return mController;
    }
    
    /**
     * Wraps the milliseconds in a new Calendar for the default time zone and locale, so the two
     * calls above create two calendars for the same instant.
     */
    public static Calendar getCalender(long milliSeconds) {

    	Calendar calender = Calendar.getInstance();
    	calender.setTimeInMillis(milliSeconds);
    	return calender;
    	}

}
