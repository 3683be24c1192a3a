/*
 * Hosts the merchant points grid and acts as the controller's observer, turning its load-start,
 * finish and total-points callbacks into view updates. onCreateView binds the grid to the
 * controller's adapter and listeners. The first getController call builds the controller, which
 * starts the network requests immediately.
 */
package com.dalrivel.miworld.presentation.rewards.merchants;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.UiUtil;
import com.dalrivel.miworld.business.webservices.commands.Command;

public class RewardsMerchantFragment extends Fragment implements
		IRewardsMerchantController
{
	private RewardsMerchantController mMerchantsControler;
	private TextView mTvTotalPoints;
	private PullToRefreshGridView mGvMerchants;
	private GridView mGridView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_rewards_merchant, container,
				false);
		mTvTotalPoints = (TextView) view.findViewById(R.id.text_total_points);
		mGvMerchants = 
				(PullToRefreshGridView) view.findViewById(R.id.grid_merchant_points);
		mGridView = mGvMerchants.getRefreshableView();
		mGridView.setAdapter(getController().getAdapter());
		mGvMerchants.setOnItemClickListener(getController());
		mGvMerchants.setOnRefreshListener(getController());
		return view;
	}

	@Override
	public void setTotalPoints(String points)
	{
		mTvTotalPoints.setText(points);
	}
	
	/**
	 * The controller is created on first use, and constructing it sends the total-points and
	 * first-page requests.
	 */
	public RewardsMerchantController getController()
	{
		if (mMerchantsControler == null)
			mMerchantsControler = new RewardsMerchantController(getActivity(),
					this);
		return mMerchantsControler;
	}

	@Override
	public void onMerchantsFinish(int error)
	{
		// Runs before the activity check, so the pull-to-refresh indicator stops even when the
		// fragment is detached.
		mGvMerchants.onRefreshComplete();
		if (getActivity() != null)
		{
			// Any non-success code, including missing values, shows a retry button whose click
			// listener is the controller, and clicking it calls refresh.
			if (error == Command.ERROR_SUCCESS)
				mGridView.setEmptyView(UiUtil.getStatusMessageForEmptyListView(
						getActivity(), getString(R.string.s_no_rewards_items)));
			else
				mGridView.setEmptyView(UiUtil
						.getRetryButtonForEmptyListView(getActivity(),
								getController()));
		}
	}

	@Override
	public void onStartLoad()
	{
		// While a request runs, an empty grid shows a progress bar instead of a message.
		mGridView.setEmptyView(UiUtil
				.getProgressBarForEmptyListView(getActivity()));
	}
}
