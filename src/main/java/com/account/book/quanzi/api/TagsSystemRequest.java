/*
 * A GET request with the fixed api_method "tags/system" that carries the token header and three
 * required parameters: category, type and count, all set once in the constructor.
 */
package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The suggested tags for a category name and entry type, at most count of them.
 */
@HttpMethod("GET")
public class TagsSystemRequest extends TokenQuanZiRequest<TagsSystemResponse> {
    @URLRequireParam("api_method")
    private String api_method = "tags/system";

    @RequiredParam("category")
    private String category;

    @RequiredParam("type")
    private int type;

    @RequiredParam("count")
    private int count;

    /**
     * The values are stored as given, with no check here on a null category or a count of zero or
     * less.
     */
    public TagsSystemRequest(String category, int type, int count) {
        this.category = category;
        this.type = type;
        this.count = count;
    }
}
