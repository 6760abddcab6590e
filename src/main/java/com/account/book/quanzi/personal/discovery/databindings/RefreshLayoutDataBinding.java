package com.account.book.quanzi.personal.discovery.databindings;

import android.databinding.BindingAdapter;

import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryVM;
import com.account.book.quanzi.personal.views.RefreshLayout;

public class RefreshLayoutDataBinding {

    /**
     * A pull past the refresh distance asks the view model to refresh. A null view model leaves
     * the pull with nothing to do.
     */
    @BindingAdapter("viewModel")
    public static void bindViewModel(RefreshLayout refreshLayout, final DiscoveryVM viewModel) {
        if (viewModel == null) {
            refreshLayout.setOnRefreshListener(null);
            return;
        }
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewModel.refresh();
            }
        });
    }

    @BindingAdapter("refreshing")
    public static void bindRefreshing(RefreshLayout refreshLayout, boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }
}
