/*
 * Asks for the saved gesture before entering the app. onCreate converts any plain stored gesture
 * to a SHA-1 entity and loads that hash. Each completed gesture is hashed and compared: a match
 * posts code 1 to open home, while a mismatch shows the error state and posts code 3 after 200 ms.
 * Code 3 counts failures, and the fourth one returns to login, clears the stored hash and turns
 * off the GESTURE_PASSWORD preference. Tapping account login posts code 2, which also returns to
 * login.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.EventBusEvent.ExitEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.api.LogOutRequest;
import com.account.book.quanzi.dao.GestureDAO;
import com.account.book.quanzi.entity.GestureEntity;
import com.account.book.quanzi.entity.GestureSha1Entity;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.utils.Sha1Utils;
import com.account.book.quanzi.views.GestureLockViewGroup;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DecodeGestureActivity extends BaseActivity implements View.OnClickListener,GestureLockViewGroup.OnGestureLockViewListener
{
	@InjectView(R.id.gesture_lock_view)
	GestureLockViewGroup mGestureLockViewGroup;

	@InjectView(R.id.account_login)
	View mAccountLogin;

	@InjectView(R.id.decode_error)
	TextView mDecodeError;

	private GestureDAO gestureDao = null;

	private GestureEntity gestureEntity = null;

	/**
	 * This instance only carries the migration write; it is replaced by whatever the DAO returns
	 * at the end of onCreate.
	 */
	private GestureSha1Entity gestureSha1Entity = new GestureSha1Entity();

	private LogOutRequest logOutRequest = new LogOutRequest();

	/**
	 * Counts wrong gestures for this activity instance only, so it restarts at 0 whenever the
	 * screen is recreated.
	 */
	private int errorCount = 0;

	private SharedPreferences preferences;

	private SharedPreferences.Editor preferencesEditor;

	/**
	 * Starts at 0, so the first back press always shows the hint because the elapsed time far
	 * exceeds 2000 ms.
	 */
	private long lastBackPressTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decode_gesture);
		ButterKnife.inject(this);

		gestureDao = GestureDAO.getGestureDao(this);
		gestureEntity = gestureDao.getGestureEntity();

		// Migrate a plain stored gesture to its SHA-1 form
		if (gestureEntity != null) {
			gestureSha1Entity.setGestures(Sha1Utils.computeSha1(gestureEntity.getGestures()));
			gestureDao.writeGestureSha1Entity(gestureSha1Entity);
			// Clearing the plain entry means later launches find it null and skip this migration.
			gestureDao.clearGesture();
		}
		// Reloaded after the migration, so it holds either the hash just written or one stored
		// earlier.
		gestureSha1Entity = gestureDao.getGestureSha1Entity();

		mAccountLogin.setOnClickListener(this);

		mGestureLockViewGroup.setOnGestureLockViewListener(this);

		preferences = getSharedPreferences();

		preferencesEditor = preferences.edit();
	}

	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
				case 1:
					Intent i = new Intent(DecodeGestureActivity.this, HomeActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
					finish();
					break;
				case 2:
					returnToLogin();
					break;
				case 3:
					//密码错误
					mGestureLockViewGroup.reset();
					errorCount++;

					// Shows the remaining tries as 4 minus errorCount; for example, after the
					// first wrong gesture errorCount is 1 and the text shows 3.
					mDecodeError.setText(String.format(getString(R.string.text_tip_content_error3), (4 -errorCount)));
					if(errorCount ==4){
						mDecodeError.setText(getString(R.string.text_tip_content_error4));
						// finish() does not stop this method, so the hash and preference are still
						// cleared after the login screen is started.
						returnToLogin();
						gestureDao.clearGestureSha1();
						preferencesEditor.putBoolean("GESTURE_PASSWORD", false);
						preferencesEditor.commit();
					}
					break;
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
			// Super is not called for back, so the default back handling does not run and the
			// activity stays open.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void handleBackPress(){
		// Two presses within 2000 ms end the process; a later press shows the hint again and
		// restarts the window.
		if(System.currentTimeMillis() - lastBackPressTime > 2000){
			toast(R.string.exit_hint);
			lastBackPressTime = System.currentTimeMillis();
		}else{
			System.exit(0);
		}
	}

	public void returnToLogin() {
		// Posts an ExitEvent to the default EventBus for any registered subscribers, then opens
		// login and finishes.
		EventBus.getDefault().post(new ExitEvent());
		Intent i = new Intent(DecodeGestureActivity.this, LoginActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
		finish();
	}

	@Override
	public void onGestureComplete(List<Integer> list) {
		String inputSha1 = Sha1Utils.computeSha1(list);
		boolean result = gestureSha1Entity.getGestures().equals(inputSha1);
		if (result) {
			handler.sendEmptyMessage(1);
		} else {
			mGestureLockViewGroup.showErrorState();
			// The delay keeps the error state visible for 200 ms before case 3 resets the view and
			// updates the counter.
			handler.sendEmptyMessageDelayed(3, 200);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.account_login:
				handler.sendEmptyMessage(2);
				break;

		}
	}

}
