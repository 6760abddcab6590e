package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Fetches the invite link and QR code image of one personal book, named only by the path.
 */
@HttpMethod("GET")
public class BookInviteurlRequest extends TokenQuanZiRequest<BookInviteurlResponse> {
    @URLRequireParam("api_method")
    private String api_method;

    public BookInviteurlRequest(String bookUuid) {
        this.api_method = "personalexpensebook/" + bookUuid + "/inviteurl";
    }
}
