package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Tells the server the user closed a tip. The tip is named only by the path; there is no body.
 */
@HttpMethod("POST")
public class AdvertisementTipsCloseRequest extends TokenQuanZiRequest<QuanZiResponseBase> {
    @URLRequireParam("api_method")
    private String api_method;

    public AdvertisementTipsCloseRequest(String id) {
        this.api_method = "advertisement/tips/" + id + "/close";
    }
}
