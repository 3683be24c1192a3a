/*
 * Loads ad products for the merchants screen and feeds them to an AdsAdapter. It chooses between
 * general ads and the logged-in user's ads by a state string kept in LocalSharedPrereference.
 * Building the controller registers it for the activity's resume callback and sends the first
 * request. DataProvider answers through onFinish, which replaces the adapter's list and notifies
 * the fragment through IAdsControler. Page taps come back through onOpenProduct, page changes are
 * relayed to the fragment, and a login or logout seen on resume flips the state and reloads from
 * the first page.
 */
package com.dalrivel.miworld.presentation.merchants;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.Notification;
import com.dalrivel.miworld.model.datastructure.ProductBase;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;
import com.dalrivel.miworld.presentation.observer.ActivityLifeCycleObserver;

import java.util.List;

public class AdsController extends BaseActivityController implements DataRequestor, IAdsAdapter, ViewPager.OnPageChangeListener, ActivityLifeCycleObserver
{

	private static final int SHOPPING_KEY = 0;
	private AdsAdapter mAdsAdapter;
	private IAdsControler mObserver;
	/**
	 * Incremented before every request, so the first request after a reset asks for the page after
	 * PAGE_INITIAL_INDEX.
	 */
	private int mPageIndex = UIManager.PAGE_INITIAL_INDEX; // for pagination..

	public AdsController(Context ctx, IAdsControler observer)
	{
		setContext(ctx);
		mObserver = observer;
		// Requires the context to be a MerchantsActivity; any other context fails this cast.
		intObserver();
		// onFinish uses mAdsAdapter directly, so getAdsAdapter() must have created the adapter by
		// the time this request's response arrives.
		loadNextPage();
	}

	public AdsAdapter getAdsAdapter()
	{

		if (mAdsAdapter == null)
		{
			mAdsAdapter = new AdsAdapter(getContext(), this);

		}
		return mAdsAdapter;
	}

	private void intObserver()
	{
		((MerchantsActivity) getContext()).setObserver(this);
	}

	@Override
	public void onStart(Command task)
	{

	}

	@Override
	public void onFinish(Command task)
	{

		switch (task.getLastError())
		{
			case Command.ERROR_SUCCESS:

				// clear adapter Old content

				if (mAdsAdapter.getItems().size() != 0)
				{
					mAdsAdapter.getItems().clear();
				}

				// Each successful response replaces the whole list rather than appending to it, so
				// only the latest page is shown.
				List<Notification> ads = Notification.fromJson(task.getResult().getResponseString());
				mAdsAdapter.getItems().addAll(ads);
				mAdsAdapter.notifyDataSetChanged();
				mObserver.onLoadSuccess();


				break;

			case Command.ERROR_NO_CONTENT:

				// With no user ads, the state switches to global and the first page is requested
				// again. If the state is already global nothing is reloaded, which ends the chain.
				if (LocalSharedPrereference.getInstance(getContext()).getAdsState().equals(LocalSharedPrereference.NotificationState.STRING_USER.toString()))
				{
					// No user ads, change type to genreal
					LocalSharedPrereference.getInstance(getContext()).setAdsState(LocalSharedPrereference.NotificationState.STRING_GLOBAL.toString());
					mPageIndex = UIManager.PAGE_INITIAL_INDEX;
					loadNextPage();
				}

				break;

			default:
				break;

		}

	}

	@Override
	public void onOpenProduct(ProductBase item)
	{
		// SHOPPING_KEY is passed unchanged to the details activity.
		UIManager.getInstance().startProductDetailsActivity(getContext(), item, SHOPPING_KEY);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int postion)
	{
		// Only the indicator follows the page; a tap on the page opens its product (onOpenProduct).
		mObserver.onPageSelected(postion);
	}

	private void loadNextPage()
	{
		mPageIndex++;
		
		String Type = LocalSharedPrereference.getInstance(getContext()).getAdsState();
		
		// Any state other than the global string takes the user path, which reads the stored
		// user's id.
		if (Type.equals(LocalSharedPrereference.NotificationState.STRING_GLOBAL.toString()))
			DataProvider.getInstance(getContext()).getGeneralAdsAsync(this, getContext(), mPageIndex, UIManager.PAGE_SIZE);
		else
			DataProvider.getInstance(getContext()).getUserAdsAsync(LocalSharedPrereference.getInstance(getContext()).getUser().id, this,
					getContext(), mPageIndex, UIManager.PAGE_SIZE);
	}

	@Override
	public void onResume()
	{
		// A stored user with a non-zero id counts as logged in.
		if (LocalSharedPrereference.getInstance(getContext()).getUser() != null
				&& LocalSharedPrereference.getInstance(getContext()).getUser().id != 0)
		{
			if (LocalSharedPrereference.getInstance(getContext()).getAdsState().equals(LocalSharedPrereference.NotificationState.STRING_GLOBAL.toString()))
			{

				// after user is login we get only user's ads List
				LocalSharedPrereference.getInstance(getContext()).setAdsState(LocalSharedPrereference.NotificationState.STRING_USER.toString());
				resetItems();
			}
		}
		else if (LocalSharedPrereference.getInstance(getContext()).getAdsState().equals(LocalSharedPrereference.NotificationState.STRING_USER.toString()))
		{
			// after user is logout and state still user

			LocalSharedPrereference.getInstance(getContext()).setAdsState(LocalSharedPrereference.NotificationState.STRING_GLOBAL.toString());
			resetItems();

		}

	}

	@Override
	public void onPause()
	{
	}

	private void resetItems()
	{

		// Requires mAdsAdapter to exist. The pager is told of the emptied list at once, and again
		// after the reload succeeds.
		mPageIndex = UIManager.PAGE_INITIAL_INDEX;
		mAdsAdapter.getItems().clear();
		mAdsAdapter.notifyDataSetChanged();
		
		loadNextPage();
	}
}
