package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Reads back what InformationRequestPOST last saved for the user, to prefill the form.
 */
@HttpMethod("GET")
public class InformationRequestGET extends TokenQuanZiRequest<InformationResponseGET> {

    @URLRequireParam("api_method")
    private String api_method = "yfq/user/information";
}
