/*
 * Rebuilds a LinearLayout with one inflated account row per DiscoveryAccount. Each row is bound to
 * its own new DiscoveryAccountVM, and no click handling is attached here.
 */
package com.account.book.quanzi.personal.discovery.databindings;

import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.account.book.quanzi.R;
import com.account.book.quanzi.databinding.DiscoveryAccountItemBinding;
import com.account.book.quanzi.personal.discovery.model.DiscoveryAccount;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryAccountVM;

import java.util.List;

public class DiscoveryRepayRemindDataBinding {
    @BindingAdapter("discoveryAccounts")
    public static void bindDiscoveryAccounts(LinearLayout layout, List<DiscoveryAccount> accounts) {
        // Removes old rows so a rebind never stacks rows from earlier lists.
        layout.removeAllViews();
        // A null list throws NullPointerException here, after the old rows are already gone.
        for(DiscoveryAccount account : accounts) {
            DiscoveryAccountItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(layout.getContext()),
                    R.layout.discovery_account_item, layout, false);
            DiscoveryAccountVM vm = new DiscoveryAccountVM();
            vm.setAccount(account);
            binding.setViewModel(vm);
            layout.addView(binding.getRoot());
        }
    }
}
