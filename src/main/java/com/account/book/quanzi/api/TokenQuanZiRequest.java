package com.account.book.quanzi.api;

import com.account.book.quanzi.Setting.SettingManager;
import com.michael.corelib.internet.core.annotations.HttpHeaderRequiredParam;

/**
 * A request made for the logged-in user: the token saved at login is sent in the "token" header.
 */
public abstract class TokenQuanZiRequest<T> extends QuanZiRequestBase<T>
{
	/**
	 * Read when the request is constructed. Before any login it is null, and no header is sent.
	 */
	@HttpHeaderRequiredParam("token")
	protected String token = SettingManager.getInstance().getProperty(SettingManager.KEY_TOKEN);
}
