/*
 * A fixed-path GET with no parameters of its own, built on TokenQuanZiRequest and answered by
 * AvatarListResponse.
 */
package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The preset avatars, grouped by category.
 */
@HttpMethod("GET")
public class AvatarRequest extends TokenQuanZiRequest<AvatarListResponse> {
    @URLRequireParam("api_method")
    private String api_method = "profile/avatar/list";
}
