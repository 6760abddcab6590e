/*
 * Settings screen for a gesture password, with a switch and a change-password row that opens
 * InitGestureActivity. The row shows only while the password is on. The on/off state lives in the
 * 'GESTURE_PASSWORD' preference. onResume re-reads it to set the switch and the row's visibility,
 * so changes made on InitGestureActivity show on return. Turning the switch off clears the stored
 * gesture through GestureDAO and writes false at once.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.GestureDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.views.SkipLayoutView;
import com.account.book.quanzi.views.SlidButton;
import com.account.book.quanzi.views.SlidButtonLayoutView;

public class SecureSettingsActivity extends BaseActivity {

    @InjectView(R.id.gesture_layout)
    SlidButtonLayoutView mGesture = null;

    @InjectView(R.id.change_gesture_pwd)
    SkipLayoutView changeGesturePwd = null;

    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;
    private GestureDAO gestureDao = null;

    @OnClick(R.id.back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.change_gesture_pwd)
    public void onChangePwdClick() {
        Intent intent = new Intent(SecureSettingsActivity.this, InitGestureActivity.class);
        startActivitySlide(intent, true);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the back button's, plays a left-to-right slide instead of the
        // default transition.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_secure_settings);
        ButterKnife.inject(this);
        prefs = getSharedPreferences();
        // One editor is created here and reused by the switch listener, which commits after each
        // change.
        prefsEditor = this.prefs.edit();
        gestureDao = new GestureDAO(this);

        mGesture.setOnChangedListener(new SlidButton.OnChangedListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                // Switching on only opens InitGestureActivity and writes no preference here. On
                // return, onResume sets the switch from 'GESTURE_PASSWORD', so it stays on only if
                // that key is true by then.
                if (checked) {
                    // 打开手势时的动作
                    Intent intent = new Intent(SecureSettingsActivity.this, InitGestureActivity.class);
                    startActivitySlide(intent, true);
                    ZhugeApiManager.zhugeTrack(SecureSettingsActivity.this, "212_设置_手势密码");
                } else {
                    // 关闭手势时的动作
                    gestureDao.clearGesture();
                    // The flag is cleared together with the stored gesture, so onResume keeps the
                    // switch off and the change row hidden.
                    prefsEditor.putBoolean("GESTURE_PASSWORD", false);
                    changeGesturePwd.setVisibility(View.GONE);
                    prefsEditor.commit();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean gesture = getSharedPreferences().getBoolean("GESTURE_PASSWORD", false);
        if (gesture) {
            changeGesturePwd.setVisibility(View.VISIBLE);
        } else {
            changeGesturePwd.setVisibility(View.GONE);
        }
        // The switch mirrors the stored flag each time the screen returns.
        mGesture.setNowChoose(gesture);

    }
}
