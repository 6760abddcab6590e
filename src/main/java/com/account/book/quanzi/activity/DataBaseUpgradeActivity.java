/*
 * Shows a spinning indicator while the book database is opened for writing on a background thread,
 * then records the resulting version and moves on. UpgradeAction stores the database version in
 * upgradedVersion and posts code 1 to a main-looper handler. The handler saves that value as
 * DATABASE_VERSION. It then starts data initialization when the login info is loading, or home
 * otherwise, and finishes.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.personal.database.BookDBHelper;

public class DataBaseUpgradeActivity extends BaseActivity {

	private ImageView loadingView;
	
	private BookDBHelper dbHelper;
	
	private SharedPreferences preferences = null;

	private SharedPreferences.Editor preferencesEditor = null;
	
	/**
	 * Written on the worker thread and read in the handler; the read only happens after the worker
	 * has posted its message, which follows the write.
	 */
	int upgradedVersion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_database_upgrade);
		preferences = getSharedPreferences();
		preferencesEditor = preferences.edit();
		
		dbHelper = BookDBHelper.getInstance(getBaseContext());
		loadingView = (ImageView)findViewById(R.id.data_loading);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
		LinearInterpolator interpolator = new LinearInterpolator();
		anim.setInterpolator(interpolator);
		loadingView.startAnimation(anim);
		new Thread(new UpgradeAction()).start();
	}

	
	/**
	 * Bound to the main looper, so the preference write and activity starts run on the UI thread
	 * even though the message comes from the worker.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch(msg.what) {
			case 1:
				// Once this is saved, CompletePersonalMesActivity's version comparison no longer
				// routes back here for the same version.
				preferencesEditor.putInt("DATABASE_VERSION", upgradedVersion);
				preferencesEditor.commit();
				Intent i;
				if (getLoginInfo().loading) {
					i = new Intent(DataBaseUpgradeActivity.this, InitPersonalDataActivity.class);
					startActivitySlide(i, true);
					finish();
				} else {
					i = new Intent(DataBaseUpgradeActivity.this, HomeActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
					finish();
				}
			}
		}
	};
	
	private class UpgradeAction implements Runnable {

		@Override
		public void run() {
			// Opening the database for writing may take a while, so it runs here rather than in
			// onCreate, keeping the animation running.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			upgradedVersion = db.getVersion();
			Message.obtain(handler, 1).sendToTarget();
		}
	}
}
