package com.account.book.quanzi.api;

import com.account.book.quanzi.utils.ImageUtils;
import com.michael.corelib.extend.defaultNetworkImpl.MultipartHttpEntity;
import com.michael.corelib.internet.core.NetWorkException;
import com.michael.corelib.internet.core.RequestEntity;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

import java.io.File;

/**
 * Uploads the photo of an entry in one multipart POST: the uuid the entry knows the photo by, and
 * the image as the part "file". The photo is then served as image/{uuid}.
 */
@HttpMethod("POST")
public class ImageUploadRequest extends TokenQuanZiRequest<ImageUploadResponse> {
    @URLRequireParam("api_method")
    private String api_method = "image/upload";

    @RequiredParam("uuid")
    private String uuid;

    private RequestEntity.MultipartFileItem fileItem;

    public ImageUploadRequest(String uuid, String path) {
        this.uuid = uuid;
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
