/*
 * Shows a pull-to-refresh list of one merchant's history, taking the MerchantsPoints entry from
 * the host activity's intent. The fragment lazily creates a MerchantHistoryController, gives its
 * adapter to the list and makes it the pull listener; the controller in turn calls back
 * onRefreshStarted and onRefreshFinished, which swap the list's empty view between a progress bar,
 * a no-history message and a retry button.
 */
package com.dalrivel.miworld.presentation.rewards.history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.UiUtil;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.model.datastructure.MerchantsPoints;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.common.Refreshable;

public class MerchantHistoryFragment extends Fragment implements Refreshable {

    private PullToRefreshListView mLvMerchantHistory;
    private MerchantHistoryController mController;
    private MerchantsPoints mMerchantsPoints;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_to_refresh, container, false);
        // The points entry and the list view are set before getController() first runs, because
        // creating the controller starts a load that uses the entry and reports back to this list.
        mMerchantsPoints = (MerchantsPoints)getActivity().getIntent().getSerializableExtra(UIManager.EXTRA_MERCHANT_POINTS);
        mLvMerchantHistory = (PullToRefreshListView) view.findViewById(R.id.list_pull_to_refresh);
        mLvMerchantHistory.setAdapter(getController().getAdapter());
        mLvMerchantHistory.setOnRefreshListener(getController());
        return view;
    }
    

    public MerchantHistoryController getController() {
        // Created once per fragment instance; later calls, including a second onCreateView, reuse
        // the same controller and its rows.
        if (mController == null) {
            mController = new MerchantHistoryController(getActivity(), mMerchantsPoints, this);
        }
        return mController;
    }

    /* (non-Javadoc)
     * @see com.dalrivel.miworld.presentation.common.Refreshable#onRefreshStarted()
     */
    @Override
    public void onRefreshStarted() {
        // An empty view shows only while the adapter has no rows, so the progress bar appears on a
        // first load but not when a page is appended.
        mLvMerchantHistory.setEmptyView(UiUtil.getProgressBarForEmptyListView(getActivity()));
    }

    /* (non-Javadoc)
     * @see com.dalrivel.miworld.presentation.common.Refreshable#onRefreshFinished(int)
     */
    @Override
    public void onRefreshFinished(int error) {
        // Stops the pull indicator. Success with no rows shows the no-history message, and any
        // error, ERROR_MSSING_VALUES included, shows a retry button wired to the controller.
        // Results arrive asynchronously, so the fragment may already be detached.
        mLvMerchantHistory.onRefreshComplete();
        if (getActivity() == null)
            return;
        if (error == Command.ERROR_SUCCESS)
            mLvMerchantHistory.setEmptyView(UiUtil.getStatusMessageForEmptyListView(getActivity(), getString(R.string.s_no_history)));
        else 
            mLvMerchantHistory.setEmptyView(UiUtil.getRetryButtonForEmptyListView(getActivity(), getController()));
    }

}
