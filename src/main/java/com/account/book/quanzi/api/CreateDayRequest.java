package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The number of days the user has been keeping accounts.
 */
@HttpMethod("GET")
public class CreateDayRequest extends TokenQuanZiRequest<CreateDayResponse> {
    @URLRequireParam("api_method")
    private String api_method = "profile/createday";
}
