/*
 * Describes the GET call that fetches the latest app version details. The query string comes from
 * a URL template whose placeholders match the URLRequireParam names.
 */
package com.account.book.quanzi.api;

import android.net.Uri;

import com.account.book.quanzi.Setting.SettingManager;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.RestMethodUrl;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Description:获取app最新版本信息
 */
@RestMethodUrl("https://api.example/${api_method}?ver=${ver}&os=${os}&ch=${ch}&dm=${dm}&deviceid=${deviceid}&channel=${channel}&version=${version}&app=${app}")
@HttpMethod("GET")
public class VersionRequest extends QuanZiRequestBase<VersionResponse> {
    @URLRequireParam("api_method")
    private String api_method = "version";

    /**
     * Read from SettingManager and URL-encoded once, when the request object is built, so a later
     * change to the stored property does not reach an existing request.
     */
    @URLRequireParam("version")
    public  String version = Uri.encode(SettingManager
            .getInstance().getProperty("version"));


    @URLRequireParam("channel")
    public String channel;


    public VersionRequest(String channel,String deviceid) {
        this.channel = channel;
    }

}
