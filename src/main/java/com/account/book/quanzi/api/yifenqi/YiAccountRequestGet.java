package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Reads back the account details YiAccountRequestPost last saved for the user.
 */
@HttpMethod("GET")
public class YiAccountRequestGet extends TokenQuanZiRequest<YiAccountResponseGet> {

    @URLRequireParam("api_method")
    private String api_method = "yfq/user/account";
}
