package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Fetches the tip shown on top of the account page; data is null when there is none to show.
 */
@HttpMethod("GET")
public class AdvertisementTipsRequest extends TokenQuanZiRequest<AdvertisementTipsResponse> {
    @URLRequireParam("api_method")
    private String api_method = "advertisement/tips";

    public AdvertisementTipsRequest() {
    }
}
