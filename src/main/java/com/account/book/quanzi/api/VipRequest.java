package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Exchanges 150 score for three months of VIP; the reply's exchangeResult tells 1 done, 2 not enough score, 3 VIP already over two years.
 */
@HttpMethod("POST")
public class VipRequest extends TokenQuanZiRequest<VipResponse> {
    @URLRequireParam("api_method")
    private String api_method = "vip/exchange";
}
