/*
 * Builds a GET whose path carries the account id, set once in the constructor: account id 42 gives
 * account/p2p/42/syncdetail, answered by AccountP2pSyncDetailResponse.
 */
package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The synced balances and funds of one third-party (P2P) account.
 */
@HttpMethod("GET")
public class AccountP2pSyncDetailRequest extends TokenQuanZiRequest<AccountP2pSyncDetailResponse> {
    @URLRequireParam("api_method")
    private String api_method;

    public AccountP2pSyncDetailRequest(String accountId) {
        this.api_method = "account/p2p/" + accountId + "/syncdetail";
    }
}
