/*
 * Signs a user in with a phone number plus SMS code or through WeChat, then routes to a
 * database-upgrade, data-initialisation or home screen. Clicks and WeChat callbacks build tourist
 * or regular request objects, depending on TouristModel, and hand them to a LoginImplController.
 * The controller reports back through onLoggedIn, onError or onNetworkFailed, and those callbacks
 * only post numbered messages to a main-looper handler that does the UI work. Messages 1 and 2
 * drive the 60-second resend countdown on the code button, 3 finishes a successful login, and 4 to
 * 6 reset the button after failures. SharedPreferences hold the last mobile number, the stored
 * database version and button configuration fetched after login.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.account.book.quanzi.R;
import com.account.book.quanzi.api.BtnRequest;
import com.account.book.quanzi.api.BtnResponse;
import com.account.book.quanzi.api.LoginRequest;
import com.account.book.quanzi.api.LoginTouristRequest;
import com.account.book.quanzi.api.LoginTouristWeixinRequest;
import com.account.book.quanzi.api.LoginWeixinRequest;
import com.account.book.quanzi.api.SendCodeRequest;
import com.account.book.quanzi.api.SendCodeResponse;
import com.account.book.quanzi.api.TouristSendCodeRequest;
import com.account.book.quanzi.controller.LoginImplController;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.dao.PersonalAndGroupDataDAO;
import com.account.book.quanzi.dao.WXInfoManager;
import com.account.book.quanzi.dao.WeixinApiManager;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.tourist.TouristModel;
import com.account.book.quanzi.utils.PhoneAndEmailUtil;
import com.account.book.quanzi.utils.StringUtils;
import com.account.book.quanzi.views.LoadingDialog;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		LoginImplController.LoginCallBack {

	/**
	 * Chooses the toast shown when a code request succeeds; the click and WeChat paths both set
	 * MODE_TEXT.
	 */
	private enum TokenCodeMode {
		MODE_TEXT, MODE_TEL;
	}

	private EditText phoneInput;
	private EditText tokenInput;
	private View loginButton;// 登录按钮
	private TouristSendCodeRequest touristSendCodeRequest = null;
	/**
	 * Held so SendCodeCallbackImpl.onFailed can tell, by identity, whether the failed request is
	 * this one.
	 */
	private SendCodeRequest sendCodeRequest = null;

	private LoginRequest loginRequest = null;

	private LoginWeixinRequest loginWeixinRequest = null;

	private LoginTouristRequest loginTouristRequest = null;

	private LoginTouristWeixinRequest loginTouristWeixinRequest = null;

	private String userMobile;
	/**
	 * Seconds left before the code button re-enables; startCountdown resets it to 60 and
	 * updateTokenButton(true) forces it to 0.
	 */
	private int countdownSeconds = 60;// 倒计时
	/**
	 * 组数据db操作对象
	 */
	private GroupDataDAO groupDataDAO = null;
	/**
	 * 个人和组关联数据db操作对象
	 */
	private PersonalAndGroupDataDAO personalAndGroupDataDAO = null;

	private BookDBHelper bookDbHelper = null;

	private LoadingDialog loadingDialog = null;

	private TextView getTokenButton;
	private TextView titleName;

	private WXInfoManager wxInfoManager = null;

	private SharedPreferences preferences = null;
	private SharedPreferences.Editor preferencesEditor = null;
	private DataDAO dataDAO = null;
	private TokenCodeMode tokenCodeMode = TokenCodeMode.MODE_TEXT;
	/**
	 * Database version saved in preferences, 1 when absent; case 3 compares it with the live
	 * database version to decide whether the upgrade screen comes first.
	 */
	private int databaseVersion;// 数据库版本

	/**
	 * Bound to the main looper so that work posted from request callbacks touches views on the UI
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 开始倒计时
				updateTokenButton(false);
				// Message 1 is posted by the code-button click right after the send request is
				// issued.
				startCountdown();
				break;
			case 2:// 验证码倒记时
				// Each tick arrives one second after the last: from 60 the text reads 已发送(59),
				// then 58, and the 60th tick reaches 0 and restores the button, about a minute
				// after sending.
				countdownSeconds--;
				if (countdownSeconds <= 0) {
					updateTokenButton(true);
				} else {
					updateCountdownText();
					scheduleCountdown();
				}
				break;
			case 3:// 登录成功以后
				fetchButtonConfig();

				// On success the button configuration is fetched in the background, then the next
				// screen is chosen.
				LoginInfoDAO.LoginInfo loginInfo = getLoginInfo();
				// A stored version below the helper's current version means local data must be
				// migrated first, so the upgrade screen takes priority over the loading check.
				if (databaseVersion < BookDBHelper.getInstance(getBaseContext())
						.getReadableDatabase().getVersion()) {
					Intent databaseUpgradeIntent = new Intent(
							LoginActivity.this,
							DataBaseUpgradeActivity.class);
					// NEW_TASK plus CLEAR_TASK empties the back stack so Back cannot return to
					// this login screen; all three routes use the same flags.
					databaseUpgradeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(databaseUpgradeIntent);
					overridePendingTransition(R.anim.abc_fade_in,
							R.anim.abc_fade_out);

				} else if (loginInfo.loading) {
					Intent initPersonalDataIntet = new Intent(
							LoginActivity.this,
							InitPersonalDataActivity.class);
					initPersonalDataIntet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivitySlide(initPersonalDataIntet, true);

				} else {
					Intent homeActivityIntent = new Intent(LoginActivity.this,
							HomeActivity.class);
					homeActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(homeActivityIntent);
					overridePendingTransition(R.anim.abc_fade_in,
							R.anim.abc_fade_out);
				}
				// Dismissed after the next screen is started; the phone login click is what shows
				// it.
				loadingDialog.dismiss();

				break;
			case 4:
			case 5:
				loadingDialog.dismiss();
				// Re-enabling also cancels any pending countdown tick, so a new code can be
				// requested at once.
				updateTokenButton(true);
				toast("手机号或验证码出错");
				break;
			case 6:
				loadingDialog.dismiss();
				updateTokenButton(true);
				Toast.makeText(LoginActivity.this, "网络中断，稍后再试~~",
						Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	/**
	 * false disables and greys the button but leaves text and countdown alone; true stops the
	 * countdown by zeroing the counter and removing queued message 2, then restores the original
	 * label and colour.
	 */
	private void updateTokenButton(boolean enabled) {
		if (!enabled) {
			getTokenButton.setEnabled(false);
			getTokenButton.setTextColor(getResources().getColor(
					R.color.color_959595));
		} else {
			countdownSeconds = 0;
			handler.removeMessages(2);
			getTokenButton.setEnabled(true);
			getTokenButton.setText(R.string.get_phone_token);
			getTokenButton.setTextColor(getResources().getColor(
					R.color.color_F49B13));
		}
	}

	/**
	 * Queues the next tick one second later; each handled message 2 re-schedules until the counter
	 * runs out.
	 */
	private void scheduleCountdown() {
		handler.sendEmptyMessageDelayed(2, 1000L);
	}

	private void startCountdown() {
		countdownSeconds = 60;
		updateCountdownText();
		scheduleCountdown();
	}

	private void updateCountdownText() {
		getTokenButton.setText("已发送(" + countdownSeconds + ")");
	}

	private TextView environmentView;

	private void initEnvironmentView() {
		environmentView = (TextView) findViewById(R.id.environment);
		environmentView.setOnClickListener(this);
	}

	/**
	 * Registers the listener that WXInfoManager calls with a key after WeChat authorisation; the
	 * wxLoginButton click only starts WeixinApiManager.login.
	 */
	private void initWeixinLogin() {
		wxInfoManager = WXInfoManager.getWXInfoManager(this);
		wxInfoManager.setListener(new WXInfoManager.WXLoginListener() {
			@Override
			public void onSuccess(String key) {
				// Tourist mode selects the tourist WeChat request and passes true to the
				// controller, mirroring the phone path.
				if (TouristModel.isTouristMode(getBaseContext())) {
					loginTouristWeixinRequest = new LoginTouristWeixinRequest(
							key);
					LoginImplController controller = new LoginImplController(
							LoginActivity.this, true, "微信");
					controller.login(getBaseContext(),
							loginTouristWeixinRequest, LoginActivity.this);
				} else {
					loginWeixinRequest = new LoginWeixinRequest(key);
					LoginImplController controller = new LoginImplController(
							LoginActivity.this, false, "微信");
					controller.login(getBaseContext(), loginWeixinRequest,
							LoginActivity.this);
				}
				// The code button stays disabled during WeChat login; the handler's failure cases
				// re-enable it.
				updateTokenButton(false);
				tokenCodeMode = TokenCodeMode.MODE_TEXT;
			}
		});
	}

	private void onEnvironmentClick() {
	}

	/**
	 * Requests button configuration after login and stores the finance and jiedianqian entries as
	 * JSON strings in preferences; a failed request leaves the stored values as they were.
	 */
	public void fetchButtonConfig() {
		sendNetRequest(new BtnRequest(),
				new InternetClient.NetworkCallback<BtnResponse>() {
					@Override
					public void onSuccess(RequestBase<BtnResponse> requestBase,
							BtnResponse response) {
						handleButtonResponse(requestBase, response);
					}

					@Override
					public void onFailed(RequestBase requestBase) {

					}

					public void handleButtonResponse(
							RequestBase<BtnResponse> requestBase,
							BtnResponse response) {
						// A null response or null data writes nothing.
						if (response != null && response.getData() != null) {
							preferencesEditor.putString("finance",
									StringUtils.toJson(response.getData().getFinance()));
							preferencesEditor.putString("jiedianqian",
									StringUtils.toJson(response.getData().getJiedianqian()));
							// commit writes synchronously, before the callback returns.
							preferencesEditor.commit();
						}
					}
				});

	}

	@Override
	public void onError(String error) {
		Message msg = android.os.Message.obtain();
		msg.what = 4;
		msg.obj = error;
		handler.sendMessage(msg);
	}

	@Override
	public void onLoggedIn() {
		// Success is handed to the handler so navigation runs on the main looper.
		android.os.Message.obtain(handler, 3).sendToTarget();
	}

	@Override
	public void onNetworkFailed() {
		handler.sendEmptyMessage(6);
	}

	@Override
	public void onClick(View v) {
		// Concatenating with "" turns the Editable contents into a String.
		String phonenum = "" + phoneInput.getText();
		String token = "" + tokenInput.getText();
		// Views are compared by identity in separate if checks rather than a switch on id.
		if (v == getTokenButton) {
			// An invalid number gets a toast and neither a request nor a countdown.
			if (PhoneAndEmailUtil.isPhoneNumber(phonenum)) {
				if (TouristModel.isTouristMode(getBaseContext())) {
					touristSendCodeRequest = new TouristSendCodeRequest(
							phonenum, TouristSendCodeRequest.SEND_WAY_TEXT);
					sendNetRequest(touristSendCodeRequest, new SendCodeCallbackImpl());
				} else {
					sendCodeRequest = new SendCodeRequest(phonenum, SendCodeRequest.SEND_WAY_TEXT);
					sendNetRequest(sendCodeRequest, new SendCodeCallbackImpl());
				}
				updateTokenButton(false);
				tokenCodeMode = TokenCodeMode.MODE_TEXT;
				tokenInput.requestFocus();
				// Message 1 disables the button and starts the 60-second countdown, whether or not
				// the send later succeeds.
				android.os.Message.obtain(handler, 1).sendToTarget();
			} else {
				toast("请正确填写手机号");
			}
		}
		if (v == loginButton) {
			// Needs a valid phone number and a non-empty code; otherwise only a toast appears.
			if (PhoneAndEmailUtil.isPhoneNumber(phonenum) && !TextUtils.isEmpty(token)) {
				// 登录
				loadingDialog.show();
				if (TouristModel.isTouristMode(getBaseContext())) {
					loginTouristRequest = new LoginTouristRequest(phonenum,
							token);
					LoginImplController controller = new LoginImplController(
							LoginActivity.this, true, "手机");
					controller.login(getBaseContext(), loginTouristRequest, this);
				} else {
					loginRequest = new LoginRequest(phonenum,
							token);
					LoginImplController controller = new LoginImplController(
							LoginActivity.this, false, "手机");
					controller.login(getBaseContext(), loginRequest, this);
				}
				// The number is saved as soon as login starts, before the result is known, so
				// onNewIntent pre-fills it next time.
				preferencesEditor.putString("USER_MOBILE", phonenum);
				preferencesEditor.commit();
			} else {
				toast("手机号和验证码不能为空！");
			}
		}

		if (v == wxLoginButton) {//微信登录
			WeixinApiManager.login(this);
		}
		if (v == environmentView) {
			onEnvironmentClick();
		}
	}

	private TextView wxLoginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		preferences = getSharedPreferences();
		preferencesEditor = preferences.edit();
		bookDbHelper = BookDBHelper.getInstance(LoginActivity.this);
		loginButton = findViewById(R.id.phone_token_commit);
		getTokenButton = (TextView) findViewById(R.id.get_phone_token_btn);
		 titleName = (TextView) findViewById(R.id.title_name);

		wxLoginButton = (TextView) findViewById(R.id.wx_login);
		wxLoginButton.setOnClickListener(this);

		phoneInput = (EditText) findViewById(R.id.phone_input);
		initEnvironmentView();
		tokenInput = (EditText) findViewById(R.id.phone_token);
		getTokenButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		// Both DAOs are cleared every time the login screen is created.
		groupDataDAO = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");
		personalAndGroupDataDAO = (PersonalAndGroupDataDAO) getSystemService("PERSONAL_AND_GROUP_DATA_DAO");

		groupDataDAO.destroyAll();
		personalAndGroupDataDAO.destroyAll();
		// Must exist before onNewIntent runs at the end of onCreate, because onNewIntent dismisses
		// it.
		loadingDialog = new LoadingDialog(this);

		databaseVersion = preferences.getInt("DATABASE_VERSION", 1);

		initWeixinLogin();

		// Reuses onNewIntent so the first launch pre-fills the phone field the same way a later
		// intent does.
		onNewIntent(this.getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadingDialog.dismiss();
		// Empty string when no number was saved, which puts the cursor at position 0.
		userMobile = preferences.getString("USER_MOBILE", "");
		phoneInput.setText(userMobile);
		phoneInput.setSelection(userMobile.length());
	}

	private class SendCodeCallbackImpl implements
			InternetClient.NetworkCallback<SendCodeResponse> {
		@Override
		public void onSuccess(RequestBase<SendCodeResponse> requestBase,
				SendCodeResponse response) {
			handleSendCodeResponse(requestBase, response);
		}

		@Override
		public void onFailed(RequestBase requestBase) {
			// Only the regular sendCodeRequest triggers the failure toast and message 4; other
			// requests produce no feedback here.
			if (requestBase == sendCodeRequest) {
				toast("发送短信失败,请检查网络");
				// Message 4 dismisses the loading dialog and re-enables the code button.
				android.os.Message.obtain(handler, 4).sendToTarget();
			}
		}

		private void handleSendCodeResponse(
				RequestBase<SendCodeResponse> requestBase,
				SendCodeResponse response) {
			// A server error message is shown as is; otherwise the toast text depends on
			// tokenCodeMode.
			if (response.error != null) {
				toast(response.error.message);
			} else {
				if (tokenCodeMode == TokenCodeMode.MODE_TEXT) {
					toast("已经发送短信");
				} else {
					toast("已拨打电话");
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkVersionUpdate();
	}
}
