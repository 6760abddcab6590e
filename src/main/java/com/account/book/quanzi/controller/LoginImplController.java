/*
 * Sends a login request through InternetClient and turns the result into local state plus a
 * callback to the caller. login stores the callback, and the inner listener handles the reply. On
 * data, it saves the login info and token, clears revision records, marks the user logged in,
 * resets the book database, reinitialises data and records an analytics event. It then either
 * opens the personal-info page for newly registered users, or clears accounts and calls
 * onLoggedIn. Error responses go to onError and network failures go to onNetworkFailed. The
 * callback lives in a shared field, so a later login call replaces the listener that an earlier
 * pending request reports to.
 */
package com.account.book.quanzi.controller;

import android.content.Context;
import android.content.Intent;

import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.activity.CompletePersonalMesActivity;
import com.account.book.quanzi.api.LoginResponse;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.dao.AccountDataRevisionDAO;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.utils.LoginedSharedPreferencesUtils;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

/**
 * 该类主要处理登陆回调的封装代码
 * <p/>
 */

public class LoginImplController {

    private Context context;
    /**
     * Set by login, not by the constructor, so it may be null; every use in the listener checks
     * for that.
     */
    private LoginCallBack callBack;//登陆回调接口
    /**
     * Forwarded unchanged to CompletePersonalMesActivity as the IS_TOURIST extra.
     */
    private boolean tourist;//该属性判断进入完善个人信息页面时用户身份
    private String accountType;//用于在登陆回调中统计用户通过哪种账号登陆成功

    public LoginImplController(Context context, boolean tourist, String accountType) {
        this.context = context;
        this.tourist = tourist;
        this.accountType = accountType;
    }


    /**
     * 执行登陆请求
     *
     * @param context context
     * @param request 登陆请求
     * @param callBack 登陆结果回调
     */

    public void login(Context context , RequestBase request, LoginCallBack callBack) {
        // Stored in the outer field rather than handed to the listener, so results of any request
        // still pending go to the callback from the most recent login call.
        this.callBack = callBack;
        InternetClient client = InternetClient.getInstance(context);
        client.sendRequest(request, new LoginCallbackImpl());
    }


    /**
     * 请求结果回调监听
     */
    private class LoginCallbackImpl implements InternetClient.NetworkCallback {
        @Override
        public void onSuccess(RequestBase request, Object result) {
            // The cast requires the request's result to be a LoginResponse; any other type throws
            // ClassCastException here.
            handleResponse(request, (LoginResponse) result);
        }

        @Override
        public void onFailed(RequestBase request) {
            if (callBack != null) {
                callBack.onNetworkFailed();
            }
        }

        public void handleResponse(RequestBase request, LoginResponse response) {
            if (response != null && response.data != null) {
                //请求成功
                LoginInfoDAO.LoginInfo loginInfo = response.data;
                // Copies mobile into mobileStr before writing, so the saved record carries the
                // number in both fields.
                loginInfo.mobileStr = loginInfo.mobile;
                LoginInfoDAO infoDAO = new LoginInfoDAO(context);
                //更新登陆信息
                infoDAO.writeLoginInfo(loginInfo);
                SettingManager.getInstance().setProperty("token", loginInfo.token);
                //清空云更新的记录
                AccountDataRevisionDAO revisionDAO = new AccountDataRevisionDAO(context);
                revisionDAO.clear();
                //用户已登陆，重置账本数据
                BookDBHelper helper = BookDBHelper.getInstance(context);
                // The logged-in flag is set before the database reset, and getInstance is called
                // again after it.
                LoginedSharedPreferencesUtils.getInstance(context).setLogin(true);
                helper.resetDatabase();
                BookDBHelper.getInstance(context);
                DataDAO dataDAO = new DataDAO(context);
                // init runs only after resetDatabase, so it works against the reset database.
                dataDAO.init();
                ZhugeApiManager.zhugeTrack(context, "210_公共_登录_成功", "账号类型", accountType);
                // Newly registered users never get onLoggedIn; the flow continues in
                // CompletePersonalMesActivity instead.
                if (loginInfo.register) {
                    //新注册用户进入完善个人信息页面
                    dataDAO.clearAccountCache();
                    Intent intent = new Intent(context, CompletePersonalMesActivity.class);
                    intent.putExtra("IS_TOURIST", tourist);
                    context.startActivity(intent);
                } else {
                    dataDAO.clearAccounts();
                    if (callBack != null) {
                        callBack.onLoggedIn();
                    }
                }
            } else {
                // When the response is null, or has neither data nor error, no callback method is
                // called at all.
                if (callBack != null && response != null && response.error != null) {
                    callBack.onError(response.error.message);
                }
            }
        }
    }

    /**
     * 登陆结果回调
     */
    public interface LoginCallBack {
        /**
         * 登陆成功
         */
        void onLoggedIn();

        /**
         * 登陆失败
         *
         * @param error 错误信息
         */
        void onError(String error);

        /**
         * 网络请求失败
         */
        void onNetworkFailed();
    }
}
