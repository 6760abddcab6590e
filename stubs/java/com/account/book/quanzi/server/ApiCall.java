/*
 * Replacement for the app's server, written here from the app's request and response classes
 * (com.account.book.quanzi.api and the other api packages).
 */
package com.account.book.quanzi.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request as the handlers read it: the path's {name} slots, the parameters (the query, then
 * the JSON, form or multipart body over it), the files of a multipart body, the login token of the
 * "token" header and the user it belongs to. The app's requests send the query slots os, ver, ch,
 * dm, deviceid and app, and GET requests their parameters, in the query; POST requests a JSON body.
 */
public class ApiCall {

    /** A file part of a multipart body. */
    public static class FilePart {
        public String fileName;
        public String contentType;
        public byte[] data;
    }

    public final ServerState state;
    public final String method;
    public final String path;
    final HttpExchange exchange;
    final Map<String, String> pathParams = new HashMap<String, String>();
    /** Where uploaded images are kept: the folder beside the data file. */
    File uploadDir;
    private final JsonObject params = new JsonObject();
    private final Map<String, FilePart> files = new HashMap<String, FilePart>();

    ApiCall(HttpExchange exchange, ServerState state, String path) throws IOException {
        this.exchange = exchange;
        this.state = state;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = path;
        readForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).trim();
            if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                boundary = boundary.substring(1, boundary.length() - 1);
            }
            readMultipart(body, boundary);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> member : json.entrySet()) {
                        params.add(member.getKey(), member.getValue());
                    }
                } catch (JsonParseException e) {
                    // Left unread: the handler finds its parameters missing.
                } catch (IllegalStateException e) {
                    // Likewise.
                }
            } else {
                readForm(text);
            }
        }
    }

    // ---- the login

    public String token() {
        String token = exchange.getRequestHeaders().getFirst("token");
        return token == null || token.isEmpty() ? null : token;
    }

    /**
     * The user the request's token belongs to; a request without a valid token is refused with
     * 401, which the app takes as a login that is no longer valid.
     */
    public ServerState.User user() throws ApiException {
        String token = token();
        String userId = token == null ? null : state.tokens.get(token);
        ServerState.User user = userId == null ? null : state.users.get(userId);
        if (user == null) {
            throw new ApiException(ApiException.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        return user;
    }

    // ---- parameters

    public String pathParam(String name) {
        return pathParams.get(name);
    }

    /** The URL slot or parameter as text; null where it is missing or JSON null. */
    public String param(String name) {
        JsonElement value = params.get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public JsonElement json(String name) {
        return params.get(name);
    }

    /** A parameter that must be there and not blank; else the request is refused with 400. */
    public String required(String name) throws ApiException {
        String value = param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "缺少参数 " + name);
        }
        return value.trim();
    }

    public long requiredLong(String name) throws ApiException {
        String value = required(name);
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "参数 " + name + " 不是整数");
        }
    }

    public FilePart file(String name) {
        return files.get(name);
    }

    public File uploadFile(String imageId) {
        return new File(uploadDir, imageId);
    }

    // ---- replies

    /** The scheme, host and port the request reached, e.g. http://127.0.0.1:8080/. */
    public String baseUrl() {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host + "/";
    }

    /** An image URL this server holds ("image/...") made absolute; others as they are. */
    public String absolute(String url) {
        if (url == null || url.contains("://")) {
            return url;
        }
        return baseUrl() + url;
    }

    public static JsonObject ok() {
        return new JsonObject();
    }

    public static JsonObject data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    // ---- reading the request

    private void readForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.add(key, new JsonPrimitive(value));
        }
    }

    private void readMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int partEnd = next - 2;
            byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int split = indexOf(body, headEnd, partStart);
            if (split >= 0 && split < partEnd) {
                String head = new String(body, partStart, split - partStart, StandardCharsets.UTF_8);
                byte[] content = new byte[Math.max(0, partEnd - split - 4)];
                System.arraycopy(body, split + 4, content, 0, content.length);
                readPart(head, content);
            }
            start = next;
        }
    }

    private void readPart(String head, byte[] content) {
        String name = null;
        String fileName = null;
        String contentType = null;
        for (String line : head.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = headerValue(line, "name");
                fileName = headerValue(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                contentType = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        if (name == null) {
            return;
        }
        if (fileName != null) {
            FilePart part = new FilePart();
            part.fileName = fileName;
            part.contentType = contentType;
            part.data = content;
            files.put(name, part);
        } else {
            params.add(name, new JsonPrimitive(new String(content, StandardCharsets.UTF_8)));
        }
    }

    private static String headerValue(String line, String key) {
        for (String item : line.split(";")) {
            item = item.trim();
            if (item.startsWith(key + "=")) {
                String value = item.substring(key.length() + 1);
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
