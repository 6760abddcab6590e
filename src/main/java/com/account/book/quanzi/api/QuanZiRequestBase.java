/*
 * Root of the API requests in this package: subclasses supply api_method, and this class fills the
 * other URL query values and the JSON Content-Type header. Each field is initialised when an
 * instance is created, so settings read from SettingManager reflect their values at that moment.
 */
package com.account.book.quanzi.api;

import android.net.Uri;

import com.account.book.quanzi.Setting.SettingManager;
import com.michael.corelib.internet.core.RequestBase;
import com.michael.corelib.internet.core.annotations.HttpHeaderRequiredParam;
import com.michael.corelib.internet.core.annotations.RestMethodUrl;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

@RestMethodUrl("https://api.example/${api_method}?ver=${ver}&os=${os}&ch=${ch}&dm=${dm}&deviceid=${deviceid}&app=${app}")
public abstract class QuanZiRequestBase<T> extends RequestBase<T> implements ApiConfig
{
	@URLRequireParam("os")
	private String os = "Android";

	/**
	 * Read from SettingManager and URI-encoded so the value is safe inside the query string.
	 */
	@URLRequireParam("ver")
	private String ver = Uri.encode(SettingManager.getInstance().getProperty("version"));

	@URLRequireParam("app")
	private String app = Uri.encode(SettingManager.getInstance().getProperty("app"));

	@URLRequireParam("ch")
	private String ch = Uri.encode(SettingManager.getInstance().getProperty("channel"));

	@URLRequireParam("dm")
	private String dm = Uri.encode(SettingManager.getInstance().getProperty("dm"));

	/**
	 * Read from SettingManager and inserted without Uri.encode.
	 */
	@URLRequireParam("deviceid")
	private String deviceid = SettingManager.getInstance().getProperty("deviceid");
	
	@HttpHeaderRequiredParam("Content-Type")
	protected String type = "application/json";

	/**
	 * Default body is null; every request in this package overrides it to return its JSON.
	 */
	protected String toJsonString()
	{
		return null;
	}
}
