/*
 * Uploads three image files for an order as a multipart POST. The constructor turns three file
 * paths into file items under the part names certFirstImg, certSecondImg and nowPhoto.
 * getRequestEntity then appends those items to the entity that the base request builds. The order
 * id is annotated as a required parameter and is also sent as a one-field JSON body by
 * getHttpEntity. The read, write and connect timeouts are set to 20 through their annotations.
 */
package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.account.book.quanzi.utils.ImageUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.michael.corelib.extend.defaultNetworkImpl.MultipartHttpEntity;
import com.michael.corelib.internet.core.NetWorkException;
import com.michael.corelib.internet.core.RequestEntity;
import com.michael.corelib.internet.core.annotations.ConnectTimeOut;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.ReadTimeOut;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.URLRequireParam;
import com.michael.corelib.internet.core.annotations.WriteTimeOut;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

@HttpMethod("POST")
public class UploadFileRequest extends TokenQuanZiRequest<UploadFileResponse> {

    /**
     * Boundary string that the constructor appends to the type value. Under the multipart format a
     * boundary must not occur inside the bytes of any uploaded file.
     */
    private static final String BOUNDARY = "-----------------------------114975832116442893661388290519";


    @URLRequireParam("api_method")
    private String api_method = "yfq/user/cert";

    @RequiredParam("orderId")
    String orderId = null;
    @ReadTimeOut(20)
    int readTimeout = 0;
    @WriteTimeOut(20)
    int writeTimeout = 0;
    @ConnectTimeOut(20)
    int connectTimeout = 0;


    RequestEntity.MultipartFileItem fileItem1 = null;
    RequestEntity.MultipartFileItem fileItem2 = null;
    RequestEntity.MultipartFileItem fileItem3 = null;

    public UploadFileRequest(String orderId,String path0,String path1,String path2) {
        // If any of the three paths is null, the constructor returns at once. orderId and all
        // three file items then stay null and type keeps its inherited value, so the request
        // carries neither an order id nor file items.
        if(path0==null || path1==null || path2==null)
            return ;
        this.orderId = orderId;
        type = "multipart/form-data" + ";boundary=" + BOUNDARY;
        // Each item takes its part name, a file name from ImageUtils, a File for the path, null
        // and a MIME type derived from the path. Creating a File does not check that the path
        // exists.
        fileItem1 = new RequestEntity.MultipartFileItem("certFirstImg", ImageUtils.getFileName(path0), new File(path0), null, MultipartHttpEntity.getMimeType(path0));

        fileItem2 = new RequestEntity.MultipartFileItem("certSecondImg", ImageUtils.getFileName(path1), new File(path1), null, MultipartHttpEntity.getMimeType(path1));

        fileItem3 = new RequestEntity.MultipartFileItem("nowPhoto", ImageUtils.getFileName(path2), new File(path2), null, MultipartHttpEntity.getMimeType(path2));

    }

    /**
     * Sends only the order id as UTF-8 JSON, for example {"orderId":"A1"}, while the images are
     * attached in getRequestEntity. If the charset were rejected, the exception is printed and
     * null is returned.
     */
    @Override
    public HttpEntity getHttpEntity() {
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return stringEntity;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Takes the entity from the base class, sets its content type to multipart/form-data without
     * the boundary suffix, and adds the three items in the order certFirstImg, certSecondImg,
     * nowPhoto.
     */
    @Override
    protected RequestEntity getRequestEntity() throws NetWorkException {
        RequestEntity requestEntity = super.getRequestEntity();
        requestEntity.setContentType("multipart/form-data");
        requestEntity.addFileItem(fileItem1);
        requestEntity.addFileItem(fileItem2);
        requestEntity.addFileItem(fileItem3);
        return requestEntity ;

    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Only orderId goes into the JSON. With a null orderId, default Gson omits the key and the
     * body is {}.
     */
    @Override
    public String toJsonString() {
        JsonObject obj = new JsonObject();
        obj.addProperty("orderId", orderId);
        return new Gson().toJson(obj);
    }

    @Override
    public String toString() {
        return "UploadFileRequest{" +
                "api_method='" + api_method + '\'' +
                ", orderId='" + orderId + '\'' +
                ", fileItem1=" + fileItem1 +
                ", fileItem2=" + fileItem2 +
                ", fileItem3=" + fileItem3 +
                '}';
    }
}
