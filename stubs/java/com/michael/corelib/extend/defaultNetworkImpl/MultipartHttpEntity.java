/*
 * Replacement for the app's HTTP library com.michael.corelib (written here, from its callers).
 */
package com.michael.corelib.extend.defaultNetworkImpl;

import com.michael.corelib.internet.core.RequestEntity;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * A multipart/form-data body: each parameter as a text part, then each file item as a file part,
 * separated by the given boundary.
 */
public class MultipartHttpEntity extends AbstractHttpEntity {

    private static final String CRLF = "\r\n";

    private final String boundary;
    private final Map<String, String> params;
    private final List<RequestEntity.MultipartFileItem> fileItems;

    public MultipartHttpEntity(String boundary, Map<String, String> params,
            List<RequestEntity.MultipartFileItem> fileItems) {
        this.boundary = boundary;
        this.params = params;
        this.fileItems = fileItems;
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    /**
     * The MIME type its extension gives a file path, application/octet-stream where it gives none.
     */
    public static String getMimeType(String path) {
        String type = path == null ? null : URLConnection.guessContentTypeFromName(path);
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (Map.Entry<String, String> param : params.entrySet()) {
            write(out, "--" + boundary + CRLF
                    + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + CRLF
                    + "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF);
            write(out, param.getValue());
            write(out, CRLF);
        }
        for (RequestEntity.MultipartFileItem item : fileItems) {
            String type = item.getContentType() != null ? item.getContentType() : "application/octet-stream";
            write(out, "--" + boundary + CRLF
                    + "Content-Disposition: form-data; name=\"" + item.getName() + "\"; filename=\""
                    + item.getFileName() + "\"" + CRLF
                    + "Content-Type: " + type + CRLF + CRLF);
            if (item.getFile() != null) {
                InputStream in = new FileInputStream(item.getFile());
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else if (item.getData() != null) {
                out.write(item.getData());
            }
            write(out, CRLF);
        }
        write(out, "--" + boundary + "--" + CRLF);
        out.flush();
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public long getContentLength() {
        return -1;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
