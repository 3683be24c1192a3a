/*
 * Shows the categories in a pull-to-refresh list and acts as the controller's Refreshable. It
 * swaps the list's empty view between a progress bar while loading, a no-categories message after
 * success, and a retry button after any other result. The controller is created lazily with the
 * merchant from the intent, and creating it starts the first page load.
 */
package com.dalrivel.miworld.presentation.products.categories;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.UiUtil;
import com.dalrivel.miworld.business.webservices.commands.Command;
import com.dalrivel.miworld.model.datastructure.Merchant;
import com.dalrivel.miworld.presentation.common.Refreshable;

public class ProductsCategoriesFragment extends Fragment implements Refreshable {
    ProductCategoriesController    mProductCategoriesControler;
    PullToRefreshListView          mLvCategories;
    Merchant                       mMerchant;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_to_refresh, container, false);
        // Read before getController is first called, because the controller needs the merchant at
        // construction to request the first page.
        mMerchant = (Merchant) getActivity().getIntent().getSerializableExtra("com.dalrivel.miworld.MERCHANT");
        mLvCategories = (PullToRefreshListView) view.findViewById(R.id.list_pull_to_refresh);
        mLvCategories.setAdapter(getController().getAdapter());
        mLvCategories.setOnItemClickListener(getController());
        mLvCategories.setOnRefreshListener(getController());

        return view;
    }

    /**
     * One controller per fragment; the adapter, the item-click listener and the pull listener of
     * the list all come from this same instance.
     */
    public ProductCategoriesController getController() {
        if (mProductCategoriesControler == null) {
            mProductCategoriesControler = new ProductCategoriesController(mMerchant, getActivity(), this);
        }
        return mProductCategoriesControler;
    }

    @Override
    public void onRefreshStarted() {
        mLvCategories.setEmptyView(UiUtil.getProgressBarForEmptyListView(getActivity()));
    }

    @Override
    public void onRefreshFinished(int error) {
        mLvCategories.onRefreshComplete();
        // Any code other than success, including the missing-values one, gets the retry button.
        // The controller, whose onClick performs a full refresh, is passed to the helper that
        // builds that button.
        if (error == Command.ERROR_SUCCESS)
            mLvCategories
                    .setEmptyView(UiUtil.getStatusMessageForEmptyListView(getActivity(), getString(R.string.s_no_categories)));
        else
            mLvCategories.setEmptyView(UiUtil.getRetryButtonForEmptyListView(getActivity(), getController()));
    }

}
