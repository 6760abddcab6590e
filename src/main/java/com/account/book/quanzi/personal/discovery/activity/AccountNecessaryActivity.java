/*
 * Shows a small list of bookkeeping tools: a reminder entry and a bill-map entry, plus a back
 * button. Clicking an entry opens its screen with a slide transition and records an analytics
 * event. ButterKnife.inject binds the annotated views and click methods after the layout is set.
 */
package com.account.book.quanzi.personal.discovery.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.account.activity.AccountRemindActivity;
import com.account.book.quanzi.personal.activity.AccountMapActivity;
import com.account.book.quanzi.personal.presenter.DiscoveryPresenter;
import com.account.book.quanzi.utils.BadgeUtils;
import com.account.book.quanzi.views.DiscoveryItemView;

public class AccountNecessaryActivity extends BaseActivity {

    @InjectView(R.id.item_account_remind)
    DiscoveryItemView mItemViewRemind;

    @InjectView(R.id.item_account_map)
    DiscoveryItemView mItemAccountMap;

    @OnClick(R.id.item_account_remind)
    public void onAccountRemindClick() {
        // The reminder event includes the current badge text, read from the badge key made by
        // joining BadgeUtils.discovery and DiscoveryPresenter.REMIND_BADGE_KEY.
        ZhugeApiManager.zhugeTrack(this, "3.0_发现_记账提醒", "红点", BadgeUtils.getBadgeText(AccountNecessaryActivity.this, BadgeUtils.discovery + DiscoveryPresenter.REMIND_BADGE_KEY));
        startActivitySlide(new Intent(this, AccountRemindActivity.class), true);
    }

    @OnClick(R.id.item_account_map)
    public void onAccountMapClick() {
        // This handler starts the screen before tracking, while the reminder handler tracks first.
        startActivitySlide(new Intent(this, AccountMapActivity.class), true);
        ZhugeApiManager.zhugeTrack(this, "3.2_发现页_账单地图");
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_necessary);
        // Must come after setContentView, because binding looks views up in the layout that has
        // just been set.
        ButterKnife.inject(this);
    }
}
