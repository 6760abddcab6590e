package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The consecutive bookkeeping days and the score they earn.
 */
@HttpMethod("GET")
public class ScoreDaysRequest extends TokenQuanZiRequest<ScoreDaysResponse> {
    @URLRequireParam("api_method")
    private String api_method = "score/days";
}
