/*
 * Starts the pending image upload whenever a connectivity broadcast arrives while the system
 * reports an active network.
 */
package com.account.book.quanzi.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.account.book.quanzi.dao.UploadImageDAO;
import com.account.book.quanzi.utils.MyLog;

public class MyNetWorkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); //获取系统的连接服务
        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //获取网络信息
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network. Only that null check
        // gates the upload, so any network type starts UploadImageDAO's task, and a broadcast for
        // a lost connection does nothing.
        MyLog.info("MyNetWorkReceiver","receiver");
        //判断网络是否连接
        if (info != null) {
            //上传图片
            UploadImageDAO.instance(context).startUploadTask();
        }

    }
}
