/*
 * A fixed-path GET with no parameters of its own, answered by ScoreTaskResponse, which reads the
 * data array as a task list.
 */
package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The tasks that earn score.
 */
@HttpMethod("GET")
public class ScoreTaskRequest extends TokenQuanZiRequest<ScoreTaskResponse> {
    @URLRequireParam("api_method")
    private String api_method = "score/tasks";
}
