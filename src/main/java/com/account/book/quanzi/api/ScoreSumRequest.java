/*
 * A fixed-path GET with no parameters of its own, answered by ScoreSumResponse, which holds the
 * total under data.
 */
package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The user's total score.
 */
@HttpMethod("GET")
public class ScoreSumRequest extends TokenQuanZiRequest<ScoreSumResponse> {
    @URLRequireParam("api_method")
    private String api_method = "score/sum";
}
