/*
 * Launch screen that decides where the app goes after start-up. Once the checkout success event
 * arrives, initViews loads the layout and DAOs and fires the start-up, day-count and ad requests.
 * It then shows a cached splash ad for that ad's duration, shows a welcome panel with the user's
 * day count, or moves on at once. Each of these routes ends in navigateNext, which posts a
 * numbered message to the main-looper handler. The handler opens the gesture lock, login,
 * book-type selection, database upgrade, personal-data loading or home screen. Shared preferences
 * keep the ad list, the login choice and the day count between launches, so an ad list fetched in
 * this pass is only shown on a later launch.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.EventBusEvent.HuaweiCheckoutSuccessEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.api.BtnRequest;
import com.account.book.quanzi.api.BtnResponse;
import com.account.book.quanzi.api.CommonResponse;
import com.account.book.quanzi.api.CreateDayRequest;
import com.account.book.quanzi.api.CreateDayResponse;
import com.account.book.quanzi.api.LoginWeixinRequest;
import com.account.book.quanzi.api.SplashAdRequest;
import com.account.book.quanzi.api.SplashAdResponse;
import com.account.book.quanzi.api.SplashClickRequest;
import com.account.book.quanzi.api.SplashPlayRequest;
import com.account.book.quanzi.api.StartUpRequest;
import com.account.book.quanzi.controller.GradeController;
import com.account.book.quanzi.controller.LoginImplController;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.dao.UploadImageDAO;
import com.account.book.quanzi.dao.WXInfoManager;
import com.account.book.quanzi.dao.WeixinApiManager;
import com.account.book.quanzi.database.BaseEntity;
import com.account.book.quanzi.document.DocumentSPController;
import com.account.book.quanzi.entity.GradeEntity;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.personal.dao.AccountDataRevisionDAO;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.tourist.SelectBookTypeActivity;
import com.account.book.quanzi.utils.ChannelUtils;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.utils.LoginedSharedPreferencesUtils;
import com.account.book.quanzi.utils.MyGson;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.SharedPreferencesUtils;
import com.account.book.quanzi.utils.StringUtils;
import com.michael.corelib.coreutils.Environment;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements View.OnClickListener{
	private StartUpRequest startUpRequest=null;
	private LoginWeixinRequest loginWeixinRequest=null;
	private WXInfoManager wxInfoManager = null;
	private TextView loginButton,moreLoginButton,labelText;
	/**
	 * Chooses which login method the main button offers. It defaults to true, is read from
	 * preferences in initViews and is rewritten by onClick.
	 */
	private boolean isWeiXinLogin=true;
	private SharedPreferences sharedPreferences =null;
	private SharedPreferences.Editor editor = null;	
	
	/**
	 * Static day count. It stays -1 until a CreateDayRequest answers or its network-error fallback
	 * runs. showWelcome only shows the panel when the value is 0 or more.
	 */
	public static int createDay = -1;
	private LinearLayout welcomeLayout;
	private ImageView headImage;
	private TextView welcomeText;
	private TextView dayTimeText;
	private DataDAO dataDAO = null;
	private IAccountDAO accountDAO = null;
	private ExpenseDAOImpl expenseDAO; 
	private AccountDataRevisionDAO accountDataRevisionDAO;
	
	/**
	 * Ad list read from the "splash_ad" preference at start-up; it stays null when nothing is
	 * cached.
	 */
	private SplashAdResponse splashAdResponse = null;
	
	/**
	 * These three fields gate the splash click handler: a click does anything only after an ad
	 * with an id has been displayed.
	 */
	private boolean splashAdShown = false;
	private int splashAdId = -1;
	private String splashAdUrl = "";
	/**
	 * Set while the ad's web page is open, so that a pending timed navigateNext returns without
	 * leaving the screen.
	 */
	private boolean splashClicked = false;
	/**
	 * Disk-only caching. The same options are used for prefetching in SplashAdCallBackImpl and for
	 * display, so the display can reuse images the prefetch stored on disk.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();
	
	/**
	 * Database version stored in preferences (default 1). Handler case 1 compares it with the
	 * version of the open book database.
	 */
	private int databaseVersion;
	
	/**
	 * Runs only from onEvent. The preferences and editor must be set before checkVersionChange,
	 * which writes through them.
	 */
	private void initViews(){
		setContentView(R.layout.activity_splash);
		sharedPreferences =  this.getSharedPreferences();
        editor = sharedPreferences.edit();
       
        checkVersionChange();
        splashImage = (ImageView) findViewById(R.id.splash_image);
		loginButton = (TextView)findViewById(R.id.login);
		moreLoginButton = (TextView)findViewById(R.id.more_login);
		labelText = (TextView)findViewById(R.id.label);
		welcomeLayout = (LinearLayout)findViewById(R.id.welcome_layout);
		headImage = (ImageView)findViewById(R.id.head_img);
		welcomeText = (TextView)findViewById(R.id.welcome_text);
		dayTimeText = (TextView)findViewById(R.id.day_time);
		welcomeLayout.setVisibility(View.GONE);
		loginButton.setOnClickListener(this);
		moreLoginButton.setOnClickListener(this);
		// The label matches the stored choice, so the main button repeats the method the user
		// picked last time.
		isWeiXinLogin = sharedPreferences.getBoolean("isWeiXinLogin", true);
		MyLog.info(TAG, "isWeiXinLogin:"+isWeiXinLogin);
		if(isWeiXinLogin){
			loginButton.setText("微信登录");
		}else{
			loginButton.setText("手机号登录");
		}
		
		
        wxInfoManager = WXInfoManager.getWXInfoManager(this);
        
        dataDAO = (DataDAO) this.getSystemService("com.account.book.quanzi.mDao.personaldatadao");
		accountDAO = new AccountDAOImpl(this);
		accountDataRevisionDAO = new AccountDataRevisionDAO(this);
		// When no account rows exist, stale revision data is cleared so it cannot refer to
		// accounts that are gone.
		List<BaseEntity> tmpList = accountDAO.listAll();
		if(null == tmpList || tmpList.isEmpty()){
			accountDataRevisionDAO.clear();
		}
		expenseDAO = new ExpenseDAOImpl(this);
		
        
        databaseVersion = sharedPreferences.getInt("DATABASE_VERSION", 1);
        
        this.setWxLoginListener();
        
        splashImage.setImageResource(R.drawable.splash);
        
        // A click is ignored unless an ad is shown with a valid id. With a link, it reports the
        // click, sets splashClicked so the ad timer's navigateNext does nothing, and opens
        // WebViewActivity with request code 22. onActivityResult then resumes navigation.
        splashImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!splashAdShown||splashAdId==-1) return;
				if(splashAdUrl!=null&&!splashAdUrl.equals("")){
					SplashClickRequest splashClickRequest = new SplashClickRequest(splashAdId+"");
					sendNetRequest(splashClickRequest, new SplashAdPlayCallbackImpl());
					splashClicked = true;
					Intent webViewActivity = new Intent(SplashActivity.this, WebViewActivity.class);
					webViewActivity.putExtra("WEB_URL", splashAdUrl);
					startActivityForResult(webViewActivity, 22);
				}else{
					Log.w(TAG, "Url is null!");
				}
			}
		});
		
		 // The start-up request is fire-and-forget: it has no callback, so its outcome never
		 // affects navigation.
		 startUpRequest = new StartUpRequest();
		 sendNetRequest(startUpRequest, null);
        startUploadTask();
		//刷新记账天数
		postNetRequest(new CreateDayRequest(), new InternetClient.NetLightCallBack<CreateDayResponse> () {

			@Override
			public void onNetworkError() {
				createDay = getSharedPreferences().getInt("createDay_",0);
			}

			@Override
			public void onResponse(CreateDayResponse response) {
				if(null==response||response.getData()==null)
					return;
				MyLog.info(TAG, "CreateDayResponse:"+response.getData().getDayCount());
				createDay = response.getData().getDayCount();
				SharedPreferences.Editor editor = getSharedPreferences().edit();
				editor.putInt("createDay_",createDay);
				editor.commit();
			}

		});
		
		
		// The ad list saved by SplashAdCallBackImpl on an earlier launch; this pass's ad request
		// only updates the cache.
		String splashAdStr = sharedPreferences.getString("splash_ad", "");
		if(null==splashAdStr||splashAdStr.equals("")){
			Log.e(TAG, "from cache data:none");
		}else{
			splashAdResponse = MyGson.fromJson(splashAdStr, SplashAdResponse.class);
			Log.i(TAG, "from cache data:"+splashAdResponse);
		}
		// With no cached ads, navigation is posted rather than called, so it runs after initViews
		// has returned.
		if(null==splashAdResponse||null==splashAdResponse.data||splashAdResponse.data.size()<=0){
			MyLog.warn(TAG, "SplashAd is null, will dispatchMessage now!");
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					navigateNext();
				}
			});
		}else{
			// Only one randomly picked entry is tried. With 3 entries the index is 0, 1 or 2. If
			// that entry is out of its time window, the app moves on at once even if another entry
			// is valid.
			int randomNum = new Random().nextInt(splashAdResponse.data.size());
			MyLog.debug(TAG, "randomNum:"+randomNum);
			MyLog.debug(TAG, "splashAd.data.size():"+splashAdResponse.data.size());
			long nowTime = new Date().getTime();
			long startTime = splashAdResponse.data.get(randomNum).startTime;
			long endTime = splashAdResponse.data.get(randomNum).endTime;
			// Strict window in epoch milliseconds: the current time must be after startTime and
			// before endTime.
			if(nowTime<endTime&&nowTime>startTime){
				// Type 0 with an image URL shows the image, reports a play, records the id and
				// link for clicks, and schedules navigateNext after the entry's duration in
				// milliseconds.
				if(splashAdResponse.data.get(randomNum).type==0&&!splashAdResponse.data.get(randomNum).imageUrl.equals("")){
					MyLog.debug(TAG, "type == 0, show ad");
					ImageLoader.getInstance().displayImage(splashAdResponse.data.get(randomNum).imageUrl, splashImage, displayImageOptions);
					//play ad
					sendNetRequest(new SplashPlayRequest(splashAdResponse.data.get(randomNum).id+""), new SplashAdPlayCallbackImpl());
					splashAdShown = true;
					splashAdId = splashAdResponse.data.get(randomNum).id;
					splashAdUrl = splashAdResponse.data.get(randomNum).linkUrl;
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							navigateNext();
						}
					}, splashAdResponse.data.get(randomNum).duration);
				}else if(splashAdResponse.data.get(randomNum).type==1){
					MyLog.debug(TAG, "type == 1, will show welcome");
					//显示欢迎图标
					postNetRequest(new CreateDayRequest(), new InternetClient.NetLightCallBack<CreateDayResponse> () {
	
						@Override
						public void onNetworkError() {
							createDay = getSharedPreferences().getInt("createDay_",0);
							showWelcome();
						}
	
						@Override
						public void onResponse(CreateDayResponse response) {
							if(null==response||response.getData()==null){
								navigateNext();
								return;
							}
							Log.i(TAG, "CreateDayResponse:"+response.getData().getDayCount());
							createDay = response.getData().getDayCount();
							SharedPreferences.Editor editor = getSharedPreferences().edit();
							editor.putInt("createDay_",createDay);
							editor.commit();
							showWelcome();
						}
	
					});
				}else{
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							navigateNext();
						}
					});
				}
			}else{
				MyLog.warn(TAG, "Over time, will dispatchMessage now!. Now time is:"+new Date().getTime()+" and end Time is:"+endTime);
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						navigateNext();
					}
				});
			}
		}
		
		// Ad size comes from an integer resource. 1280 gives "1280x720" and 1920 gives
		// "1920x1080". Any other value, or a missing resource, keeps "800x480".
		String adSize = "800x480";
		int splashAdSize = 800;
		try{
			splashAdSize = getResources().getInteger(R.integer.splash_ad_size);
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		}
		switch (splashAdSize) {
		case 1280:
			adSize="1280x720";
			break;
		case 1920:
			adSize="1920x1080";
			break;
		}
		sendNetRequest(new SplashAdRequest(adSize), new SplashAdCallBackImpl());
		// Copies the display flags into static BaseConfig fields for other screens to read.
		BaseConfig.alwaysShowDecimal = SharedPreferencesUtils.getInstance(this).isAlwaysShowDecimal();
		BaseConfig.showCreator=SharedPreferencesUtils.getInstance(this).isShowCreator();
		initDocumentController();
	}
	
	/**
	 * 文档的初始化
	 */
	private void initDocumentController() {
		DocumentSPController documentSPController = new DocumentSPController(this);
		documentSPController.uploadSettings();
	}

	/**
	 * While the ad page is open this does nothing. Stored login info plus a non-empty token sends
	 * message 4 (gesture lock enabled) or 1. Otherwise it sends 3 when
	 * LoginedSharedPreferencesUtils reports a login, or 6. Removing pending messages of the same
	 * code first stops two calls made before the handler runs from starting the same screen twice.
	 */
	private void navigateNext() {
		if(splashClicked) return;
		String token = SettingManager.getInstance().getProperty("token");
		if(checkLoginInfo()&&!TextUtils.isEmpty(token)){
			boolean useGesturePassword = sharedPreferences.getBoolean("GESTURE_PASSWORD", false);
			if(useGesturePassword){
				//gesture
				handler.removeMessages(4);
				handler.sendEmptyMessageDelayed(4, 0);
			}else{
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 0);
			}
		}else{
			if(LoginedSharedPreferencesUtils.getInstance(this).isLogin()){
				handler.removeMessages(3);
				handler.sendEmptyMessageDelayed(3, 0);
			}else{
				handler.removeMessages(6);
				handler.sendEmptyMessageDelayed(6, 0);
			}
		}
	}

	/**
	 * On a changed version name, stores the new name and sets SHOW_PUSH_MESSAGE_DIALOG.
	 * upgradeGradeEntity runs only when an older version was stored, so a first install does not
	 * reset the grade data.
	 */
	private void checkVersionChange() {
		String oldVersion = sharedPreferences.getString("old_version", null);
		String currentVersion = Environment.getVersionName(SplashActivity.this);
		if(!currentVersion.equals(oldVersion)){
			editor.putString("old_version", currentVersion);
			editor.putBoolean("SHOW_PUSH_MESSAGE_DIALOG", true);
			editor.commit();
			if(!TextUtils.isEmpty(oldVersion)){
				upgradeGradeEntity();
			}
		}
	}

	/**
	 * Replaces the grade record with times set to 0 and the upgrade flag set.
	 */
	private void upgradeGradeEntity() {
		GradeController gradeController = GradeController.getInstance(this);
		GradeEntity entity = new GradeEntity();
		entity.setTimes(0);
		entity.setUpgrade(true);
		gradeController.setGradeEntity(entity);
	}

	private void startUploadTask() {
		UploadImageDAO uploadImageDAO = UploadImageDAO.instance(this);
		uploadImageDAO.startUploadTask();
	}

    private ImageView splashImage = null;
	/**
	 * Overrides dispatchMessage, so messages are handled directly on the main looper; only codes
	 * 1, 3, 4 and 6 do anything.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 6://选择账本
				Intent intent_book_type = new Intent(SplashActivity.this, SelectBookTypeActivity.class);
				startActivitySlide(intent_book_type, true);
				break;
			case 3://login page
				Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
				startActivitySlide(loginIntent, true);
				SplashActivity.this.finish();
				break;
			case 4://gesture password
				Intent gestureIntent = new Intent(SplashActivity.this, DecodeGestureActivity.class);
				startActivity(gestureIntent);
				overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
				SplashActivity.this.finish();
				break;
			// Stored DATABASE_VERSION 1 against an open database at version 2 goes to
			// DataBaseUpgradeActivity. Otherwise the loading flag chooses between initial data
			// loading and home.
			case 1://logged in: upgrade database, load personal data or go home
				fetchBtnConfig();
				if(databaseVersion<BookDBHelper.getInstance(getBaseContext()).getReadableDatabase().getVersion()){
					Intent databaseUpdateIntent = new Intent(SplashActivity.this, DataBaseUpgradeActivity.class);
					startActivity(databaseUpdateIntent);
					overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
				}else{
					if(getLoginInfo().loading){
						Intent initPersonalDataIntent = new Intent(SplashActivity.this, InitPersonalDataActivity.class);
						startActivitySlide(initPersonalDataIntent, true);
					}else{
						goHome();
					}
				}
				SplashActivity.this.finish();
				break;
			}
		}
	};
	
	
	
	
	private void goHome(){
		Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
		SplashActivity.this.finish();
	}
	
	/**
	 * Missing login info clears the stored record and counts as logged out. A missing vipInfo is
	 * replaced by an empty one and written back, so later code always finds a value there.
	 */
	private boolean checkLoginInfo(){
		if(getLoginInfo()==null){
			getLoginInfoDAO().clearLoginInfo();
			return false;
		}
		if(getLoginInfo().vipInfo==null){
			getLoginInfo().vipInfo = new LoginInfoDAO.LoginInfo.VIPInfo();
			getLoginInfoDAO().writeLoginInfo(getLoginInfo());
		}
		return true;
	}

	/**
	 * Turns a code from WXInfoManager into a LoginWeixinRequest. A successful login posts message
	 * 1, the same path a stored login without a gesture lock takes.
	 */
	public void setWxLoginListener(){
    	wxInfoManager.setListener(new WXInfoManager.WXLoginListener() {
			
			@Override
			public void onSuccess(String code) {
				loginWeixinRequest = new LoginWeixinRequest(code);
				LoginImplController loginImplController = new LoginImplController(getBaseContext(), false, "微信");
				loginImplController.login(getBaseContext(), loginWeixinRequest, new LoginImplController.LoginCallBack() {
					
					@Override
					public void onNetworkFailed() {
					}
					
					@Override
					public void onLoggedIn() {
						Message.obtain(handler,1).sendToTarget();
					}
					
					@Override
					public void onError(String msg) {
						Message message = Message.obtain();
						message.what=5;
						message.obj=msg;
						handler.sendMessage(message);
					}
				});
			}
    	});
    }

	/**
	 * Saves the finance and jiedianqian entries as JSON in preferences. Failures and empty data
	 * are ignored, so earlier saved values stay.
	 */
	public void fetchBtnConfig() {
		sendNetRequest(new BtnRequest(), new InternetClient.NetworkCallback() {
			@Override
			public void onSuccess(RequestBase btnRequestBase, Object response) {
				handleResponse(btnRequestBase, (BtnResponse) response);
			}
			public void handleResponse(RequestBase btnRequestBase, BtnResponse btnResponse) {
				if (null == btnResponse || btnResponse.getData() == null)
					return;
				editor.putString("finance", StringUtils.toJson(btnResponse.getData().getFinance()));
				editor.putString("jiedianqian", StringUtils.toJson(btnResponse.getData().getJiedianqian()));
				editor.commit();
			}
			@Override
			public void onFailed(RequestBase btnRequestBase) {
			}
		});
	}
	
	/**
	 * Shows avatar, name and day count for 2000 ms before navigating. With createDay 0 from the
	 * fallback, the text reads "你已经记账0天". A negative count or any exception navigates immediately.
	 */
	private void showWelcome(){
		try {
			if (createDay >= 0) {
				welcomeLayout.setVisibility(View.VISIBLE);
				splashImage.setVisibility(View.GONE);
				ImageTools.displayCircleImage(getLoginInfo().avatar230, headImage);
				welcomeText.setText("Hi, " + getLoginInfo().name);
				dayTimeText.setText("你已经记账" + createDay + "天");
				MyLog.debug(TAG, "CREATE_DAY:"+createDay);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						navigateNext();
					}
				}, 2000);
			}else{
				navigateNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
			navigateNext();
		}
	}

	/**
	 * Only request code 22, the ad web page, is handled: it clears splashClicked and resumes
	 * navigation.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==22){
			splashClicked = false;
			navigateNext();
		}
	}

	/**
	 * The main button uses the stored method and more_login uses the other one. Each tap stores
	 * its choice: if isWeiXinLogin is true, tapping more_login opens LoginActivity and stores
	 * false, so the next launch labels the main button "手机号登录".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			if(isWeiXinLogin){
				WeixinApiManager.login(this);
				editor.putBoolean("isWeiXinLogin", true);
				editor.commit();
			}else{
				startActivity(new Intent(this,LoginActivity.class));
				overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
				editor.putBoolean("isWeiXinLogin", false);
				editor.commit();
			}
			break;
		case R.id.more_login:
			if(isWeiXinLogin){
				startActivity(new Intent(this,LoginActivity.class));
				overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
				editor.putBoolean("isWeiXinLogin", false);
				editor.commit();
			}else{
				WeixinApiManager.login(this);
				editor.putBoolean("isWeiXinLogin", true);
				editor.commit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Registers with EventBus before the license check so the success event can reach onEvent;
	 * initViews is never called here directly. An instance that is not the task root finishes
	 * itself.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			EventBus.getDefault().register(this);
		new HuaweiSplashConfig().checkLicense(this);
	        if (!this.isTaskRoot()) {
	            this.finish();
	        }
	}

	/**
	 * Unregisters so the finished activity stops receiving events.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	/**
	 * Each received event runs initViews again, repeating every request and the navigation
	 * decision.
	 */
	@Subscribe
	public void onEvent(HuaweiCheckoutSuccessEvent event){
		initViews();
	}

	/**
	 * Starts analytics on each resume. Known users are identified by id and name; a JSON error
	 * only drops the name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, AnalyticsConfig.getAppkey(this), ChannelUtils.getChannel(this)));
		ZhugeSDK.getInstance().init(getBaseContext(), "YOUR_ZHUGE_APP_KEY",
				"pro_"+ChannelUtils.getChannel(this));
		ZhugeSDK.getInstance().setThirdPartyPush(ZhugeSDK.PushChannel.GETUI,null);
		JSONObject eventMap = new JSONObject();
		if (getLoginInfo() != null) {
			try {
				eventMap.put("name", getLoginInfo().name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ZhugeSDK.getInstance().identify(this.getApplicationContext(), getLoginInfo().id, eventMap);
		}
	}

	/**
	 * Stores the response under "splash_ad" before checking its data, so an empty list replaces
	 * the old cache and the next launch shows no ad. It then initialises ImageLoader and
	 * prefetches each image.
	 */
	public class SplashAdCallBackImpl implements InternetClient.NetworkCallback{

		@Override
		public void onSuccess(RequestBase request,
				Object response) {
			handleResponse(request, (SplashAdResponse) response);
		}

		private void handleResponse(RequestBase<SplashAdResponse> request,
									SplashAdResponse response) {
			// Reassigns the shared editor field, which fetchBtnConfig and onClick also write
			// through.
			editor = sharedPreferences.edit();
			editor.putString("splash_ad", MyGson.toJson(response));
			editor.commit();
			
			if(null==response.data||response.data.size()<=0) return;
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(SplashActivity.this));
			for(SplashAdResponse.SplashAdData mSplashAdData:response.data){
				ImageLoader.getInstance().loadImage(mSplashAdData.imageUrl, displayImageOptions, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view,
												Bitmap loadedImage) {
						if(null!=loadedImage){
							MyLog.info(TAG, "Download lots of splash images success");
						}
						super.onLoadingComplete(imageUri, view, loadedImage);
					}

				});
			}
		}


		@Override
		public void onFailed(RequestBase request) {
			Log.i(TAG, "Start splash network fail");
		}
		
	}
	
	/**
	 * Callback for play and click reports; it only logs, and the result has no effect on the
	 * screen.
	 */
	public class SplashAdPlayCallbackImpl implements InternetClient.NetworkCallback{

		@Override
		public void onSuccess(RequestBase request,
				Object response) {
			handleResponse(request, (CommonResponse) response);
		}

		private void handleResponse(RequestBase<CommonResponse> request,
									CommonResponse response) {
			Log.i(TAG, "response data:"+response);
		}

		@Override
		public void onFailed(RequestBase request) {
			Log.w(TAG, "fail");
		}
		
	}
}
