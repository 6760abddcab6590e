/*
 * Hosts a three-page ViewPager (account, home, discovery) under a custom tab bar whose look
 * follows the selected page. onCreate injects the views, registers for EventBus, installs the
 * adapter on page 1, applies the launching intent and then requests the discovery badge state. Tab
 * clicks and intent extras move the pager, and onPageSelected restyles the tabs to match. The
 * adapter keeps homeFragment pointing at page 1 so that the centre icon can start a record. The
 * right badge is shown by the discovery/dot reply or a TabBadgeEvent, and selecting the discovery
 * page hides it and posts a close request.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.base.BaseFragment;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.home.HomeFragment;
import com.account.book.quanzi.model.DiscoveryDot;
import com.account.book.quanzi.network.HttpBuilder;
import com.account.book.quanzi.network.base.Result;
import com.account.book.quanzi.network.rxjava.BaseObserver;
import com.account.book.quanzi.personal.discovery.fragment.DiscoveryFragment;
import com.account.book.quanzi.personal.eventBusEvent.TabBadgeEvent;
import com.account.book.quanzi.personal.fragment.MyAccountFragment;
import com.account.book.quanzi.utils.BadgeUtils;
import com.account.book.quanzi.utils.SpringAnimationInterpolar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.iv_tab_1)
    ImageView mIvTab1;
    @InjectView(R.id.tv_tab_1)
    TextView mTvTab1;
    @InjectView(R.id.ll_tab_2)
    LinearLayout mLlTab2;
    @InjectView(R.id.iv_tab_2)
    ImageView mIvTab2;
    @InjectView(R.id.iv_tab_3)
    ImageView mIvTab3;
    @InjectView(R.id.tv_tab_3)
    TextView mTvTab3;
    @InjectView(R.id.iv_right)
    ImageView mIvBadgeRight;


    private String bookId;
    private String action;

    private HomeFragment homeFragment;
    private long lastBackPressTime;

    /**
     * Can only turn the badge on. A false result leaves it as it is, so a hide that came earlier
     * from TabBadgeEvent stays in place.
     */
    private void loadDiscoveryDot(){
        new HttpBuilder("discovery/dot")
                .getObservable(DiscoveryDot.class).subscribe(new BaseObserver<DiscoveryDot>() {
            @Override
            public void handleResult(DiscoveryDot response) {

                if(response.result){//有新的活动
                    mIvBadgeRight.setVisibility(View.VISIBLE);

                }

            }
        });
    }
    // 显示账户选项卡
    private void showAccountTab() {
        // The centre slot holds either the record icon or mLlTab2. This tab shows the layout and
        // hides the icon.
        mIvTab1.setBackgroundResource(R.drawable.home_tab_account_select);
        mTvTab1.setTextColor(Color.parseColor("#FFEF9916"));

        // Stops any scale animation still running from selectRecordPage before the icon is hidden.
        mIvTab2.clearAnimation();
        mIvTab2.setVisibility(View.INVISIBLE);
        mLlTab2.setVisibility(View.VISIBLE);

        mIvTab3.setBackgroundResource(R.drawable.home_tab_discovery_normal);
        mTvTab3.setTextColor(Color.parseColor("#ff999999"));
        ZhugeApiManager.zhugeTrack(this, "3.0_首页_账户");

    }

    // 显示记录选项卡
    private void showRecordTab() {
        mIvTab1.setBackgroundResource(R.drawable.home_tab_account_normal);
        mTvTab1.setTextColor(Color.parseColor("#ff999999"));

        // The record page is the one state in which the centre icon is shown instead of mLlTab2.
        mIvTab2.setVisibility(View.VISIBLE);
        mLlTab2.setVisibility(View.INVISIBLE);
        mIvTab3.setBackgroundResource(R.drawable.home_tab_discovery_normal);
        mTvTab3.setTextColor(Color.parseColor("#ff999999"));
        ZhugeApiManager.zhugeTrack(this, "3.0_首页_记");

    }

    // 显示发现选项卡
    private void showDiscoveryTab() {
        mIvTab1.setBackgroundResource(R.drawable.home_tab_account_normal);
        mTvTab1.setTextColor(Color.parseColor("#ff999999"));

        mIvTab2.clearAnimation();
        mIvTab2.setVisibility(View.INVISIBLE);
        mLlTab2.setVisibility(View.VISIBLE);
        mIvTab3.setBackgroundResource(R.drawable.home_tab_discovery_select);
        mTvTab3.setTextColor(Color.parseColor("#FFEF9916"));
        ZhugeApiManager.zhugeTrack(this, "3.0_首页_发现");

        // The close request is posted only when the badge was showing. Later visits to the
        // discovery page post nothing until the badge is shown again. The reply is ignored.
        if(mIvBadgeRight.getVisibility()==View.VISIBLE){
            mIvBadgeRight.setVisibility(View.INVISIBLE);
            new HttpBuilder("discovery/dot/close")
                    .postObservable().subscribe(new BaseObserver<Result>() {
                @Override
                public void handleResult(Result result) {
                }
            });
        }

    }

    @OnClick(R.id.rl_tab_1)
    void selectAccountPage() {
        // Only moves the pager, and onPageSelected then applies the tab styling.
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.rl_tab_2)
    void selectRecordPage() {
        mViewPager.setCurrentItem(1);
        // Scales the icon from half size to full size around its own centre over 250 ms, using the
        // spring interpolator. The animation plays on every tap, even when page 1 is already
        // current.
        ScaleAnimation animation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(250);
        animation.setInterpolator(new SpringAnimationInterpolar());
        mIvTab2.startAnimation(animation);

    }

    @OnClick(R.id.rl_tab_3)
    void selectDiscoveryPage() {
        mViewPager.setCurrentItem(2);
    }

    @OnClick(R.id.iv_tab_2)
    void onRecordIconClicked() {
        // homeFragment is assigned in instantiateItem(1), whether the page is new or restored.
        homeFragment.startRecord();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.inject(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(this);
        // Opens on the home page. An offscreen limit of 2 with three pages keeps every page alive
        // from any position, so each fragment is created once and homeFragment stays set.
        mViewPager.setCurrentItem(1);
        mViewPager.setOffscreenPageLimit(2);

        // Runs the launching intent through the same code as later intents. It has to come after
        // the adapter is set, because onNewIntent moves mViewPager.
        onNewIntent(getIntent());

        loadDiscoveryDot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabBadgeEvent event) {
        // Only the right-tab badge is handled, and events for other tabs are ignored.
        if (event.tab.equals(BadgeUtils.tabRight)) {
            if (event.visible) {
                mIvBadgeRight.setVisibility(View.VISIBLE);
            } else {
                mIvBadgeRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The base onKeyDown is not run for the back key, so its default back handling is skipped.
        // Back presses go through the double-press check only.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void handleBackPress() {
        // lastBackPressTime starts at 0, so the first press always shows the hint. Example: a
        // press at 10,000 ms shows the toast. A second press at 11,500 ms gives a difference of
        // 1,500, which is 2000 or less, so the process exits. A second press at 12,500 ms instead
        // gives 2,500 and shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            toast(R.string.exit_hint);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the FragmentManager already holds for this position and
            // calls getItem only when there is none. Capturing the item here therefore covers both
            // a new fragment and a restored one.
            Object item = super.instantiateItem(container, position);
            if (position == 1) {
                homeFragment = (HomeFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {

            // getCount limits positions to 0 through 2, so the null default is not returned to the
            // pager.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MyAccountFragment();
                    break;
                case 1:
                    // bookId is handed over only when the fragment is created. A BOOK_ID arriving
                    // later through onNewIntent is stored but not passed on to an existing
                    // fragment.
                    homeFragment = new HomeFragment();
                    homeFragment.setBookId(bookId);
                    fragment = homeFragment;
                    break;
                case 2:
                    fragment = new DiscoveryFragment();
                    break;
            }

            return fragment;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Missing extras leave bookId or action null.
        bookId = intent.getStringExtra("BOOK_ID");
        action = intent.getStringExtra("ACTION");

        // Any non-null ACTION jumps to the account page and restyles the tabs directly, without
        // waiting for onPageSelected.
        if (action != null) {
            mViewPager.setCurrentItem(0);
            showAccountTab();
        }

        // The default of -1 marks the extra as absent. Because this runs after the ACTION check,
        // the index wins when both are given. For example, an ACTION together with extra_index 2
        // ends on page 2.
        int index = intent.getIntExtra("extra_index", -1);
        if (index >= 0) {
            mViewPager.setCurrentItem(index);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 to 2 leave the tab bar unchanged.
        switch (position) {
            case 0:
                showAccountTab();
                break;
            case 1:
                showRecordTab();
                break;
            case 2:
                showDiscoveryTab();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkVersionUpdate();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so that no TabBadgeEvent reaches the destroyed
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
