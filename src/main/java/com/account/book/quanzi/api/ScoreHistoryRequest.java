/*
 * A fixed-path GET with no parameters of its own, answered by ScoreHistoryResponse, which reads
 * the data array as a list.
 */
package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The user's score records.
 */
@HttpMethod("GET")
public class ScoreHistoryRequest extends TokenQuanZiRequest<ScoreHistoryResponse> {
    @URLRequireParam("api_method")
    private String api_method = "score/history";
}
