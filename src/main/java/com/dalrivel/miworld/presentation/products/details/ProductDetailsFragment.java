/*
 * Shows the product passed in the hosting activity's intent: its description, an image pager with
 * a dot indicator, the current price, an optional struck-through original price with the
 * special-price day and month, whether it can be returned, and one row per attribute option name.
 * Button clicks and the pager and attribute adapters belong to a ProductDetailsController that
 * getController creates lazily and every method shares. On each resume a pending attribute choice
 * is read from default SharedPreferences and applied, the price and calculated SKU are rebuilt
 * from the adapter's items, and the favourites icon is refreshed. The intent flags FROM_FAVORITES
 * and FROM_OFFERS change which attributes are shown, whether attribute rows open anything, and
 * whether the favourites button appears.
 */
package com.dalrivel.miworld.presentation.products.details;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.UiUtil;
import com.dalrivel.miworld.model.datastructure.Favorite;
import com.dalrivel.miworld.model.datastructure.ProductBase;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the controller's callback through IProductDetailsController and as the click listener
 * of the attributes list.
 */
public class ProductDetailsFragment extends Fragment implements 
																IProductDetailsController,
																AdapterView.OnItemClickListener {	 
	/**
	 * Created on the first getController call, which onCreateView makes before any listener is
	 * set, so all later calls share one instance.
	 */
	private ProductDetailsController mController;
	 
	
	
	/**
	 * Attribute id read back from preferences in recalculatePrice; 0 is the default when none was
	 * stored.
	 */
	private int mSelectedAttributeId = 0;										
	private ProductBase mProduct;
	/**
	 * Maps each option name to every attribute with that name, in input order; it stays null when
	 * the product has no attribute list.
	 */
	private Map<String,List<ProductBase.Attribute>> mAttributesMap;
	private ViewPager mPager;
	private PageIndicator mIndicator;
	private TextView mTvProductInfo,mDateDay,mDateMonth,mTvPrice,mTvOriginalPrice,mReturnable;
	private LinearLayout layoutDate;
	private ListView mLvAttributes;
	private Button mBtnAddToShoppingCart,mBtnBuy,mBtnFavorites;
	private SharedPreferences mPrefs;
	private long milliScPriceDate;
	private float originalPrice;
	/**
	 * dayString and monthString hold the special-price due date as day of month and short month
	 * name.
	 */
	private String dayString,initialCalculatedSku,monthString;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {		 
        View view = inflater.inflate(R.layout.fragment_product_info, container, false);
        
        // Default preferences are where recalculatePrice looks for a pending attribute selection.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        
        // The product must be in the activity intent under this key; every later method reads
        // mProduct.
        mProduct = (ProductBase) getActivity().getIntent().getSerializableExtra("com.dalrivel.miworld.PRODUCT");
        
        mTvProductInfo = (TextView) view.findViewById(R.id.text_product_info);
        mTvProductInfo.setText(mProduct.getDescription());        
        
        // A description of 40 characters or more shows the button, for example 40 shows it and 39
        // hides it.
        final int MAX_CHARS_TO_SHOW_MORE_BUTTON = 40;
        
        View showMore = view.findViewById(R.id.showMore);
        // The layout may lack this view, so a null result is tolerated.
        if(showMore != null){
        	if(mProduct.getDescription().length() >= MAX_CHARS_TO_SHOW_MORE_BUTTON ){
        		showMore.setVisibility(View.VISIBLE);
        	} else {
        		showMore.setVisibility(View.GONE);
        	}
        }
                
        mPager = (ViewPager) view.findViewById(R.id.pager_product_preview); 
        // The controller is created here, before any button needs it as a listener.
        mPager.setAdapter(getController().getPagerAdapter());   
        
        mIndicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
        
        // Copies each newly selected page index into the pager adapter's selected image position.
        mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected( int position){
				getController().getPagerAdapter().setSelectedImagePosition(position);
			}
        });
        //layout
        layoutDate = (LinearLayout) view.findViewById(R.id.layout_date);
        
        mTvPrice = (TextView) view.findViewById(R.id.text_price);
        
        mTvOriginalPrice = (TextView) view.findViewById(R.id.tv_original_price);
        // ORing keeps the existing paint flags and only adds strikethrough.
        mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        
        mDateDay = (TextView)view.findViewById(R.id.text_day);
        mDateMonth = (TextView)view.findViewById(R.id.text_month);
        
        originalPrice = mProduct.originalPrice;
        milliScPriceDate = mProduct.specialPriceDueDate;
        
        // The due date is formatted whether or not the product has a special price; it is only
        // displayed when it does.
        dayString = String.valueOf(UiUtil.getCalender(milliScPriceDate).get(Calendar.DATE));
		 
		// "MMM" uses the default locale and gives an abbreviated month name such as "Mar".
		DateFormat monthFormatter = new SimpleDateFormat("MMM");
		monthString = monthFormatter.format(UiUtil.getCalender(milliScPriceDate).getTime());
        
        // Without a special price both the original price and the date block are hidden.
        if(mProduct.hasSpecialPrice){
    		// The text is the label string followed directly by the float, for example the label
    		// then "19.5".
    		mTvOriginalPrice.setText(new StringBuilder(getString(R.string.s_price_original)).append(originalPrice).toString());
    		mDateDay.setText(dayString);
    		mDateMonth.setText(monthString);
        }
        else{
        	mTvOriginalPrice.setVisibility(View.GONE);
        	layoutDate.setVisibility(View.GONE);
        }
        
        mReturnable = (TextView) view.findViewById(R.id.tv_retunbility);
        if(mProduct.returnable)
        	mReturnable.setText(getString(R.string.s_returned));
        else{
        	mReturnable.setTextColor(getResources().getColor(R.color.c_dark_gray2));
        	mReturnable.setText(getString(R.string.s_unreturned));
        }
        
        mBtnAddToShoppingCart = (Button) view.findViewById(R.id.button_add_to_shopping_cart);
        // All three buttons share the controller as listener, so it must tell them apart by the
        // clicked view.
        mBtnAddToShoppingCart.setOnClickListener(getController());
        mBtnBuy = (Button) view.findViewById(R.id.button_buy_now);
        mBtnBuy.setOnClickListener(getController());    
        mBtnFavorites = (Button) view.findViewById(R.id.button_favorites);
        mBtnFavorites.setOnClickListener(getController());
               
        // Opening from offers hides the favourites button; checkProductInFavList still sets its
        // icon.
        if(getActivity().getIntent().getBooleanExtra("com.dalrivel.miworld.FROM_OFFERS", false)){
        	mBtnFavorites.setVisibility(View.GONE);
        }

        // Needs the controller's attributes adapter, which getController has already created
        // above.
        initAttributesMap(mProduct,view);
        return view;
    }	
        
	/**
	 * Index of the page the image pager currently shows.
	 */
	public int getCurrentImagePosition(){
		return mPager.getCurrentItem();
	}
	
	@Override
	public void onResume(){
		
		// Order matters: recalculatePrice sets the calculated SKU that checkProductInFavList uses
		// to look up the favourite id.
		recalculatePrice();
		doLazyAction();				
		checkProductInFavList();
		
		super.onResume();
	}
	
	/**
	 * Falls back to the base SKU when no calculated SKU exists; with no stored user the unchecked
	 * icon is shown.
	 */
	private void checkProductInFavList() {
		User user=LocalSharedPrereference.getInstance(getActivity()).getUser();
		
		if(mProduct.getCalculatedSku() == null)
			mProduct.setCalculatedSku(mProduct.getSku());
		
		if(user == null || !User.favoriteIdExists(user.getFavoriteId(mProduct.getProductId(), mProduct.getCalculatedSku())))
			mBtnFavorites.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_favorite, 0, 0);
		else
			mBtnFavorites.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_favorite_checked, 0, 0);
	}
	
	@Override
	public void updateFavouritesButton(){
		// Persists the user first so the refreshed icon and stored data agree; opened from
		// favourites, the screen then closes with a result.
		LocalSharedPrereference.getInstance(getActivity()).saveUser();
		checkProductInFavList();
		if(getActivity().getIntent().getBooleanExtra("com.dalrivel.miworld.FROM_FAVORITES", false)){
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Attribute rows do nothing when opened from favourites; otherwise the attributes screen
		// opens for the row's option name and id.
		if(!getActivity().getIntent().getBooleanExtra("com.dalrivel.miworld.FROM_FAVORITES", false)){
			ProductBase.Attribute attribute = getController().getAttributesAdapter().getItem(position);
			UIManager.getInstance().startAttributesActivity(getActivity(),mProduct, attribute.optionName, attribute.id);
		}		
	}	

	@Override
	public void showProgress(boolean show) {
		// The host must be a BaseActivity or this cast fails.
		BaseActivity activity = (BaseActivity) getActivity();
		activity.showProgress(show);
	}
	
	public ProductDetailsController getController() {
		if(mController == null){
			// The shopping key defaults to 0 when the intent lacks it.
			int shoppingKey = getActivity().getIntent().getIntExtra("com.dalrivel.miworld.SHOPPING_KEY", 0);
			mController = new ProductDetailsController(getActivity(),mProduct,shoppingKey,this);
		}
		return mController;
 	}
	
	private void initAttributesMap(ProductBase product,View view) {
		
		List<ProductBase.Attribute> allProductAttributes;
		
		// From favourites the product must be a Favorite, and its selected attributes are shown
		// instead of all attributes.
		if(getActivity().getIntent().getBooleanExtra("com.dalrivel.miworld.FROM_FAVORITES", false))
			allProductAttributes = ((Favorite)product).selectedAttributes;
		else
			allProductAttributes = product.attributes;
		
		
		// A null list returns before the map or the list view adapter is set.
		if(allProductAttributes == null){
			return;
		}
		
		mAttributesMap = new HashMap<String, List<ProductBase.Attribute>>();
		ArrayList<ProductBase.Attribute> attributes = new ArrayList<ProductBase.Attribute>();
		List<ProductBase.Attribute> attributesTemp;
		
		// Groups by option name, for example Color/red, Size/M, Color/blue give Color to [red,
		// blue] and Size to [M].
		for (ProductBase.Attribute attribute : allProductAttributes) {
			attributesTemp = mAttributesMap.get(attribute.optionName);
			if(attributesTemp == null){
				attributesTemp = new ArrayList<ProductBase.Attribute>();
				mAttributesMap.put(attribute.optionName, attributesTemp);
			}
			attributesTemp.add(attribute);			
		}
		
		// One row per option, using the first attribute in input order; row order follows HashMap
		// key iteration, not input order.
		for (String key : mAttributesMap.keySet()) {
			attributes.add(mAttributesMap.get(key).get(0));
		}
		getController().getAttributesAdapter().setItems(attributes);
		mLvAttributes = (ListView) view.findViewById(R.id.list_attributes);
		mLvAttributes.setAdapter(getController().getAttributesAdapter());
		mLvAttributes.setOnItemClickListener(this);			
	}
	
	private void recalculatePrice() {
		
		mSelectedAttributeId = mPrefs.getInt("com.dalrivel.miworld.ATTRIBUTE_ID", 0);
		String optionName = mPrefs.getString("com.dalrivel.miworld.ATTRIBUTE_NAME", null);
		
		// With a stored option name, the attribute with the stored id in that group is selected
		// and both keys are removed so the choice applies once; if no id matches, the keys stay.
		if(optionName != null){
			for (ProductBase.Attribute attribute : mAttributesMap.get(optionName)) {
				if(attribute.id == mSelectedAttributeId){
					getController().getAttributesAdapter().setSelectedAttribute(optionName, attribute);
					getController().getAttributesAdapter().notifyDataSetChanged();
					mPrefs.edit().remove("com.dalrivel.miworld.ATTRIBUTE_ID")
					.remove("com.dalrivel.miworld.ATTRIBUTE_NAME")
					.commit();
					break;
				}
			}
		}
		
		// The SKU is the base SKU followed by each adapter item's sku in adapter order.
		StringBuffer sku = new StringBuffer(mProduct.getSku());
		
		float price = mProduct.price;		
		// From favourites neither price nor SKU is extended, so both stay the product's base
		// values.
		if(!getActivity().getIntent().getBooleanExtra("com.dalrivel.miworld.FROM_FAVORITES", false)){
			for (int i = 0; i < getController().getAttributesAdapter().getCount(); i++) {
				// Each delta is computed from the base price, for example base 10 with deltas 2
				// and 0.5 gives 12.5.
				price += getController().getAttributesAdapter().getItem(i).getPriceDelta(mProduct.price);
				sku.append(getController().getAttributesAdapter().getItem(i).sku);
			}		
		}
		
		mProduct.setCalculatedSku(sku.toString());
		mTvPrice.setText(getString(R.string.s_price_fmt, price));
	}
	
	void doLazyAction() {
		// The controller's lazy action runs only for a logged-in user.
		if(LocalSharedPrereference.getInstance(getActivity()).isLogined())
			getController().doLazyAction();					
	}
	
	private void finish(){
		Intent data = new Intent();	
		// The caller receives RESULT_OK with RESULT set to 1.
		data.putExtra("com.dalrivel.miworld.RESULT", 1);
		getActivity().setResult(Activity.RESULT_OK,data);
		getActivity().finish();	
	}
}
