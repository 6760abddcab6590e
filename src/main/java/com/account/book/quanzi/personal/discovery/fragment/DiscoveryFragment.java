/*
 * Hosts the discovery screen. It inflates the data-bound layout with a DiscoveryVM and registers
 * on the default EventBus for card-close and push events. On every resume it wires the title and
 * profile-icon clicks and installs a fresh list adapter. Events are delivered on the main thread,
 * and in tourist mode both handlers show the login dialog instead of acting.
 */
package com.account.book.quanzi.personal.discovery.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.MyProfileActivity;
import com.account.book.quanzi.base.BaseFragment;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.databinding.FragmentDiscoveryBinding;
import com.account.book.quanzi.personal.discovery.adapter.DiscoveryRecyclerViewAdapter;
import com.account.book.quanzi.personal.discovery.event.DiscoveryCloseCardEvent;
import com.account.book.quanzi.personal.discovery.event.DiscoveryPushEvent;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryVM;
import com.account.book.quanzi.tourist.LoginDialog;
import com.account.book.quanzi.tourist.TouristModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryFragment extends BaseFragment {

    private FragmentDiscoveryBinding binding;
    private DiscoveryVM viewModel;
    private DiscoveryRecyclerViewAdapter adapter;

    /**
     * Shared by the title click and both event handlers; the second argument is a fixed label
     * string.
     */
    final void showLoginDialog(){
        new LoginDialog(getContext(), "3.3_"+"发现页"+"_"+"登录").show();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentDiscoveryBinding.inflate(inflater, container, false);
        viewModel = new DiscoveryVM(getActivity());
        binding.setViewModel(viewModel);

        // Guarded because onCreateView may run again on the same instance, and EventBus throws on
        // a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy, not when the view is torn down, so events can still arrive
        // while the view is gone.
        EventBus.getDefault().unregister(this);
        // Lets the view model release what it holds before the fragment finishes.
        viewModel.onDestroy();
        super.onDestroy();
    }


    @Override
    protected void onResumeView() {
        binding.rightIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyProfileActivity.class);
                ((BaseActivity)getActivity()).startActivitySlide(intent, true);
                ZhugeApiManager.zhugeTrack(getContext(), "3.3_发现_我的");
            }
        });
        binding.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginDialog();
            }
        });
        // A new adapter replaces the old one on every resume, and the binding adapters only push
        // data into whichever adapter is attached.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DiscoveryRecyclerViewAdapter(getContext(), (BaseActivity)getActivity());
        binding.recyclerView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiscoveryCloseCardEvent event) {
        if(TouristModel.isTouristMode(getContext())){
            showLoginDialog();
            return;
        }
        // Needs onResumeView to have run so adapter is set; the card leaves the list before the
        // view model is told to close it.
        adapter.removeCardById(event.cardId);
        viewModel.closeCard(event.cardId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiscoveryPushEvent event) {
        if(TouristModel.isTouristMode(getContext())){
            showLoginDialog();
            return;
        }
        ((BaseActivity)getActivity()).getAppPushManager().dispatchUrl(event.url);
    }
}
