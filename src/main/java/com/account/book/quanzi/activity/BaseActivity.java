/*
 * Shared base for the app's screens, which every subclass extends. It keeps a process-wide list of
 * live activities and answers getSystemService for app-defined names with lazily built singletons:
 * the Volley queue, DAOs, managers and the push manager. It runs a repeating version check that
 * can download an update APK, verify its signer and open the installer, while a static flag stops
 * checks during a download. It supplies a circle-cropping image loader over one shared LRU cache,
 * toasts that work from any thread, and slide or fade transitions. On resume it binds push, clears
 * notifications and may show the gesture lock, and the onOpen* callbacks turn push actions into
 * screen launches.
 */
package com.account.book.quanzi.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.Toast;

import com.account.book.quanzi.Config.PushConfig;
import com.account.book.quanzi.R;
import com.account.book.quanzi.Serivce.PointUpService;
import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.api.EventReportRequest;
import com.account.book.quanzi.api.VersionRequest;
import com.account.book.quanzi.api.VersionResponse;
import com.account.book.quanzi.dao.DownloadManager;
import com.account.book.quanzi.dao.ExpenseManager;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.dao.PayerCosterManager;
import com.account.book.quanzi.dao.PersonalAndGroupDataDAO;
import com.account.book.quanzi.dao.WeixinApiManager;
import com.account.book.quanzi.entity.DocumentEntity;
import com.account.book.quanzi.entity.eventReport.ExceptionEvent;
import com.account.book.quanzi.entity.eventReport.ReportEvent;
import com.account.book.quanzi.group.activity.ExpenseMineActivity;
import com.account.book.quanzi.group.activity.MembersActivity;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.personal.activity.BookShareActivity;
import com.account.book.quanzi.personal.activity.BudgetDetailActivity;
import com.account.book.quanzi.personal.activity.CategoryManagerActivity;
import com.account.book.quanzi.personal.activity.ExpensesActivity;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.model.DBMemberModel;
import com.account.book.quanzi.personal.discovery.activity.AccountNecessaryActivity;
import com.account.book.quanzi.personal.discovery.activity.DiscoveryPropertyAnalysisActivity;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailActivity;
import com.account.book.quanzi.personal.periodTallyBook.PeriodAccountActivity;
import com.account.book.quanzi.personal.permission.PermissionDialogController;
import com.account.book.quanzi.personal.record.BookRecordActivity;
import com.account.book.quanzi.utils.AppPushManager;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.NetWorkUtils;
import com.account.book.quanzi.utils.PermissionUtils;
import com.account.book.quanzi.utils.PushNotificationBuilder;
import com.account.book.quanzi.utils.MyGson;
import com.account.book.quanzi.views.DownloadDialog;
import com.account.book.quanzi.views.MessageDialog;
import com.account.book.quanzi.views.ProShareDialog;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.Header;

public class BaseActivity extends FragmentActivity implements AppPushManager.OnAppPushListener{
	
	/**
	 * Retry delay after a failed version check, in milliseconds for postDelayed: 1,800,000 ms is
	 * 30 minutes.
	 */
	private static final long FAIL_CHECK_UPDATE_TIME = 1800000;//3600000==1小时
	/**
	 * Delay before the next check after a successful response: 7,200,000 ms is two hours.
	 */
	private static final long CHECK_UPDATE_TIME = 7200000;//3600000==1小时
	/**
	 * Name under which getSystemService returns the shared Volley RequestQueue; ImageLoaderImpl
	 * gets its queue through this name.
	 */
	public static final String NET_REQUEST_QUEUE = "com.account.book.quanzi.queues.network";
	/**
	 * Preference key for the wall-clock time of the last onPause, which onResume reads to decide
	 * on the gesture lock.
	 */
	private static final String ON_PAUSE_TIME = "ON_ONPOUSE_TIME";
	/**
	 * Message code for mHandler; it shares the value 1 with TOAST and MSG_UPDATE_PROGRESS without
	 * clashing, because each code goes to a different Handler.
	 */
	private static final int MSG_SYNC_GROUPDATA = 1;
	
	/**
	 * Codes for the download handler's progressHandler; MSG_UPDATE_PROGRESS is listed below and
	 * reuses the value 1 inside that handler only.
	 */
	private static final int MSG_DOWNLOAD_SUCCESS = 2;
	private static final int MSG_DOWNLOAD_FAIL = 3;
	private static final int MSG_UPDATE_PROGRESS = 1;
	private static final int TOAST = 1;
	/**
	 * The cache budget is one eighth of the maximum heap, so a 256 MiB heap gives 32 MiB. An
	 * unbounded heap (maxMemory Long.MAX_VALUE) is capped at the largest int rather than wrapping.
	 */
	private static final int MAX_BYTES = (int) Math.min(Runtime.getRuntime().maxMemory() >> 3, Integer.MAX_VALUE);
	/**
	 * One Paint shared by all image loaders; onGetImageSuccess resets its xfermode before each
	 * draw because the previous crop leaves SRC_IN set.
	 */
	private static final  Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Static, so every BaseActivity in the process registers in one list: added in onCreate,
	 * removed in finish and in onDestroy.
	 */
	private static final ActivityStack sActivityStack = new ActivityStack();
	/**
	 * One checker per process, so activities calling checkVersionUpdate share one repeating
	 * schedule instead of each starting their own.
	 */
	private static final UpdateCheckAction UPDATE_CHECK_ACTION = new UpdateCheckAction();
	/**
	 * True from confirming a download until it succeeds, fails or write permission is denied;
	 * startCheck will not start a check while it is set.
	 */
	private static AtomicBoolean sIsDownloadingNewApk = new AtomicBoolean(false);
	
	
	private ImageLoader mImageLoader = null;
	private SharedPreferences mSharedPreferences = null;
	private SettingManager mSettingManager = null;
	/**
	 * Listener for both the version checker and the download dialog's confirm button, so a
	 * confirmed dialog reaches onConfirmDownload.
	 */
	private OnUpdateCallbackImpl mOnUpdateCallbackImpl = new OnUpdateCallbackImpl();
	private DownloadDialog mDownloadDialog = null;
	private ApkFileResponseHandler mApkFileResponseHandler = null;
	/**
	 * Set in OnUpdateCallbackImpl.run from the server response; startDownload reads its URL and
	 * version name, so it must be set before any download starts.
	 */
	private VersionResponse.VersionData mVersionData;
	private PushNotificationBuilder mPushNotificationBuilder = null;
	/**
	 * Never assigned here; onNewIntent only dismisses it when a subclass has set it.
	 */
	private MessageDialog mExpenseChangeDialog = null;
	/**
	 * Rounded corners of 8 and a loading placeholder, cached in memory and on disk; handed out by
	 * getOptions.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.displayer(new RoundedBitmapDisplayer(8))
			.showImageOnLoading(R.drawable.image_loading)
			.cacheInMemory(true).cacheOnDisc(true)
			.build();
	/**
	 * Same caching as options but without rounded corners or placeholder.
	 */
	public DisplayImageOptions normalOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
	/**
	 * Sizes are counted in bytes so they match MAX_BYTES. A 100x100 ARGB_4444 bitmap has 200 row
	 * bytes and counts as 20,000. Replaced or removed entries are recycled, so nothing may keep
	 * drawing them after they leave. Evicted entries are left to the garbage collector, since an
	 * image view may still be drawing them.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(MAX_BYTES){

		// Row bytes times height gives the bitmap's pixel memory, the unit MAX_BYTES is counted
		// in.
		protected int sizeOfBitmap(String pKey, Bitmap pValue) {
			return pValue.getRowBytes() * pValue.getHeight();
		}

		protected void recycleEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
			// The isRecycled check avoids recycling a bitmap that has already been recycled
			// elsewhere.
			if (!evicted && oldValue != null && !oldValue.isRecycled()) oldValue.recycle();
		}

		@Override
		protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
			recycleEvicted(evicted, key, oldValue, newValue);
		}

		@Override
		protected int sizeOf(String pKey, Bitmap pValue) {
			return sizeOfBitmap(pKey, pValue);
		}
	};
	
	/**
	 * Filled only by the static initializer below; afterwards only getServiceFromServiceMap reads
	 * it.
	 */
	private static Map<String, ServiceFetcher<?>> SERVICE_FETCHERS = new HashMap<String, ServiceFetcher<?>>();
	
	private SharedPreferences.Editor mEditor;
	
	public String TAG = "BaseActivity";
	
	static{
		// Each fetcher's createService just calls newService, so nothing is built until the first
		// getSystemService call with that name.
		registorService(NET_REQUEST_QUEUE, new ServiceFetcher<RequestQueue>() {

			protected RequestQueue newService(Context context) {
				return Volley.newRequestQueue(context);
			}

			@Override
			protected RequestQueue createService(Context context) {
				return newService(context);
			}
		});
		
		registorService("com.account.book.services.mDao.login", new ServiceFetcher<LoginInfoDAO>() {

			protected LoginInfoDAO newService(Context context) {
				return new LoginInfoDAO(context);
			}

			@Override
			protected LoginInfoDAO createService(Context context) {
				return newService(context);
			}
		});
		
		registorService("com.account.book.quanzi.mDao.groupdatas", new ServiceFetcher<GroupDataDAO>() {

			protected GroupDataDAO newService(Context context) {
				return new GroupDataDAO(context);
			}

			@Override
			protected GroupDataDAO  createService(Context context) {
				return newService(context);
			}
		});
		
		registorService("com.account.book.quanzi.mDao.personaldatadao", new ServiceFetcher<DataDAO>() {

			protected DataDAO newService(Context context) {
				return new DataDAO(context);
			}

			@Override
			protected DataDAO createService(Context context) {
				return newService(context);
			}
		});
		
		registorService("PERSONAL_AND_GROUP_DATA_DAO", new ServiceFetcher<PersonalAndGroupDataDAO>() {

			protected PersonalAndGroupDataDAO newService(Context context) {
				// Uses the DAO's own instance factory rather than a constructor; the fetcher still
				// caches whatever it returns.
				return PersonalAndGroupDataDAO.instance(context);
			}

			@Override
			protected PersonalAndGroupDataDAO createService(Context context) {
				return newService(context);
			}
		});
		
		registorService(ExpenseManager.SERVICE_NAME, new ServiceFetcher<ExpenseManager>() {

			protected ExpenseManager newService(Context context) {
				return new ExpenseManager(context);
			}

			@Override
			protected ExpenseManager createService(Context context) {
				return newService(context);
			}
		});
		
		registorService("com.account.book.quanzi.daos.payercoster", new ServiceFetcher<PayerCosterManager>() {

			protected PayerCosterManager newService(Context context) {
				// This manager is built without the context.
				return new PayerCosterManager();
			}

			@Override
			protected PayerCosterManager createService(Context context) {
				return newService(context);
			}
		});
		
		registorService("com.account.book.quanzi.daos.download", new ServiceFetcher<DownloadManager>() {

			protected DownloadManager newService(Context context) {
				return new DownloadManager(context);
			}

			@Override
			protected DownloadManager createService(Context context) {
				return newService(context);
			}
		});
		
		registorService("com.account.book.quanzi.push", new ServiceFetcher<AppPushManager>() {

			protected AppPushManager newService(Context context) {
				return new AppPushManager(context);
			}

			@Override
			protected AppPushManager createService(Context context) {
				return newService(context);
			}
		});
		
	}
	
	/**
	 * A second registration under the same name replaces the first.
	 */
	private static void registorService(String serviceName, ServiceFetcher<?> serviceFactory){
		SERVICE_FETCHERS.put(serviceName, serviceFactory);
	}

	// Lazily creates one shared instance of a service per process
	private static abstract class ServiceFetcher<T>{
		/**
		 * Kept after the first non-null result; if createService returns null, the next call tries
		 * again.
		 */
		private T instance;
		private ReentrantLock lock = new ReentrantLock();

		protected abstract T createService(Context context);

		public T getService(Context context){
			// The lock stops two threads that ask at once from both creating an instance.
			lock.lock();
			if(instance == null){
				instance = createService(context);
			}
			lock.unlock();
			return instance;
		}
	}

	/**
	 * Static registry behind sActivityStack, used to close every screen or all but one kind.
	 */
	public static final class ActivityStack {

		private List<BaseActivity> activities = new ArrayList<BaseActivity>();
		
		private void addActivity(BaseActivity _activity) {
			// Guards against duplicates if addActivity is called twice for one activity.
			if (!activities.contains(_activity)) {
				activities.add(_activity);
			}
		}

		private void removeActivity(BaseActivity _activity) {
			activities.remove(_activity);
		}

		public void finishAll() {
			while (activities.size() > 0) {
				// The entry is removed before finish(), and finish() also calls removeActivity,
				// which then finds nothing, so each activity is finished once and the loop ends
				// when the list is empty.
				BaseActivity _activity = activities.remove(0);
				_activity.finish();
			}
		}
		
		public void finishOthers(Class except){
			// Iterates over a copy because each finish() removes the activity from the live list,
			// which would break an iterator over it.
			List<BaseActivity> activities_t = new ArrayList<BaseActivity>();
			activities_t.addAll(activities);
			Iterator<BaseActivity> iterator = activities_t.iterator();
			while (iterator.hasNext()) {
				BaseActivity _activity = iterator.next();
				// Instances of except and of its subclasses stay open; everything else is
				// finished, including the caller if it is not one.
				if (!except.isInstance(_activity)) {
					_activity.finish();
				}
			}
		}

		public int size() {
			return activities.size();
		}
	}
	
	public final ActivityStack getActivityStack() {
		return sActivityStack;
	}

	@Override
	public void finish() {
		super.finish();
		// Gives every finish the slide-back animation, the same pair startActivitySlide uses with
		// isToNex false.
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		// Also removed in onDestroy; removing twice is harmless because remove on a missing
		// element does nothing.
		getActivityStack().removeActivity(this);
	}
	
	/**
	 * Keeps only activities of activityClazz (or its subclasses); the calling activity closes too
	 * unless it is one of them.
	 */
	public <T extends BaseActivity> void finishToActivityClazz(Class<T> activityClazz){
		getActivityStack().finishOthers(activityClazz);
	}
	
	private static interface OnUpdateCallback{
		public void onVersionChecked(VersionResponse versionResponse);
	}
	
	/**
	 * A Runnable on the main looper that sends one VersionRequest per run. Every matching response
	 * posts it again, so checks repeat every two hours, or 30 minutes after a failure, until
	 * cancelCheck. The callback is held weakly so the activity that set it can still be collected.
	 */
	private static class UpdateCheckAction implements InternetClient.NetworkCallback, Runnable {
		private VersionRequest request = null;
		private WeakReference<OnUpdateCallback> callbackRef = null;
		private Handler handler = new Handler(Looper.getMainLooper());
		private String channel;
		private String version;
		private InternetClient client;
		private AtomicBoolean checking = new AtomicBoolean(false);

		public void setCallback(OnUpdateCallback callback) {
			callbackRef = new WeakReference<OnUpdateCallback>(callback);
		}

		@Override
		public void onFailed(RequestBase requestBase) {
			// The identity test drops responses to a request that a later run has replaced or that
			// cancelCheck has cleared.
			if (request == requestBase) {
				handler.postDelayed(this, FAIL_CHECK_UPDATE_TIME);
			}
		}

		@Override
		public void onSuccess(RequestBase requestBase, Object response) {
			handleResponse(requestBase, (VersionResponse) response);
		}

		public void handleResponse(RequestBase requestBase, VersionResponse response) {
			if (request == requestBase) {
				// An exception in the callback is swallowed, so the next check below is still
				// scheduled.
				try {
					if (callbackRef != null) {
						OnUpdateCallback callback = callbackRef.get();
						// The UI is told only about responses without an error; error responses
						// just reschedule.
						if (callback != null && response.error == null) {
							callback.onVersionChecked(response);
						}
					}
				} catch (Exception e) {
				}
				handler.postDelayed(this, CHECK_UPDATE_TIME);
			}
		}
		
		public void startCheck(String channel, String version, InternetClient client){
			// Needs a non-empty channel and version, a client, and no APK download in progress;
			// otherwise the call does nothing.
			if(!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(version) && client != null && !sIsDownloadingNewApk.get()){
				// checking stays true until cancelCheck, so only the first startCheck starts the
				// loop; later ones leave the existing schedule alone.
				if(!isChecking()){
					checking.set(true);
					this.channel = channel;
					this.version = version;
					this.client = client;
					handler.post(this);
				}
			}
		}
		
		public boolean isChecking(){
			return checking.get();
		}
		
		public void cancelCheck(){
			// Clearing request makes any reply still in flight fail the identity check, so it
			// cannot reschedule.
			request = null;
			// Removes both a pending first run and any delayed repeat.
			handler.removeCallbacks(this);
			checking.set(false);
		}

		@Override
		public void run() {
			// A fresh request each run becomes the only one whose reply is accepted.
			this.request = new VersionRequest(channel, version);
			this.client.sendRequest(this.request, this);
		}
	}

	/**
	 * Links the version checker to this activity's download dialog. Responses are handed to a
	 * main-looper Handler, so run() and the dialog work happen on the main thread.
	 */
	private class OnUpdateCallbackImpl implements OnUpdateCallback, DownloadDialog.OnMessageDialogListener, Runnable {
		private Handler handler = new Handler(Looper.getMainLooper());
		private VersionResponse versionResponse = null;
		
		@Override
		public void onConfirmDownload() {
			// Switches the dialog to progress mode, sets the download flag before cancelling
			// checks so no new check can start, then asks for write permission, which starts the
			// download.
			try{
			DownloadDialog dialog = getDownloadDialog();
			dialog.setDownloading(true);
			dialog.setProgress(0);
			dialog.setConfirmVisible(false);
			dialog.setCancelVisible(true);
			dialog.setCancelText("关闭窗口");
			sIsDownloadingNewApk.set(true);
			UPDATE_CHECK_ACTION.cancelCheck();
			getWritePermissions();
			}catch (Exception e) {
			}
		}

		@Override
		public void onVersionChecked(VersionResponse response) {
			// Only the latest response is kept; if two arrive before run executes, the earlier one
			// is lost.
			this.versionResponse = response;
			handler.post(this);
		}

		@Override
		public void run() {
			if (versionResponse != null && versionResponse.data != null) {
				try {
					mVersionData = versionResponse.data;
					// The local version comes from the same SettingManager property that
					// checkVersionUpdate sends to the server.
					String localVersion = SettingManager.getInstance().getProperty("version");
					String serverVersion = mVersionData.versionName;
					boolean isOlderVersion = isOlderVersion(localVersion,serverVersion);
					MyLog.verbose(TAG,"versionName"+mVersionData.versionName);
					// The dialog appears only if the server is newer and Wi-Fi is connected;
					// otherwise nothing happens until the next scheduled check.
					if(isOlderVersion && NetWorkUtils.isWifiConnected(BaseActivity.this)){
						DownloadDialog dialog = getDownloadDialog();
						dialog.setCancelText(mVersionData.cancelText);	
						dialog.setDownloading(false);
						dialog.setMessage(String.format("监测到版本更新(%s),是否要下载并安装更新内容?", mVersionData.versionName));
						dialog.show();
					}
				} catch (Exception e) {
					// Parse errors from isOlderVersion and dialog failures end here and are sent
					// as an ExceptionEvent through reportEvent.
					e.printStackTrace();
					reportEvent(new ExceptionEvent("jdoe", "version update", "BaseActivity,line:661"));
				}
			}
		}
		
		/**
		 * Returns true when localVersion is lower than serverVersion.
		 * Numeric dot-separated parts are compared up to the shorter length, then any extra
		 * non-zero server part counts as newer. For example, "2.3.9" against "2.4.0" gives true at
		 * the second part, and "1.2" against "1.2.1" gives true. A non-numeric part throws
		 * NumberFormatException, and run() catches it.
		 */
		private boolean isOlderVersion(String localVersion, String serverVersion) {
			MyLog.info(TAG, "mVsersion:"+localVersion+", sVersion:"+serverVersion);
			// Equal strings return early, even ones with non-numeric parts that would otherwise
			// throw.
			if(localVersion.equals(serverVersion)){
				return false;
			}
			else{
				String[] localParts = localVersion.split("\\.");
				String[] serverParts = serverVersion.split("\\.");
				// Only the shorter length is compared part by part: "2.10" against "2.9" compares
				// 10 with 9 and returns false.
				int length = (localParts.length<serverParts.length)?localParts.length:serverParts.length;
				for(int i=0; i<length; i++){
					if(Integer.parseInt(localParts[i])<Integer.parseInt(serverParts[i])){
						return true;
					}
					else if(Integer.parseInt(localParts[i])>Integer.parseInt(serverParts[i])){
						return false;
					}
					else{
						continue;
					}
				}
				// Only extra server parts are examined: "1.2" against "1.2.0" is false because the
				// extra part is zero, and "1.2.1" against "1.2" falls through to false.
				for(int i=length; i<serverParts.length; i++){
					if(Integer.parseInt(serverParts[i])>0){
						return true;
					}
				}
				
			}
			return false;
		}
	}
	
	/**
	 * Built once per activity; the listener is set here so the confirm button reaches
	 * onConfirmDownload.
	 */
	private DownloadDialog getDownloadDialog(){
		if(mDownloadDialog == null){
			mDownloadDialog = new DownloadDialog(this);
			mDownloadDialog.setOnMessageDialogListener(mOnUpdateCallbackImpl);
		}
		return mDownloadDialog;
	}
	
	protected final void checkVersionUpdate(){
		// The callback is set even when a check is already running, so the latest caller gets the
		// next result.
		UPDATE_CHECK_ACTION.setCallback(mOnUpdateCallbackImpl);
		if (!UPDATE_CHECK_ACTION.isChecking()) {
			UPDATE_CHECK_ACTION.startCheck(getSettingManager().getProperty("channel"), getSettingManager().getProperty("version"), getInternetClient());
		}
	}
	
	private SettingManager getSettingManager(){
		if(mSettingManager == null){
			mSettingManager = SettingManager.getInstance();
		}
		return mSettingManager;
	}
	
	private InternetClient getInternetClient(){
		// The application context keeps the shared client from holding this activity.
		return InternetClient.getInstance(getApplicationContext());
	}

	/**
	 * Saves the download into the file from getUpdateFile. Its callbacks only post messages, and
	 * progressHandler updates the dialog and opens the installer on the main thread.
	 */
	private class ApkFileResponseHandler extends RangeFileAsyncHttpResponseHandler{
		private Handler progressHandler = new Handler(Looper.getMainLooper()){
			@Override
			public void dispatchMessage(Message msg) {
				switch(msg.what){
				case MSG_UPDATE_PROGRESS:
					if(mDownloadDialog != null && mDownloadDialog.isShowing()){
						double progress = 0;
						try{
							// bytesTotal starts at 1 so progress reads 0 before the first report;
							// 512,000 of 2,048,000 bytes gives 0.25, shown as 25.
							progress = (bytesDone + 0.0f) / bytesTotal;
						}catch(Exception e){
						}
						mDownloadDialog.setProgress((int) (progress * 100d));
					}
					break;
				case MSG_DOWNLOAD_SUCCESS:{
					mDownloadDialog.dismiss();
					sIsDownloadingNewApk.set(false);
					// The file given to the constructor; the installer is opened only if it passes
					// hasSameSigner, and otherwise the file is deleted and a failure toast is
					// shown.
					File apkFile = getTargetFile();
					if(!hasSameSigner(apkFile)){
						if(apkFile != null){
							apkFile.delete();
						}
						toast("更新文件下载失败!");
						break;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// NEW_TASK lets the installer start as its own task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive"); 
					startActivity(intent);
				}
					break;
				case MSG_DOWNLOAD_FAIL:
					mDownloadDialog.dismiss();
					sIsDownloadingNewApk.set(false);
					toast("更新文件下载失败!");
					break;
				}
			}
		};
		
		private long bytesDone = 0;
		private long bytesTotal = 1;
		
		public ApkFileResponseHandler(File file) {
			super(file);
		}
		
		@Override
		public void onProgress(long bytesDone, long bytesTotal) {
			// Written by the download callback and read by progressHandler when
			// MSG_UPDATE_PROGRESS arrives.
			this.bytesDone = bytesDone;
			this.bytesTotal = bytesTotal;
			progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, File file) {
			progressHandler.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
			progressHandler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
		}
	}
	
	/**
	 * True only when the archive parses, has at least one signature, declares this app's package
	 * name, and its signature array equals the installed one element by element in order. Any
	 * exception, such as a null file or a missing package, gives false.
	 */
	private boolean hasSameSigner(File apkFile){
		try{
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if(archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| !getPackageName().equals(archiveInfo.packageName)){
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		}catch(Exception e){
			return false;
		}
	}
	
	private ApkFileResponseHandler createApkFileResponseHandler(String url, String version){
		// The url argument plays no part in the handler; getDownloadManager().download in
		// startDownload receives the URL.
		File updateFile = getUpdateFile(version);
		return new ApkFileResponseHandler(updateFile);
	}
	
	private File getUpdateFile(String version){
		// Uses the external downloads folder when storage is mounted, else the app's private files
		// dir.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			File downloadDir = new File(Environment.getExternalStorageDirectory(), "qzzb/downloads/");
			downloadDir.mkdirs();
			File[] files = downloadDir.listFiles();
			if(files != null){
				for(File f : files){
					// Each file in the folder is deleted first, so only the download about to
					// start remains there.
					f.delete();
				}
			}
			// The name carries the server version, so "2.4.0" becomes updates-2.4.0.apk.
			return new File(downloadDir, "updates-" + version + ".apk");
		}else{
			File downloadDir = new File(getFilesDir(), "downloads");
			// Listing happens before mkdirs; listFiles returns null for a missing folder, and the
			// null check skips the deletion.
			File[] files = downloadDir.listFiles();
			if(files != null){
				for(File f : files){
					f.delete();
				}
			}
			downloadDir.mkdirs();
			return new File(downloadDir, "updates-" + version + ".apk");
		}
	}
	
	protected final DownloadManager getDownloadManager(){
		// Goes through the overridden getSystemService, so this returns the process-wide
		// DownloadManager built by the static registry.
		return (DownloadManager) getSystemService("com.account.book.quanzi.daos.download");
	}
	
	private void startDownload(){
		// Relies on mVersionData from the last accepted version response; the handler is kept in a
		// field.
		mApkFileResponseHandler = createApkFileResponseHandler(mVersionData.downloadUrl, mVersionData.versionName);
		getDownloadManager().download(mVersionData.downloadUrl, mApkFileResponseHandler);
	}
	
	private void getWritePermissions() {
		if(PermissionUtils.hasPermissions(this,  new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE})){
			startDownload();
		}else{
			// Request code 1 is the case onRequestPermissionsResult handles.
			ActivityCompat.requestPermissions(this,
					  new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },1);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults counts as denial.
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){//允许
                	startDownload();
                	break;
                }else{//拒绝 
                	// Denial clears the download flag and closes the dialog; the checker cancelled
                	// in onConfirmDownload starts again only on a later checkVersionUpdate.
                	sIsDownloadingNewApk.set(false);
                	if(mDownloadDialog != null){
                		mDownloadDialog.dismiss();
                	}
                	break;
                }
        }
	}

	public final <T extends Activity> void startActivityFade(Class<T> activityClazz){
		startActivityFade(new Intent(this, activityClazz));
	}
	
	/**
	 * isToNex true slides the new screen in from the right; false uses the reverse pair, as in
	 * finish.
	 */
	public final <T extends Activity> void startActivitySlide(Class<T> activityClazz, boolean isToNex){
		startActivitySlide(new Intent(this, activityClazz), isToNex);
	}

	public final void startActivitySlide(Intent intent, boolean isToNex) {
		// overridePendingTransition must follow startActivity to apply to this transition.
		startActivity(intent);
		if (isToNex) {
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		} else {
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		}
	}

	public final void startActivityFade(Intent intent){
		startActivity(intent);
		overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
	}

	public final ImageLoader getImageLoader(){
		if(mImageLoader == null){
			// One loader per activity, but all loaders share the static CACHE and the shared
			// request queue.
			mImageLoader = new ImageLoaderImpl();
		}
		return mImageLoader;
	}
	
	public DisplayImageOptions getOptions() {
		return options;
	}
	
	private class ImageLoaderImpl extends ImageLoader{
		public ImageLoaderImpl() {
			// The queue comes from the service registry, so every loader posts to one Volley
			// queue.
			super((RequestQueue) getSystemService(NET_REQUEST_QUEUE), new ImageCacheImpl());
		}
		
		// Crops each loaded bitmap to a circle before it is handed on
		@Override
		protected void onGetImageSuccess(String key, Bitmap bitmap) {
			try{
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// ARGB_4444 output; the circle is centred with radius half the shorter side, so a
				// 200x100 bitmap gets a circle at (100,50) with radius 50 and transparent corners.
				Bitmap templateBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(templateBitmap);
				canvas.drawColor(Color.TRANSPARENT);
				int halfWidth = width >> 1;
				int halfHeight = height >> 1;
				PAINT.setXfermode(null);
				PAINT.setColor(Color.BLACK);
				canvas.drawCircle(halfWidth, halfHeight, Math.min(halfWidth, halfHeight), PAINT);
				// SRC_IN keeps source pixels only where the black circle was drawn.
				PAINT.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, 0, 0, PAINT);
				// The source is recycled once copied; if anything throws before the assignment
				// below, the uncropped bitmap is passed on instead.
				bitmap.recycle();
				bitmap = templateBitmap;
			}catch(Exception e){
			}
			super.onGetImageSuccess(key, bitmap);
		}
	}
	
	private class ImageCacheImpl implements ImageLoader.ImageCache{
		@Override
		public Bitmap getBitmap(String pUrl) {
			return CACHE.get(pUrl);
		}

		@Override
		public void putBitmap(String pUrl, Bitmap pBitmap) {
			// A live cached bitmap for the URL is kept; put runs only when the entry is missing or
			// recycled, and a recycled entry it replaces is recycled again by entryRemoved only if
			// not already recycled.
			Bitmap bitmap = getBitmap(pUrl);
			if(bitmap == null || bitmap.isRecycled()){
				CACHE.put(pUrl, pBitmap);
			}
		}
	}
	
	public final boolean isUiThread(){
		return Looper.myLooper() == Looper.getMainLooper();
	}
	
	public final void toast(String message){
		if(message != null){
			// On the main thread the toast shows at once; elsewhere the text goes to mUiHandler,
			// which calls toast again on the main thread. A null message is ignored.
			if(isUiThread()){
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}else{
				Message.obtain(mUiHandler, TOAST, message).sendToTarget();
			}
		}
	}

	public final void toast(int messageId){
		toast(getString(messageId));
	}
	
	@Override
	public Object getSystemService(String name) {
		Object service =  super.getSystemService(name);
		if(service == null){
			service = getServiceFromServiceMap(name);
		}
		return service;
	}
	
	private Object getServiceFromServiceMap(String name){
		ServiceFetcher<?> fetcher = SERVICE_FETCHERS.get(name);
		// The application context is passed so the process-wide instance is not built on whichever
		// activity asked first.
		return fetcher != null ? fetcher.getService(getApplicationContext()) : null;
	}
	
	public final SharedPreferences getSharedPreferences(){
		if(mSharedPreferences == null){
			// An overload with no arguments that always opens the private "app_preference" file
			// and keeps it for this activity.
			mSharedPreferences = getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		}
		return mSharedPreferences;
	}
	
	private Handler mUiHandler = new Handler(Looper.getMainLooper()){

		@Override
		public void dispatchMessage(Message msg) {
			// Only TOAST is handled; other codes are ignored.
			switch(msg.what){
			case TOAST:
				if(msg.obj != null){
					toast(msg.obj.toString());
				}
				break;
			}
		}
		
	};
	
	/**
	 * Merges pushed group data into the stored group with the same id on the main thread; a null
	 * payload or a group not stored locally is ignored.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()){

		@Override
		public void dispatchMessage(Message msg) {
			switch(msg.what){
			case MSG_SYNC_GROUPDATA:
				GroupDataDAO mDao = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");
				GroupDetailResponse.GroupData mData = (GroupDetailResponse.GroupData) msg.obj;
				if(mData != null){
					GroupDetailResponse.GroupData groupData_t = mDao.findGroupDataByGroupId(mData.id);
					if(groupData_t != null){
						groupData_t.copyFrom(mData);
						mDao.updateGroupDataMainThread(groupData_t);
					}
				}
				break;
			}
		}
		
	};
	
	public final LoginInfoDAO getLoginInfoDAO(){
		return (LoginInfoDAO) getSystemService("com.account.book.services.mDao.login");
	}
	
	public final LoginInfoDAO.LoginInfo getLoginInfo(){
		// Can be null when no one is logged in; the push handlers test for this before opening
		// screens.
		return getLoginInfoDAO().getLoginInfo();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// saved state is deliberately not restored
		savedInstanceState=null;
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in finish and onDestroy.
		getActivityStack().addActivity(this);
		// Each subclass logs under its own local class name.
		TAG = getLocalClassName();
		Log.e(TAG, this.getClass().getSimpleName());
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Unregistered in onDestroy; connectivity changes go to netWorkReceiver while this
		// activity exists.
		registerReceiver(netWorkReceiver, filter);
		MyLog.info(TAG, this.getClass().getSimpleName());
	}
	
	/**
	 * Returns false here; subclasses may override it.
	 */
	protected boolean isNeedOpenExpenseDialog(AppPushManager.OpenData openData){
		return false;
	}
	
	public final String getCurrentBookId(){
		// Null when no book is saved; the onOpen* handlers read the same key with an empty default
		// instead.
		return getSharedPreferences().getString("BOOK_ID", null);
	}
	
	public int getIndexUserOfMembers(GroupDetailResponse.GroupMember[] groupMembers) {
		// Returns 0 when the user is not found or the array is empty, the same as when the user is
		// first.
		int mIndex=0;
		for(int i=0;i<groupMembers.length;i++){
			String memberId=groupMembers[i].userid;
			if(memberId!=null && memberId.equals(getLoginInfo().id)){
				mIndex=i;
				break;
			}
		}
		return mIndex;
	}
	
	protected void syncPushData(GroupDetailResponse.GroupData groupData) {
		// Hands the data to mHandler, so the merge runs on the main thread whatever thread calls
		// this.
		Message.obtain(mHandler, MSG_SYNC_GROUPDATA, groupData).sendToTarget();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getActivityStack().removeActivity(this);
		unregisterReceiver(netWorkReceiver);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(mExpenseChangeDialog != null){
			mExpenseChangeDialog.dismiss();
		}
	}
	
	@Override
	public void onOpenExpense(AppPushManager.OpenData openData) {
		// Same shape as most onOpen* handlers below: with no login the notifications are cleared;
		// otherwise the target screen opens with ids from the push payload, and any exception is
		// logged and dropped.
		try{
			if (getLoginInfo() == null) {
				getPushNotificationBuilder().cancelAll();
			} else {
				Intent intent = new Intent(BaseActivity.this, com.account.book.quanzi.group.activity.ExpenseDetailActivity.class);
				intent.putExtra("EXPENSE_ID", openData.expenseId);
				intent.putExtra("GROUP_ID", openData.groupId);
				startActivity(intent);
			}
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
		// The editor is created once and reused for every pause; commit writes synchronously.
		if(mEditor == null){
			mEditor = getSharedPreferences().edit();
		}
		// Read back in onResume to measure how long the app was away.
		mEditor.putLong(ON_PAUSE_TIME, System.currentTimeMillis());
		mEditor.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Push is bound and this activity set as its listener only when a user is logged in, so
		// onOpen* callbacks reach the resumed activity.
		if(getLoginInfo() != null){
			final AppPushManager appPushManager = getAppPushManager();
			appPushManager.ensurePushBound();
			appPushManager.setListener(this);
		}
		getPushNotificationBuilder().cancelAll();
		
		MobclickAgent.onResume(this);
		// A missing key defaults to now, giving zero elapsed time and no lock.
		long time = getSharedPreferences().getLong(ON_PAUSE_TIME, System.currentTimeMillis());
		// Shows the gesture lock when over 30,000 ms passed since the last pause, the gesture
		// option is on, and this is not the lock screen: paused at 0 s and resumed at 45 s shows
		// it. mSharedPreferences is set here because getSharedPreferences() was called on the line
		// above.
		if(System.currentTimeMillis()-time>30*1000&&mSharedPreferences.getBoolean("GESTURE_PASSWORD", false) && !(this instanceof DecodeGestureActivity)){
			Intent intent=new Intent(this, DecodeGestureActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
		}
		
	}
	
	protected final PushNotificationBuilder getPushNotificationBuilder(){
		if(mPushNotificationBuilder == null){
			mPushNotificationBuilder = new PushNotificationBuilder(this);
		}
		return mPushNotificationBuilder;
	}
	
	/**
	 * Compares the package of the most recent task's base activity with this app's; false if there
	 * are no recent tasks or the lookup throws.
	 */
	protected boolean isRunningTop() {  
		try{
	        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);  
	        List<ActivityManager.RecentTaskInfo> rt = am.getRecentTasks(2,0);  
	        if (rt.size() > 0) {  
	            String strBaseAct = rt.get(0).baseIntent.getComponent().getPackageName();  
	            return strBaseAct.equals(getApplicationInfo().packageName);  
	        }
	    }catch (Exception e) {
	    }
        return false;  
    }
	
	public final void deleteShareFile(){
		// Clears every key in app_preference, including BOOK_ID and the pause time.
		getSharedPreferences().edit().clear().commit();
	}
	
	
	/**
	 * Any active network counts as connected; the broadcast is ignored when no listener is set.
	 */
	private BroadcastReceiver netWorkReceiver = new BroadcastReceiver(){		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(netStateListener != null){
				ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
				NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();  
				if (networkInfo != null) {
					netStateListener.onNetworkConnected();
				}else{
					netStateListener.onNetworkDisconnected();
				}
			}
		}
	};
	
	public static interface NetStateListener{
		void onNetworkConnected();
		void onNetworkDisconnected();
	}
	
	public NetStateListener getNetStateListener() {
		return netStateListener;
	}
	
	public void setNetStateListener(NetStateListener netStateListener) {
		this.netStateListener = netStateListener;
	}
	
	private NetStateListener netStateListener;

	@Override
	public void onOpenDays() {
		// Opens straight away, with no login check.
		startActivitySlide(MyProfileActivity.class, true);
	}
	
	@Override
	public void onOpenBindPhone() {
		try{
			if (getLoginInfo() == null) {
				getPushNotificationBuilder().cancelAll();
			} else {
				startActivitySlide(BindMobileActivity.class, true);
			}
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}
	
	@Override
	public void onOpenBindWeixin() {
		try{
			if (getLoginInfo() == null) {
				getPushNotificationBuilder().cancelAll();
			} else {
				WeixinApiManager.login(this);
			}
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}

	@Override
	public void onOpenNotification() {
		try{
			if (getLoginInfo() == null) {
				getPushNotificationBuilder().cancelAll();
			} else {
				// Opens the system settings screen.
				Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				startActivity(intent);
			}
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}
	
	@Override
	public void onOpenAvatar() {
		try{
			if (getLoginInfo() == null) {
				getPushNotificationBuilder().cancelAll();
			} else {
				Intent intent = new Intent(this, UpdateHeadActivity.class);
				startActivity(intent);
			}
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}
	
	@Override
	public void onOpenBook(AppPushManager.OpenData openData) {
		try{
			if (getLoginInfo() == null) {
				getPushNotificationBuilder().cancelAll();
			} else {
				Intent intent = new Intent(BaseActivity.this,HomeActivity.class);
				intent.putExtra("BOOK_ID", openData.bookUuid);
				startActivity(intent);
			}
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}
	
	@Override
	public void onOpenBookExpense(AppPushManager.OpenData openData) {
		try{
			if (getLoginInfo() == null) {
				getPushNotificationBuilder().cancelAll();
			} else {
				Intent intent = new Intent(BaseActivity.this, ExpenseDetailActivity.class);
				intent.putExtra("EXPENSE_ID", openData.expenseUuid);
				intent.putExtra("BOOK_ID", openData.bookUuid);
				startActivity(intent);
			}
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}

	@Override
	public void onOpenHttp(AppPushManager.OpenData openData) {
		try{
			if (getLoginInfo() == null) {
				getPushNotificationBuilder().cancelAll();
			} else {
				Intent intent = new Intent(BaseActivity.this, WebViewActivity.class);
				intent.putExtra("WEB_URL", openData.url);
				// Passes a fixed share icon from PushConfig with the URL from the push.
				intent.putExtra("IMAGE_PATH", PushConfig.shareIconUrl);					
				startActivity(intent);
			}
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}

	@Override
	public void onOpenGroup(AppPushManager.OpenData openData) {
		try{
			if (getLoginInfo() == null) {
				getPushNotificationBuilder().cancelAll();
			} else {
				Intent intent = new Intent(BaseActivity.this, HomeActivity.class);
				// A group id is sent under the BOOK_ID extra, the same key onOpenBook uses for a
				// book id.
				intent.putExtra("BOOK_ID", openData.groupId);
				startActivity(intent);
			}
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}

	@Override
	public void onOpenGroupMembers(AppPushManager.OpenData openData) {
		try{
			if (getLoginInfo() == null) {
				getPushNotificationBuilder().cancelAll();
			} else {
				Intent intent = new Intent(BaseActivity.this, MembersActivity.class);
				intent.putExtra("GROUP_ID", openData.groupId);
				startActivity(intent);
			}
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}

	@Override
	public void onOpenGroupExpenses(AppPushManager.OpenData openData) {
		try{
			if (getLoginInfo() == null) {
				getPushNotificationBuilder().cancelAll();
			} else {
				Intent intent = new Intent(BaseActivity.this, ExpenseMineActivity.class);
				intent.putExtra("GROUP_ID", openData.groupId);
				startActivity(intent);
			}
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}

	@Override
	public void onOpenGroupStats(AppPushManager.OpenData openData) {
		try{
			if (getLoginInfo() == null) {
				getPushNotificationBuilder().cancelAll();
			} else {
				Intent intent = new Intent(BaseActivity.this, StatisticsActivity.class);
				intent.putExtra("GROUP_ID", openData.groupId);
				// The extras carry the bounds of the current month, offset 0.
				intent.putExtra("START_TIME", DateUtils.getMonthStartMillis(0));
				intent.putExtra("END_TIME", DateUtils.getMonthEndMillis(0));
				startActivity(intent);
			}
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}
	

	@Override
	public void onOpenLoan() {
		try{
			if (getLoginInfo() == null) {
				getPushNotificationBuilder().cancelAll();
			} else {
				Intent intent = new Intent(BaseActivity.this, com.account.book.quanzi.activity.yifenqi.YifenqiActivity.class);
				// SHOW_INFORM is set to true for the opened screen.
				intent.putExtra("SHOW_INFORM", true);
				startActivity(intent);
				
			}
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}

	@Override
	public void onOpenPromotions(AppPushManager.OpenData openData) {
		try{
			if (getLoginInfo() == null) {
				getPushNotificationBuilder().cancelAll();
			} else {
				Intent intent = new Intent(BaseActivity.this, HomeActivity.class);
				intent.putExtra("SHOW_INFORM", true);
				startActivity(intent);
			}
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}

	@Override
	public void onOpenDetailSetting() {
		// Builds a "package:" URI for this app so the system details page opens for it.
		Uri packageURI = Uri.parse("package:" + getPackageName());
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
		startActivitySlide(intent, true);
	}
	
	@Override
	public void onSettingShare() {
		startActivitySlide(RecommendActivity.class, true);
	}

	public final void sendNetRequest(RequestBase request, InternetClient.NetworkCallback networkCallback){
		// Sends with a full callback for success and failure; postNetRequest below uses the
		// lighter callback, which may be null.
		getInternetClient().sendRequest(request, networkCallback);
	}
	
	public void postNetRequest(RequestBase request){
		postNetRequest(request, null);
	}
	
	public void postNetRequest(RequestBase request, InternetClient.NetLightCallBack netLightCallBack){
		getInternetClient().postRequest(request, netLightCallBack);
	}
	
	public boolean isNetworkAvailable(){
		return getInternetClient().isNetworkAvailable();
	}
	
	// 初始化推送Manager，并获取AppPushManager
		public final AppPushManager getAppPushManager()
		{
			// Returns the push manager from the service registry, built once per process on first
			// use.
			return (AppPushManager) getSystemService("com.account.book.quanzi.push");
		}

	@Override
	public void onOpenInvite() {
		// Uses the saved current book when there is one, else falls back to HomeActivity through
		// toMainActivity.
		String bookId=getSharedPreferences().getString("BOOK_ID", "");
		if(!TextUtils.isEmpty(bookId)){
			Intent intent=new Intent(BaseActivity.this, BookShareActivity.class);
			intent.putExtra("BOOK_ID", bookId);
			startActivitySlide(intent, true);
		}else {
			toMainActivity();
		}
	}

	@Override
	public void onOpenAddExpense() {
		String bookId=getSharedPreferences().getString("BOOK_ID", "");
		if(!TextUtils.isEmpty(bookId)){
			// Users who are not active members of the book get the permission dialog instead of
			// the record screen.
			if(!DBMemberModel.getInstance(this).isActiveMember(bookId, getLoginInfo().id)){
				new PermissionDialogController(this).show();
			}else{
				Intent intent=new Intent(BaseActivity.this, BookRecordActivity.class);
				intent.putExtra("BOOK_ID", bookId);
				startActivitySlide(intent, true);
			}
		}else{
			toMainActivity();
		}
	}
	
	private void toMainActivity(){
		Intent intent=new Intent(BaseActivity.this, HomeActivity.class);
		startActivitySlide(intent, true);
	}
	
	@Override
	public void onOpenBookExpenses(AppPushManager.OpenData openData) {
		try{
			if (getLoginInfo() == null) {
				getPushNotificationBuilder().cancelAll();
			} else {
				Intent intent = new Intent(BaseActivity.this,ExpensesActivity.class);
				intent.putExtra("BOOK_ID", openData.bookUuid);
				startActivity(intent);
			}
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}

	@Override
	public void onOpenBookMembers(AppPushManager.OpenData openData) {
		try{
			if (getLoginInfo() == null) {
				getPushNotificationBuilder().cancelAll();
			} else {
				Intent intent = new Intent(BaseActivity.this, BookShareActivity.class);
				intent.putExtra("BOOK_ID", openData.bookUuid);
				startActivity(intent);
			}
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}

	@Override
	public void onOpenBookStats(AppPushManager.OpenData openData) {
		try{
			if (getLoginInfo() == null) {
				getPushNotificationBuilder().cancelAll();
			} else {
				Intent intent = new Intent(BaseActivity.this, StatisticsActivity.class);
				intent.putExtra("BOOK_ID", openData.bookUuid);
				intent.putExtra("START_TIME", DateUtils.getMonthStartMillis(0));
				intent.putExtra("END_TIME", DateUtils.getMonthEndMillis(0));
				startActivity(intent);
			}
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}

	@Override
	public void onOpenPropertyAnalysis() {
		startActivitySlide(DiscoveryPropertyAnalysisActivity.class, true);
	}

	@Override
	public void onOpenAccountNecessary() {
		startActivitySlide(AccountNecessaryActivity.class, true);
	}

	@Override
	public void onOpenCategory() {
		String bookId=getSharedPreferences().getString("BOOK_ID", "");
		if(!TextUtils.isEmpty(bookId)){
			Intent intent=new Intent(BaseActivity.this, CategoryManagerActivity.class);
			intent.putExtra("BOOK_ID", bookId);
			startActivitySlide(intent, true);
		}else{
			toMainActivity();
		}
	}
	
	@Override
	public void onOpenBudgetDetail() {
		String bookId=getSharedPreferences().getString("BOOK_ID", "");
		if(!TextUtils.isEmpty(bookId)){
			Intent intent=new Intent(BaseActivity.this, BudgetDetailActivity.class);
			intent.putExtra("BOOK_ID", bookId);
			startActivitySlide(intent, true);
		}else{
			toMainActivity();
		}
	}

	@Override
	public void onOpenTask() {
		String bookId=getSharedPreferences().getString("BOOK_ID", "");
		if(!TextUtils.isEmpty(bookId)){
			Intent intent=new Intent(BaseActivity.this, PeriodAccountActivity.class);
			intent.putExtra("BOOK_ID", bookId);
			startActivitySlide(intent, true);
		}else{
			toMainActivity();
		}
	}

	@Override
	public void onOpenVip() {
		startActivitySlide(VipMyProfileActivity.class, true);
	}
	
	@Override
	public void onOpenShareDay(AppPushManager.OpenData openData) {
		try{
		if (getLoginInfo() == null) {
			getPushNotificationBuilder().cancelAll();
			return;
		}
		Uri uri=Uri.parse(openData.url);
		// Reads the "days" query parameter of the push URL, so "...?days=100" gives 100; a missing
		// or non-numeric value throws and is logged below.
		int days=Integer.valueOf(uri.getQueryParameter("days"));
		
		// The saved document config is optional; when absent, a null entity goes to
		// getDaysTipText.
		String documentConfig=getSharedPreferences().getString("DOCUMENT_CONFIG", null);
		DocumentEntity entity=null;
		if(documentConfig!=null){
			entity=MyGson.fromJson(documentConfig, DocumentEntity.class);
		}
		// Builds the share dialog from the user's avatar, today's date in Chinese format, the day
		// count and its tip text.
		new ProShareDialog.Builder().setImageUrl(getLoginInfo().avatar230)
		.setImageLoader(getImageLoader())
		.setDate(DateUtils.formatChineseDate(new Date().getTime()))
		.setContent(days+"")
		.setDescription("已累计记账天数")
		.setTipText(PersonalInfoActivity.getDaysTipText(entity, days))
		.setShareType(1)
		.build(this).show();
		}catch (Exception e) {
			Log.v("cdw", "Exception " + e);
		}
	}
	
	@Override
	public void onOpenScore() {
		startActivitySlide(ScoreActivity.class, true);
	}
	
	public void startPointUpRequest(){
		new PointUpService(this).pointUp();
	}

	@Override
	public void onOpenHomeAccount() {
		Intent intent=new Intent(BaseActivity.this, HomeActivity.class);
		// Opens HomeActivity with extra_index 0; onOpenHome below differs only by passing 1.
		intent.putExtra("extra_index", 0);
		startActivity(intent);
	}
	
	@Override
	public void onOpenHome(){
		Intent intent=new Intent(BaseActivity.this, HomeActivity.class);
		intent.putExtra("extra_index", 1);
		startActivity(intent);
	}

	public void reportEvent(ReportEvent reportEvent){
		// Posted with no callback, so the result is not checked.
		postNetRequest(new EventReportRequest(reportEvent));
	}

	/**
	 * Reply handler for a group detail request: an error message is shown as a toast, otherwise
	 * the group data goes to syncPushData to be merged on the main thread.
	 */
	private class SyncPushDataCallbackImpl implements InternetClient.NetworkCallback {
		BaseActivity activity;

		public void handleResponse(RequestBase<GroupDetailResponse> request, GroupDetailResponse response) {
			if (response.error != null) {
				activity.toast(response.error.message);
			} else {
				activity.syncPushData(response.groupDetailData);
			}
		}

		@Override
		public void onFailed(RequestBase request) {
			// A failure is only logged; no toast is shown.
			Log.v("cdw", "GroupDetailResponse onFailed  ");
		}

		@Override
		public void onSuccess(RequestBase request, Object response) {
			handleResponse(request, (GroupDetailResponse) response);
		}
	}
}
