/*
 * Shows the settings screen with two slide toggles and a row that opens the amount display mode
 * screen. onCreate binds the views, then registers a listener on each toggle. Each listener saves
 * its flag through SharedPreferencesUtils and immediately uploads the settings through
 * DocumentSPController. onResume reloads both stored flags into the toggles, so they match saved
 * values each time the screen becomes visible. Every finish, including the back button, plays a
 * slide-to-the-right exit animation.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.GestureDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.document.DocumentSPController;
import com.account.book.quanzi.utils.SharedPreferencesUtils;
import com.account.book.quanzi.views.SkipLayoutView;
import com.account.book.quanzi.views.SlidButton;
import com.account.book.quanzi.views.SlidButtonLayoutView;

public class SettingsActivity extends BaseActivity{
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor preferencesEditor = null;

    private DocumentSPController documentSPController;

    @InjectView(R.id.account_layout)
    SlidButtonLayoutView mAccountLayout;

    @InjectView(R.id.date_layout)
    SlidButtonLayoutView mDateLayout;

    @InjectView(R.id.number_display_mode)
    SkipLayoutView mNumberDisplayMode = null;

    private  GestureDAO gestureDAO = null;

    @OnClick(R.id.back)
    public void onBackClick(){
        finish();
    }

    /**
     * Reached through the injector's click handler. It opens NumberDisplayModeActivity with
     * startActivitySlide(intent, true) and records a tracking event.
     */
    @OnClick(R.id.number_display_mode)
    public void onNumberDisplayModeClick(){
        //金额显示方式选择
        Intent intent = new Intent(this , NumberDisplayModeActivity.class);
        startActivitySlide(intent, true);
        ZhugeApiManager.zhugeTrack(this, "213_我的_金额显示方式");
    }

    @Override
    public void finish() {
        super.finish();
        // Must run after super.finish so the exit uses the left-in, right-out slide instead of the
        // default transition.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must follow setContentView so the ids can be found, and must precede the
        // setOnChangedListener calls below, which need mDateLayout and mAccountLayout to be
        // non-null.
        ButterKnife.inject(this);
        preferences = getSharedPreferences();
        preferencesEditor = preferences.edit();

        gestureDAO = new GestureDAO(this);
        documentSPController = new DocumentSPController(this);

        // A toggle change is saved and uploaded at once, with no separate save step on leaving the
        // screen.
        mDateLayout.setOnChangedListener(new SlidButton.OnChangedListener() {
            @Override
            public void onCheckedChanged(boolean flag) {
                SharedPreferencesUtils.getInstance(getBaseContext()).setShowExpenseDate(flag);
                documentSPController.uploadSettings();
            }
        });

        mAccountLayout.setOnChangedListener(new SlidButton.OnChangedListener() {
            @Override
            public void onCheckedChanged(boolean flag) {
                SharedPreferencesUtils.getInstance(getBaseContext()).setShowExpenseAccount(flag);
                documentSPController.uploadSettings();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flags are read here rather than in onCreate, so values changed while the screen was
        // hidden are shown on return.
        mDateLayout.setNowChoose(SharedPreferencesUtils.getInstance(getBaseContext()).isShowExpenseDate());
        mAccountLayout.setNowChoose(SharedPreferencesUtils.getInstance(getBaseContext()).isShowExpenseAccount());
    }

}
