/*
 * Shows the account-type picker as three four-column grids and sends the user on to the next
 * screen once a type is chosen. setupGrids fills the asset and investment grids with fixed
 * adapters and then requests hot types from the network. HotCallBack passes a non-empty response
 * through responseHandler, which rebuilds typeList on the main thread and shows the hot grid. A
 * SelectAccountTypeEvent, received while the activity is registered on EventBus between onCreate
 * and onDestroy, picks the follow-up activity from the event's subtype, sync flag and account
 * type.
 */
package com.account.book.quanzi.personal.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.EventBusEvent.SelectAccountTypeEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.AccountHotRequest;
import com.account.book.quanzi.api.AccountHotResponse;
import com.account.book.quanzi.personal.account.adapter.SelectAccountTypeAdapterHot;
import com.account.book.quanzi.personal.account.adapter.SelectAccountTypeAdapterNotHot;
import com.account.book.quanzi.personal.account.selectThirdPartyAccountType.SelectAccountTypeInvestmentActivity;
import com.account.book.quanzi.personal.controller.AccountTypeController;
import com.account.book.quanzi.personal.entity.SelectAccountTypeEntity;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSelectTypeGridActivity extends BaseActivity {

    /**
     * Item kind passed as the first argument of every hot-type entity built in responseHandler.
     */
    private final int ITEM_ITEM = 0;

    @InjectView(R.id.recyclerview_asset)
    RecyclerView mRecyclerViewAsset = null;
    @InjectView(R.id.recyclerview_invest)
    RecyclerView mRecyclerViewInvest = null;
    @InjectView(R.id.recyclerview_hot)
    RecyclerView mRecyclerViewHot = null;

    @InjectView(R.id.hot_layout)
    View mHotLayout;
    private AccountHotRequest hotRequest;

    private SelectAccountTypeAdapterNotHot assetAdapter = null; // 非热门
    private SelectAccountTypeAdapterNotHot investAdapter = null; // 非热门
    private SelectAccountTypeAdapterHot hotAdapter = null; // 热门

    /**
     * Shared by responseHandler, which refills it, and the hot adapter, which setupHotGrid builds
     * over this same list.
     */
    private List<SelectAccountTypeEntity> typeList = new ArrayList<SelectAccountTypeEntity>();

    @OnClick(R.id.back)
    void onBackClick() {
        finish();
    }

    /**
     * Each call builds a fresh request, and its reply arrives in a new HotCallBack.
     */
    public void loadHotTypes(){
        hotRequest = new AccountHotRequest();
        AccountSelectTypeGridActivity.this.sendNetRequest(hotRequest, new HotCallBack());
    }

    private class HotCallBack implements InternetClient.NetworkCallback {

        @Override
        public void onSuccess(RequestBase request, Object response) {
            handleHotResponse(request, (AccountHotResponse) response);
        }

        @Override
        public void onFailed(RequestBase request) {
            // On failure nothing changes on screen: the hot section keeps whatever visibility and
            // content it had.
            Log.e("AccountHotResponse", "onFailed");
        }

        public void handleHotResponse(RequestBase<AccountHotResponse> request,
                                  AccountHotResponse response) {
            // A null response, null data or zero entries returns early, so responseHandler never
            // runs and the hot section is left as it was.
            if (null == response || null == response.data || response.data.length == 0) {
                return;
            } else {
                // The response is handed to responseHandler instead of touching views here. The
                // handler was created while the activity was being built, so it runs on that
                // thread's looper, the main thread.
                Message msg = Message.obtain();
                msg.obj = response;
                msg.what = 0;
                responseHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Only what 0 is handled. Each entry of the response becomes one SelectAccountTypeEntity in
     * response order; for example, three entries give a typeList of three items and one row of
     * three cells in the four-column hot grid.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    AccountHotResponse response = (AccountHotResponse) msg.obj;
                    // Cleared first because setupGrids runs again in onResume, so hot types are
                    // fetched more than once; without this, each reply would append duplicates.
                    typeList.clear();
                    for (int i = 0; i < response.data.length; i ++){
                        String name = response.data[i].name;
                        int type = response.data[i].type;
                        String iconUrl = response.data[i].iconUrl;
                        String finalUrl = response.data[i].finalUrl;
                        int position = response.data[i].position;
                        boolean hasSync = response.data[i].hasSync;
                        String uuid = response.data[i].uuid;
                        String h5Url = response.data[i].h5Url;
                        String adImg = response.data[i].adImg;
                        String adUrl =  response.data[i].adUrl;
                        SelectAccountTypeEntity model = new SelectAccountTypeEntity(ITEM_ITEM, "", name, type, position, 0, iconUrl, finalUrl, hasSync, uuid, h5Url, adImg, adUrl);
                        typeList.add(model);
                    }
                    mHotLayout.setVisibility(View.VISIBLE);
                    setupHotGrid();
                    break;
            }
        }
    };

    /**
     * Builds a new adapter over typeList on every call instead of updating the old one; the null
     * check skips all of this while the view field is null.
     */
    public void setupHotGrid(){
        if (null != mRecyclerViewHot) {
            hotAdapter = new SelectAccountTypeAdapterHot(typeList, AccountSelectTypeGridActivity.this);
            mRecyclerViewHot.setLayoutManager(new GridLayoutManager(this, 4));
            mRecyclerViewHot.setAdapter(hotAdapter);
        }

    }

    /**
     * Runs from both onCreate and onResume, so on first launch the adapters are built twice and
     * two hot requests go out.
     */
    void setupGrids() {
        assetAdapter = new SelectAccountTypeAdapterNotHot(0);
        investAdapter = new SelectAccountTypeAdapterNotHot(1);
        mRecyclerViewAsset.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerViewInvest.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerViewAsset.setAdapter(assetAdapter);
        mRecyclerViewInvest.setAdapter(investAdapter);
        loadHotTypes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_account_type_grid);
        // Views must be injected before setupGrids, which uses the recycler view fields without
        // null checks.
        ButterKnife.inject(this);
        onNewIntent(getIntent());

        // Registration lasts until onDestroy, so selection events are handled even while the
        // activity is in the background.
        EventBus.getDefault().register(this);
        setupGrids();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A non-zero subtype goes to AccountSelectSyncTypeActivity when hasSync is true, with ad and
     * page extras, and otherwise to AccountCompleteActivity with the subtype. With subtype 0,
     * Other and Cash go straight to AccountCompleteActivity, Investment goes to
     * SelectAccountTypeInvestmentActivity, and any other type goes to AccountTypeListActivity. For
     * example, subtype 0 with a type outside those three opens the subtype list; that list reads
     * ACCOUNT_TYPE and, with no FROM_ACCOUNT_SETTING extra, treats the pick as a new account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectAccountTypeEvent event) {
        int accountType = event.getAccountType();
        String accountName = event.getAccountName();
        int subtype = event.getSubtype();
        boolean hasSync = event.hasSync();
        String h5Url = event.getH5Url();
        String iconUrl = event.getIconUrl();

        if (subtype != 0){
            if (hasSync) {
                Intent intent = new Intent(this, AccountSelectSyncTypeActivity.class);
                intent.putExtra("ACCOUNT_TYPE", accountType);
                intent.putExtra("ACCOUNT_NAME", accountName);
                intent.putExtra("SUBTYPE", subtype);
                // The page address travels under the key "duiba/pointsshop", alongside the image
                // and ad extras below.
                intent.putExtra("duiba/pointsshop", h5Url);
                intent.putExtra("IMAGE_URL", iconUrl);
                String imgUrl = event.getAdImg();
                event.getName();
                String adUrl = event.getAdUrl();
                intent.putExtra("AD_IMG", imgUrl);
                intent.putExtra("AD_URL", adUrl);
                startActivitySlide(intent,true);
            }else {
                Intent intent = new Intent(this, AccountCompleteActivity.class);
                intent.putExtra("ACCOUNT_TYPE", accountType);
                intent.putExtra("ACCOUNT_NAME", accountName);
                intent.putExtra("SUBTYPE", subtype);
                startActivitySlide(intent, true);
            }
        }else {
            if (accountType == AccountTypeController.AccountTypeEnum.Other.getType() ||
                    accountType == AccountTypeController.AccountTypeEnum.Cash.getType()) {
                Intent intent = new Intent(this, AccountCompleteActivity.class);
                intent.putExtra("ACCOUNT_TYPE", accountType);
                intent.putExtra("ACCOUNT_NAME", accountName);
                startActivitySlide(intent, true);
            } else if (accountType == AccountTypeController.AccountTypeEnum.Investment.getType()) {
                Intent intent = new Intent(this, SelectAccountTypeInvestmentActivity.class);
                intent.putExtra("ACCOUNT_TYPE", accountType);
                intent.putExtra("ACCOUNT_NAME", accountName);
                startActivitySlide(intent, true);
            } else {
                // Of these extras the list screen reads only ACCOUNT_TYPE, and its onNewIntent
                // falls back to 1 if the extra is missing.
                Intent intent = new Intent(this, AccountTypeListActivity.class);
                intent.putExtra("ACCOUNT_TYPE", accountType);
                intent.putExtra("ACCOUNT_NAME", accountName);
                startActivitySlide(intent, true);
            }
        }
    }

    /**
     * Does nothing beyond the superclass, although onCreate calls it with the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // Rebuilds the asset and investment adapters and refetches hot types each time the screen
        // returns to the foreground.
        super.onResume();
        setupGrids();
    }
}
