package com.account.book.quanzi;

import android.app.Application;
import android.os.Build;

import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.network.HttpUtil;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.utils.ChannelUtils;
import com.michael.corelib.coreutils.Environment;
import com.michael.corelib.internet.HostSetting;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Sets up what every screen expects to be ready: the settings QuanZiRequestBase sends with each
 * request, the Retrofit service HttpBuilder calls, the image loader and the personal database.
 */
public class QuanZiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SettingManager settings = SettingManager.getInstance();
        settings.setProperty(SettingManager.KEY_VERSION, Environment.getVersionName(this));
        settings.setProperty(SettingManager.APP, getPackageName());
        settings.setProperty(SettingManager.KEY_CHANNEL, ChannelUtils.getChannel(this));
        settings.setProperty(SettingManager.KEY_DM, Build.MODEL);
        // Kept once written, so the device keeps one id.
        settings.setProperty(SettingManager.KEY_DEVICE_ID, UUID.randomUUID().toString());
        new HttpUtil.SingletonBuilder(this).setBaseUrl("https://api.example/").build();
        // Each image URL goes through the same host setting as HttpUtil, so the *.example hosts
        // reach the server that setting points at.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    public InputStream getStream(String imageUri, Object extra) throws IOException {
                        return super.getStream(HostSetting.resolve(imageUri), extra);
                    }
                }).build());
        BookDBHelper.getInstance(this);
    }
}
