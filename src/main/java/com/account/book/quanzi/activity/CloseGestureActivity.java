/*
 * Turns off the gesture lock once the user redraws the stored gesture. onCreate loads the saved
 * SHA-1 entity. onGestureComplete hashes each drawn gesture, compares it with that entity and
 * posts a code to the handler. Code 1 clears the stored hash, sets the GESTURE_PASSWORD preference
 * to false and finishes. Code 3 resets the lock view and shows the error view. Tapping the back
 * view just finishes without changing anything.
 */
package com.account.book.quanzi.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.GestureDAO;
import com.account.book.quanzi.entity.GestureSha1Entity;
import com.account.book.quanzi.utils.Sha1Utils;
import com.account.book.quanzi.views.GestureLockViewGroup;

import java.util.List;

public class CloseGestureActivity extends BaseActivity implements View.OnClickListener,GestureLockViewGroup.OnGestureLockViewListener{

    @InjectView(R.id.gesture_lock_view)
    GestureLockViewGroup mGestureLockViewGroup;

    @InjectView(R.id.text_tip_confirm_error)
    View mError;

    @InjectView(R.id.back)
    View mBack;

    private GestureDAO gestureDao = null;

    private GestureSha1Entity gestureEntity = null;

    private SharedPreferences preferences = null;

    private SharedPreferences.Editor preferencesEditor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_gesture);
        ButterKnife.inject(this);
        mBack.setOnClickListener(this);

        gestureDao = GestureDAO.getGestureDao(this);
        // Read once here; every later comparison in onGestureComplete uses this same entity.
        gestureEntity = gestureDao.getGestureSha1Entity();

        mGestureLockViewGroup.setOnGestureLockViewListener(this);

        preferences = getSharedPreferences();
        preferencesEditor = preferences.edit();
    }

    private  Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Only codes 1 and 3 are posted by this class; any other code passes through the
            // switch with no effect.
            switch (msg.what) {
                case 1:
                    gestureDao.clearGestureSha1();
                    preferencesEditor.putBoolean("GESTURE_PASSWORD", false);
                    // commit() writes synchronously, so the flag is already off on disk before the
                    // activity closes.
                    preferencesEditor.commit();
                    finish();
                    break;
                case 3:
                    //密码错误
                    mGestureLockViewGroup.reset();
                    mError.setVisibility(View.VISIBLE);
                    break;
            }
        }

    };

    @Override
    public void onGestureComplete(List<Integer> list) {
        boolean result = gestureEntity.getGestures().equals(Sha1Utils.computeSha1(list));
        if (result) {
            // Dropping any pending code 1 first keeps at most one success message queued if
            // matching gestures arrive in quick succession.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        } else {
            mGestureLockViewGroup.showErrorState();
            // The 200 ms delay leaves the error state visible before case 3 resets the lock view.
            handler.sendEmptyMessageDelayed(3, 200);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
