/*
 * A POST request whose api_method embeds the ad id, so ad 7 becomes "splash/7/play"; the id string
 * is inserted as given, and the reply is read as a CommonResponse.
 */
package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Reports that a splash ad was shown.
 */
@HttpMethod("POST")
public class SplashPlayRequest extends QuanZiRequestBase<CommonResponse> {
    @URLRequireParam("api_method")
    private String api_method;

    public SplashPlayRequest(String splashAdId) {
        this.api_method = "splash/" + splashAdId + "/play";
    }
}
