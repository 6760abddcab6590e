/*
 * Connects the push SDK to the app: it turns push on, registers the device's client id with the
 * server, and turns incoming push payloads into navigation callbacks. The constructor registers
 * the instance with PushMessageDAO, whose intents arrive in onReceive. A client-id action leads to
 * bindClientId, while a payload action parses JSON into PushData and hands its url to dispatchUrl.
 * dispatchUrl finds the matching pattern in PushConfig.urlPatterns, builds OpenData from the query
 * string, and posts a message to a main-thread handler; the message's what is the pattern index,
 * and the handler calls the weakly held listener. The bindOver flag is set when a bind is sent and
 * cleared when it fails, which keeps ensurePushBound from binding twice.
 */
package com.account.book.quanzi.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.account.book.quanzi.Config.PushConfig;
import com.account.book.quanzi.api.EventReportRequest;
import com.account.book.quanzi.api.PushBindRequest;
import com.account.book.quanzi.api.PushBindResponse;
import com.account.book.quanzi.dao.PushMessageDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.entity.eventReport.OpenAppByPushEvent;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.igexin.sdk.PushManager;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class AppPushManager implements PushMessageDAO.OnPushMessageDAOListener, InternetClient.NetworkCallback {
    private final String logTag="AppPushManager";
    private PushManager pushManager=null;
    private Context context=null;
    /**
     * Client id last received or read from the SDK. While it is empty, ensurePushBound asks the
     * SDK again and onReceive accepts a new id from the client-id action.
     */
    private String clientId=null;
    private Gson gson=new Gson();

    /**
     * The last bind request sent. onFailed and onBindResponse compare against it by identity, so
     * results of other requests leave bindOver alone.
     */
    private PushBindRequest bindRequest=null;
    /**
     * True from the moment a bind is sent until it fails or gets an error response, so a bind
     * still in flight counts as done and is not resent.
     */
    private AtomicBoolean bindOver=new AtomicBoolean(false);
    /**
     * Held weakly so this manager doesn't keep the listener alive; once the listener is collected,
     * dispatched messages are dropped.
     */
    private WeakReference<OnAppPushListener> listenerRef=null;
    /**
     * Written by parseOpenData and read by dispatchUrl right after. Each parse creates a new
     * object, so a queued message keeps its own data even if another push arrives.
     */
    private OpenData openData=null;
    /**
     * Index of the last pattern that matched, or -1 when none matched.
     */
    private int matchedIndex=-1;

    /**
     * Runs on the main looper, so listener callbacks happen on the main thread whatever thread
     * called dispatchUrl. msg.what is the index of the matched pattern in PushConfig.urlPatterns,
     * so the cases must follow that array's order.
     */
    private Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void dispatchMessage(Message msg){
            OpenData openData = (OpenData) msg.obj;

            if(listenerRef!=null){
                OnAppPushListener listener=listenerRef.get();
                if(listener!=null){
                    switch (msg.what) {
                        case 0:
                            listener.onOpenHttp(openData);
                            break;
                        case 1:
                        // Patterns at index 1 and 2 both open an expense.
                        case 2:
                            listener.onOpenExpense(openData);
                            break;
                        case 3:
                            listener.onOpenGroup(openData);
                            break;
                        case 4:
                            listener.onOpenBook(openData);
                            break;
                        case 5:
                            listener.onOpenGroupStats(openData);
                            break;
                        case 6:
                            listener.onOpenBookStats(openData);
                            break;
                        case 7:
                            listener.onOpenGroupExpenses(openData);
                            break;
                        case 8:
                            listener.onOpenBookExpenses(openData);
                            break;
                        case 9:
                            listener.onOpenBookExpense(openData);
                            break;
                        case 10:
                            listener.onOpenBookMembers(openData);
                            break;
                        case 11:
                            listener.onOpenGroupMembers(openData);
                            break;
                        case 12:
                            listener.onOpenPromotions(openData);
                            break;
                        case 13:
                            // Cases 13 to 28 and 30 to 32 call listener methods that take no
                            // OpenData.
                            listener.onOpenAvatar();
                            break;
                        case 14:
                            listener.onOpenBindWeixin();
                            break;
                        case 15:
                            listener.onOpenBindPhone();
                            break;
                        case 16:
                            listener.onOpenCategory();
                            break;
                        case 17:
                            listener.onOpenNotification();
                            break;
                        case 18:
                            listener.onOpenTask();
                            break;
                        case 19:
                            listener.onOpenInvite();
                            break;
                        case 20:
                            listener.onSettingShare();
                            break;
                        case 21:
                            listener.onOpenAddExpense();
                            break;
                        case 22:
                            listener.onOpenDays();
                            break;
                        case 23:
                            listener.onOpenLoan();
                            break;
                        case 24:
                            listener.onOpenDetailSetting();
                            break;
                        case 25:
                            listener.onOpenAccountNecessary();
                            break;
                        case 26:
                            listener.onOpenScore();
                            break;
                        case 27:
                            listener.onOpenVip();
                            break;
                        case 28:
                            listener.onOpenPropertyAnalysis();
                            break;
                        case 29:
                            listener.onOpenShareDay(openData);
                            break;
                        case 30:
                            listener.onOpenHome();
                            break;
                        case 31:
                            listener.onOpenHomeAccount();
                            break;
                        case 32:
                            listener.onOpenBudgetDetail();
                            break;
                    }
                }
            }

        }
    };
    private DataDAO dataDao;


    private String getClientId(Bundle bundle) {
        return bundle.getString("clientid");
    }

    private InternetClient getInternetClient() {
        return InternetClient.getInstance(context);
    }

    /**
     * bindOver is set before sending so a second ensurePushBound during the request doesn't bind
     * again. The request type is 0 when notifications are disabled and 1 when enabled, and this
     * instance receives the result.
     */
    private void bindClientId(String clientId){
        bindOver.set(true);
        this.clientId=clientId;
        bindRequest=new PushBindRequest(this.clientId);
        bindRequest.setType(!NotificationsUtils.isNotificationEnabled(context)?0:1);
        sendRequest(bindRequest, this);

        log("bindClientId id = " + clientId);
    }

    private void log(String msg){
        Log.v("cdw", "msg = " + msg);
    }

    /**
     * Keeps only the application context, so no activity is held. Registering as the
     * PushMessageDAO listener is what routes push intents to onReceive.
     */
    public AppPushManager(Context ctx){
        pushManager=PushManager.getInstance();
        context = ctx.getApplicationContext();

        PushMessageDAO.getInstance().setOnPushMessageDAOListener(this);
        dataDao = new DataDAO(context);
    }

    /**
     * 开启推送，并在尚未绑定时绑定 clientId
     */
    public void ensurePushBound(){
        // Push is off: start the SDK and wait for the client id to come back through onReceive.
        if(!pushManager.isPushTurnedOn(context)){
            log("turnOnPush");
            pushManager.initialize(context);
            pushManager.turnOnPush(context);
        }else if(TextUtils.isEmpty(clientId)){
            clientId=pushManager.getClientid(context);
            log("rebind mClientId = " + clientId);
            if(TextUtils.isEmpty(clientId)){
                log("rebind mPushManager.initialize ");
                pushManager.initialize(context);
                pushManager.turnOnPush(context);
            }
        }
        log("mIsBindOver.get = " + bindOver.get());
        // Binds only when no bind is done or in flight and an id is known. For example, after a
        // failed bind has cleared bindOver, the next call sends the bind again.
        if(!bindOver.get()&&!TextUtils.isEmpty(clientId)){
            log("call bind ClientId = " + clientId);
            bindClientId(clientId);
        }
    }
    /**
     * A null listener is ignored, so an earlier one stays registered.
     */
    public void setListener(OnAppPushListener listener){
        if(listener!=null){
            listenerRef=new WeakReference<OnAppPushListener>(listener);
        }
    }

    @Override
    public void onReceive(Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // If the intent carries no extras, bundle is null and the exception is logged by the
            // catch below.
            switch (bundle.getInt("action")) {
                case 10002:// 链接成功后取得clientid
                    log("GET_CLIENTID");
                    // An id arriving while one is already held is ignored.
                    if (TextUtils.isEmpty(clientId)) {
                        String id = getClientId(bundle);
                        if (!TextUtils.isEmpty(id)) {
                            bindClientId(id);
                        }
                    }
                    break;

                case 10001:// 收到消息，发来的数据

                    // Starts the launcher activity in a new task when the app's process isn't
                    // running, since the context here is not an activity.
                    if (!SysUtils.isProcessRunning(context, context.getPackageName())) {
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launchIntent);
                    }

                    byte[] payload = bundle.getByteArray("payload");
                    if (payload != null) {
                        String dataStr = new String(payload);
                        log("dataStr:" + dataStr);
                        // The payload is JSON with url, teid and puid keys. A malformed payload
                        // throws and is logged by the catch below, before any dispatch.
                        PushData data = gson.fromJson(dataStr, PushData.class);
                        dispatchUrl(data.url);
                        //zhuge埋点
                        ZhugeApiManager.zhugeTrack(context, "210_公共_push" ,"模板ID", "" + data.teamEntityId);
                        //打开推送信息埋点
                        OpenAppByPushEvent openAppByPushEvent = new OpenAppByPushEvent(data.pushUid, data.teamEntityId);
                        // Sent with a null callback, so its result never reaches onSuccess or
                        // onFailed.
                        sendRequest(new EventReportRequest(openAppByPushEvent), null);


                    }
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            Log.e(logTag, "onReceive", e);
        }
    }
    @Override
    public void onSuccess(RequestBase request, Object response) {
        // The cast assumes every request sent with this instance as callback answers with a
        // PushBindResponse, as the bind request does.
        onBindResponse(request,(PushBindResponse)response);
    }

    @Override
    public void onFailed(RequestBase base){
        // Only a failure of the current bind request clears bindOver, so a later ensurePushBound
        // retries it.
        if(base==bindRequest){
            bindOver.set(false);
            log("bind onFailed");
        }
    }

    /**
     * A response without error confirms the bind; a response with an error clears bindOver so that
     * the next ensurePushBound sends the bind again.
     */
    public void onBindResponse(RequestBase base, PushBindResponse response){
        if(response.error==null){
            if(base==bindRequest){
                bindOver.set(true);
                log("onSuccess bindover");
            }
        }else if(base==bindRequest){
            bindOver.set(false);
            log("bind response error");
        }
    }

    /**
     * Sends through the shared InternetClient; with a null callback the result is not reported
     * back.
     */
    public final void sendRequest(RequestBase base, InternetClient.NetworkCallback callback) {
        this.getInternetClient().sendRequest(base, callback);
    }


    public void dispatchUrl(String url) {
        try {
            matchedIndex=-1;
            // The loop doesn't stop at the first match, so when several patterns match, the
            // highest index wins. For example, if patterns 3 and 7 both match, the listener gets
            // onOpenGroupExpenses.
            for(int i=0;i<PushConfig.urlPatterns.length;++i){
                if(url.matches(PushConfig.urlPatterns[i].trim())){
                    matchedIndex=i;
                }
            }
            // matchedIndex stays -1 when no pattern matched, and then the app is simply launched.
            if(matchedIndex<PushConfig.urlPatterns.length&&matchedIndex>-1){
                parseOpenData(url);
                Message msg = Message.obtain();
                msg.what = matchedIndex;
                msg.obj=openData;
                // A zero delay still queues the message, so the listener runs on a later pass of
                // the main looper, not inside this call.
                handler.sendMessageDelayed(msg, 0);
            } else {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }catch (Exception e){
            // Any exception here is logged and nothing is dispatched. That includes a null url,
            // and a parse failure from parseOpenData.
            log("Exception:"+e);
        }
    }

    /**
     * 解析 url 中的参数，生成 OpenData
     * @param url
     */
    public void parseOpenData(String url) {
        String expenseId = null;
        String groupId = null;
        String bookUuid = null;
        String expenseUuid = null;
        int sharedays =0;
        // URI.create throws on a url that isn't a valid URI. Names are matched ignoring case, and
        // a repeated name keeps its last value: "?groupId=5&groupid=9" gives groupId "9".
        List<NameValuePair> params = URLEncodedUtils.parse(URI.create(url), "utf-8");
        for (NameValuePair param : params) {
            if ("expenseid".compareToIgnoreCase(param.getName()) == 0) {
                expenseId = param.getValue();
            }
            if ("groupid".compareToIgnoreCase(param.getName()) == 0) {
                try {
                    groupId =param.getValue();
                }catch (Exception e){}
            }
            if ("bookuuid".compareToIgnoreCase(param.getName()) == 0) {
                try {
                    bookUuid = param.getValue();
                }catch (Exception e){}
            }
            if ("expenseuuid".compareToIgnoreCase(param.getName()) == 0) {
                try {
                    expenseUuid = param.getValue();
                }catch (Exception e){}
            }
            if ("sharedays".compareToIgnoreCase(param.getName()) == 0) {
                // Integer.valueOf throws NumberFormatException on a non-numeric value, which ends
                // the parse before openData is replaced.
                sharedays = Integer.valueOf(param.getValue());
            }
        }
        // Parameters the url lacks stay null in the new OpenData.
        openData=new OpenData();
        openData.url=url;
        openData.expenseId=expenseId;
        openData.groupId=groupId;
        openData.bookUuid=bookUuid;
        openData.expenseUuid=expenseUuid;

        MyLog.verbose(logTag,url);
    }


    /**
     * Query values taken from a push url and handed to the listener; each field is null when the
     * url lacks that parameter.
     */
    public static class OpenData{
        public String url;
        public String expenseId;
        public String groupId;
        public String bookUuid;
        public String expenseUuid;
    }
    /**
     * Gson target for the payload JSON; a missing teid or puid stays 0.
     */
    public static class PushData{
        @SerializedName("url")
        public String url;
        @SerializedName("teid")
        public int teamEntityId;

        @SerializedName("puid")
        public int pushUid;
    }
    /**
     * Gson mapping for the JSON keys alert, sound and badge.
     */
    public static class AlertData{
        @SerializedName("alert")
        public String alertText;
        @SerializedName("sound")
        public String soundName;
        @SerializedName("badge")
        public String badgeText;

        @Override
        public String toString() {
            return "AlertData{" +
                    "alert='" + alertText + '\'' +
                    ", sound='" + soundName + '\'' +
                    ", badge='" + badgeText + '\'' +
                    '}';
        }
    }

    /**
     * Gets one callback per matched url pattern, always on the main thread. Methods that take
     * OpenData receive the parsed query values.
     */
    public interface OnAppPushListener{
        public void onOpenHttp(OpenData openData);
        public void onOpenExpense(OpenData openData);
        public void onOpenGroup(OpenData openData);
        public void onOpenBook(OpenData openData);
        public void onOpenGroupStats(OpenData openData);
        public void onOpenBookStats(OpenData openData);
        public void onOpenGroupExpenses(OpenData openData);
        public void onOpenBookExpenses(OpenData openData);
        public void onOpenBookExpense(OpenData openData);
        public void onOpenBookMembers(OpenData openData);
        public void onOpenGroupMembers(OpenData openData);

        public void onOpenPromotions(OpenData openData);
        public void onOpenAvatar();
        public void onOpenBindWeixin();
        public void onOpenBindPhone();
        public void onOpenCategory();
        public void onOpenNotification();
        public void onOpenTask();
        public void onOpenInvite();
        public void onSettingShare();
        public void onOpenAddExpense();
        public void onOpenDays();
        public void onOpenLoan();
        public void onOpenDetailSetting();
        public void onOpenAccountNecessary();
        public void onOpenScore();
        public void onOpenVip();
        void onOpenPropertyAnalysis();
        void onOpenShareDay(OpenData openData);
        void onOpenHome();
        void onOpenHomeAccount();
        void onOpenBudgetDetail();

    }

}
