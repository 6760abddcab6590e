package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The investment (P2P) platforms a third-party account can be added for: all of them and the hot ones.
 */
@HttpMethod("GET")
public class AccountP2pRequest extends TokenQuanZiRequest<AccountP2pResponse> {
    @URLRequireParam("api_method")
    private String api_method = "account/p2p/list";
}
