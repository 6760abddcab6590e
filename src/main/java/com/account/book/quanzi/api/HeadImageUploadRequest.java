package com.account.book.quanzi.api;

import com.account.book.quanzi.utils.ImageUtils;
import com.michael.corelib.extend.defaultNetworkImpl.MultipartHttpEntity;
import com.michael.corelib.internet.core.NetWorkException;
import com.michael.corelib.internet.core.RequestEntity;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

import java.io.File;

/**
 * Uploads a cropped photo as the user's avatar, in the part "file" of a multipart POST, the same
 * call UpdateHeadActivity makes through HttpBuilder. The reply carries the avatar's URL.
 */
@HttpMethod("POST")
public class HeadImageUploadRequest extends TokenQuanZiRequest<HeadImageUploadResponse> {
    @URLRequireParam("api_method")
    private String api_method = "profile/avatar/upload";

    private RequestEntity.MultipartFileItem fileItem;

    public HeadImageUploadRequest(String path) {
        fileItem = new RequestEntity.MultipartFileItem("file", ImageUtils.getFileName(path), new File(path), null, MultipartHttpEntity.getMimeType(path));
    }

    @Override
    protected RequestEntity getRequestEntity() throws NetWorkException {
        RequestEntity requestEntity = super.getRequestEntity();
        requestEntity.setContentType("multipart/form-data");
        requestEntity.addFileItem(fileItem);
        return requestEntity;
    }
}
