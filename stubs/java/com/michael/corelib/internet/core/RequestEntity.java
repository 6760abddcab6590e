/*
 * Replacement for the app's HTTP library com.michael.corelib (written here, from its callers).
 */
package com.michael.corelib.internet.core;

import org.apache.http.HttpEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What one request sends: URL, verb, headers, parameters, the body the request supplies, the files
 * of a multipart body and the time-outs. RequestBase.getRequestEntity builds it from the request's
 * annotations; a request may add to it. A content type of multipart/form-data sends the
 * parameters and the files as parts of one multipart body.
 */
public class RequestEntity {

    /**
     * One file part of a multipart body: the part's name, the file name sent with it, its content
     * (the file, or the bytes where there is no file) and its MIME type.
     */
    public static class MultipartFileItem {
        private final String name;
        private final String fileName;
        private final File file;
        private final byte[] data;
        private final String contentType;

        public MultipartFileItem(String name, String fileName, File file, byte[] data,
                String contentType) {
            this.name = name;
            this.fileName = fileName;
            this.file = file;
            this.data = data;
            this.contentType = contentType;
        }

        public String getName() {
            return name;
        }

        public String getFileName() {
            return fileName;
        }

        public File getFile() {
            return file;
        }

        public byte[] getData() {
            return data;
        }

        public String getContentType() {
            return contentType;
        }
    }

    private String url;
    private String method;
    private String contentType;
    private HttpEntity httpEntity;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final List<MultipartFileItem> fileItems = new ArrayList<MultipartFileItem>();
    // Seconds; 0 keeps the client's default.
    private int connectTimeout;
    private int readTimeout;
    private int writeTimeout;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void addFileItem(MultipartFileItem item) {
        fileItems.add(item);
    }

    String getContentType() {
        return contentType;
    }

    String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    String getMethod() {
        return method;
    }

    void setMethod(String method) {
        this.method = method;
    }

    HttpEntity getHttpEntity() {
        return httpEntity;
    }

    void setHttpEntity(HttpEntity httpEntity) {
        this.httpEntity = httpEntity;
    }

    Map<String, String> getParams() {
        return params;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    List<MultipartFileItem> getFileItems() {
        return fileItems;
    }

    int getConnectTimeout() {
        return connectTimeout;
    }

    void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    int getReadTimeout() {
        return readTimeout;
    }

    void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    int getWriteTimeout() {
        return writeTimeout;
    }

    void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }
}
