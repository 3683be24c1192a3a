/*
 * Loads a user's merchant points page by page into a grid adapter, fetches the user's total
 * points, and reports progress to an IRewardsMerchantController observer. Construction requests
 * the total and the first page at once. Each DataProvider request passes this controller as the
 * requestor, and onFinish handles each result according to its task ID. The page counter is shared
 * by loadNextPage, refresh and the failure path in onFinish, and every load increments it before
 * it sends a request.
 */
package com.dalrivel.miworld.presentation.rewards.merchants;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.dataprovider.DataProvider;
import com.dalrivel.miworld.dataprovider.DataRequestor;
import com.dalrivel.miworld.model.datastructure.MerchantsPoints;
import com.dalrivel.miworld.model.datastructure.TotalPoints;
import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.sharedprerference.LocalSharedPrereference;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivityController;

import java.util.List;

public class RewardsMerchantController extends BaseActivityController implements DataRequestor,
		PullToRefreshBase.OnRefreshListener<GridView>, AdapterView.OnItemClickListener, View.OnClickListener
{

	private IRewardsMerchantController mObserver;
	private RewardsMerchantAdapter mAdapter;
	/**
	 * Holds the last page requested; it stays at PAGE_INITIAL_INDEX only until the first load
	 * increments it.
	 */
	private int mPageIndex = UIManager.PAGE_INITIAL_INDEX;
	
	public RewardsMerchantController(Context context,
			IRewardsMerchantController observer)
	{
		super();
		setContext(context);
		mObserver = observer;
		User user = LocalSharedPrereference.getInstance
				(getContext()).getUser();
		DataProvider.getInstance(getContext()).
			getTotalPointsAsync(this, getContext(), user.id);
		loadNextPage();
	}

	/**
	 * Lazily creates the adapter so that the fragment and onFinish work on the same instance.
	 */
	public RewardsMerchantAdapter getAdapter()
	{
		if (mAdapter == null)
			mAdapter = new RewardsMerchantAdapter(getContext());
		return mAdapter;
	}

	@Override
	public void onStart(Command task)
	{
		mObserver.onStartLoad();
	}

	/**
	 * Empties both the adapter's item list and the adapter, then resets the counter so
	 * loadNextPage asks for the first page again; onClick routes the retry button here.
	 */
	public void refresh()
	{
		getAdapter().getItems().clear();
		getAdapter().clear();
		mPageIndex = UIManager.PAGE_INITIAL_INDEX;
		loadNextPage();
	}
	
	@Override
	public void onFinish(Command task)
	{
		// ERROR_MSSING_VALUES is tolerated silently (no error dialog)
		if (task.getLastError() != Command.ERROR_SUCCESS &&
			task.getLastError() != Command.ERROR_MSSING_VALUES) {
			UIManager.handelErrors(getContext(), task);
			// The failed page is asked for again by the next load.
			if (task.getTaskID() == Command.CommandID.CUSTOMER_POINTS_COMMAND)
				mPageIndex--;
		} else if (task.getLastError() == Command.ERROR_SUCCESS)
		{
			switch (task.getTaskID())
			{
			case CUSTOMER_POINTS_COMMAND:
				// Each new page of merchants is appended, so the list grows until refresh clears
				// it.
				List<MerchantsPoints> customerPoints = 
					MerchantsPoints.fromJson(task.getResult().getResponseString());
				getAdapter().getItems().addAll(customerPoints);
				getAdapter().notifyDataSetChanged();
				break;
			case TOTAL_POINTS_COMMAND:
				List<TotalPoints> totalPoints = 
					TotalPoints.fromJson(task.getResult().getResponseString());
				// Only the first element of the parsed total list is shown.
				mObserver.setTotalPoints(getContext().getString(R.string.s_points_fmt
						, totalPoints.get(0).points));
				
				break;	
			default:
				break;
			}
		}
		// Called for every outcome, including the tolerated missing-values code, so the observer
		// can always end its loading state.
		mObserver.onMerchantsFinish(task.getLastError());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id)
	{
		// The click position is used directly as an index into the adapter's item list.
		UIManager.getInstance().startMerchantHistoryActivity(getContext(),
				getAdapter().getItems().get(postion));
	}

	public void loadNextPage()
	{
		// Because the counter is incremented before the request, a new controller first asks for
		// page PAGE_INITIAL_INDEX + 1; after a failed page, the decrement in onFinish makes this
		// call ask for that same page again.
		mPageIndex++;
		User user = LocalSharedPrereference.getInstance(getContext())
				.getUser();
		DataProvider.getInstance(getContext()).
			getMerchantsPointsAsync(this, getContext(), mPageIndex, UIManager.PAGE_SIZE, user.id);
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView)
	{
		// Pull-to-refresh appends the following page rather than reloading from the start.
		loadNextPage();
	}

	@Override
	public void onClick(View v)
	{
		refresh();	
	}
}
