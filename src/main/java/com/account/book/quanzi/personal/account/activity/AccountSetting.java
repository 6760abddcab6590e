/*
 * Lets the user toggle whether lend entries are shown, saving the choice in shared preferences and
 * announcing it on EventBus. onCreate injects the button. initLendSetting then loads the saved
 * value, which is true when nothing has been stored, and attaches a listener that writes and
 * broadcasts each change.
 */
package com.account.book.quanzi.personal.account.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.EventBusEvent.UpdateShortcutEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.eventBusEvent.ShowMyLendEvent;
import com.account.book.quanzi.views.SlidButton;

import org.greenrobot.eventbus.EventBus;

public class AccountSetting extends BaseActivity implements SlidButton.OnChangedListener{


    /**
     * Writes a different key than the lend button and posts UpdateShortcutEvent. It relies on
     * prefsEditor, which is null until initLendSetting has run.
     */
    @Override
    public void onCheckedChanged(boolean checked) {
        prefsEditor.putBoolean("SHOW_ACCOUNT_SHORTCUT_ENTER",checked);
        prefsEditor.commit();
        EventBus.getDefault().post(new UpdateShortcutEvent(checked));
    }

    @InjectView(R.id.showLend)
    SlidButton mShowLendButton;

    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;
    private boolean showLend;

    @OnClick(R.id.back)
    void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_account_setting);
        ButterKnife.inject(this);
        initLendSetting();
    }
    void initLendSetting(){
        prefs = getSharedPreferences();
        prefsEditor = prefs.edit();
        showLend = prefs.getBoolean("SHOW_ACCOUNT_LEND", true);
        mShowLendButton.setNowChoose(showLend);
        mShowLendButton.setOnChangedListener(new SlidButton.OnChangedListener() {
            @Override
            public void onCheckedChanged(boolean b) {
                prefsEditor.putBoolean("SHOW_ACCOUNT_LEND", b);
                // commit writes synchronously before the event is posted, so a subscriber that
                // reads the preference sees the new value.
                prefsEditor.commit();
                EventBus.getDefault().post(new ShowMyLendEvent(b));
            }
        });
    }
}
