/*
 * Replacement for the app's server, written here from the app's request and response classes
 * (com.account.book.quanzi.api and the other api packages).
 *
 * Start it on its own:
 *   java -cp target/classes:$(cat cp.txt) com.account.book.quanzi.server.QuanZiServer --port 8080 --data server-data.json
 * or inside a JVM with QuanZiServer.start(port, dataFile) (port 0 takes any free port) and stop().
 * It listens on 127.0.0.1. Point the app at it with the host setting of com.michael.corelib
 * (system property corelib.server, e.g. http://127.0.0.1:8080/): https://api.example/login?...
 * then reaches it as /login?...
 */
package com.account.book.quanzi.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers the app's requests from the state that earlier requests left (ServerState), saved to
 * the data file after each request that is not a GET. Each endpoint is one line of ROUTES:
 * "VERB path" with {name} for a path segment the handler reads with ApiCall.pathParam.
 */
public class QuanZiServer {

    /** Handles one request: the reply's JSON, or null where it has sent a reply of its own. */
    public interface Handler {
        JsonObject handle(ApiCall call) throws ApiException, IOException;
    }

    static final Map<String, Handler> ROUTES = new LinkedHashMap<String, Handler>();

    static {
        // Logging in and the account (AccountApi).
        ROUTES.put("POST login/mobile/sendcode", AccountApi::sendLoginCode);
        ROUTES.put("POST profile/bind/mobile/sendcode", AccountApi::sendBindCode);
        ROUTES.put("POST login", AccountApi::login);
        ROUTES.put("POST login/weixin", AccountApi::loginWeixin);
        ROUTES.put("POST login/tourist", AccountApi::loginTourist);
        ROUTES.put("POST tourist/bind/mobile", AccountApi::touristBindMobile);
        ROUTES.put("POST tourist/bind/weixin", AccountApi::touristBindWeixin);
        ROUTES.put("POST logout", AccountApi::logout);
        ROUTES.put("POST account/merge", AccountApi::merge);
        ROUTES.put("GET profile", AccountApi::profile);
        ROUTES.put("POST profile/setname", AccountApi::setName);
        ROUTES.put("POST profile/setgender", AccountApi::setGender);
        ROUTES.put("POST profile/setbirthday", AccountApi::setBirthday);
        ROUTES.put("POST profile/setcareer", AccountApi::setCareer);
        ROUTES.put("GET profile/career/list", AccountApi::careerList);
        ROUTES.put("POST profile/update", AccountApi::update);
        ROUTES.put("POST profile/bind/mobileV2", AccountApi::bindMobile);
        ROUTES.put("POST profile/bind/weixinV2", AccountApi::bindWeixin);
        ROUTES.put("POST profile/unbind/mobile", AccountApi::unbindMobile);
        ROUTES.put("POST profile/unbind/weixin", AccountApi::unbindWeixin);
        ROUTES.put("GET profile/avatar/list", AccountApi::avatarList);
        ROUTES.put("POST profile/avatar/upload", AccountApi::avatarUpload);
        ROUTES.put("GET image/{id}", AccountApi::image);
        ROUTES.put("GET qrcode", AccountApi::qrcode);
        // What the app sends as it starts (StartupApi).
        ROUTES.put("POST startup", StartupApi::startup);
        ROUTES.put("GET splashs", StartupApi::splashs);
        ROUTES.put("POST splash/{id}/play", StartupApi::splashPlay);
        ROUTES.put("POST splash/{id}/click", StartupApi::splashClick);
        ROUTES.put("GET profile/createday", StartupApi::createDay);
        ROUTES.put("GET config/buttons", StartupApi::buttons);
        ROUTES.put("GET version", StartupApi::version);
        ROUTES.put("POST push/getui/bind", StartupApi::pushBind);
        ROUTES.put("POST log/v2", StartupApi::log);
        ROUTES.put("POST share/log", StartupApi::shareLog);
        ROUTES.put("POST document/synch", StartupApi::documentSynch);
        ROUTES.put("GET documents", StartupApi::documents);
        ROUTES.put("GET contactus/activitylinks", StartupApi::activityLinks);
        // The group books (GroupApi).
        GroupApi.register(ROUTES);
        // The instalment loan (YifenqiApi).
        YifenqiApi.register(ROUTES);
        // The personal books' sync and download (PersonalApi), score, VIP and discovery (DiscoveryApi).
        PersonalApi.register(ROUTES);
        DiscoveryApi.register(ROUTES);
    }

    private static QuanZiServer sServer;

    private final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /** Replies leave out null members, as the app's own Gson writes them. */
    private final Gson replyGson = new GsonBuilder().disableHtmlEscaping().create();
    private final File dataFile;
    private final File uploadDir;
    private final ServerState state;
    private final HttpServer httpServer;

    private QuanZiServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        this.uploadDir = new File(dataFile.getAbsoluteFile().getParentFile(), dataFile.getName() + ".uploads");
        this.state = load(dataFile);
        state.seedDefaults();
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply(exchange, 500, error(500, "服务器错误"));
                } finally {
                    exchange.close();
                }
            }
        });
        httpServer.start();
    }

    /**
     * Starts the one server of this JVM on 127.0.0.1 (a server already running is stopped first)
     * and returns the port it took: port 0 takes any free port. The state is read from dataFile
     * where it exists and written back to it.
     */
    public static synchronized int start(int port, String dataFile) throws IOException {
        stop();
        sServer = new QuanZiServer(port, new File(dataFile));
        int bound = sServer.httpServer.getAddress().getPort();
        System.out.println("[QuanZiServer] listening on http://127.0.0.1:" + bound + "/, data " + dataFile);
        return bound;
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.httpServer.stop(0);
            synchronized (sServer.state) {
                sServer.save();
            }
            sServer = null;
        }
    }

    static void log(String line) {
        System.out.println("[QuanZiServer] " + line);
    }

    public static void main(String[] args) throws IOException {
        int port = 8080;
        String data = "server-data.json";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--port".equals(args[i])) {
                port = Integer.parseInt(args[i + 1]);
            } else if ("--data".equals(args[i])) {
                data = args[i + 1];
            } else {
                System.err.println("usage: QuanZiServer [--port 8080] [--data server-data.json]");
                System.exit(2);
            }
        }
        start(port, data);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        }));
    }

    // ---- routing

    private void dispatch(HttpExchange exchange) throws IOException {
        // The app's api_method is the path; a method named with a leading slash arrives as "//...".
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8")
                .replaceAll("/+", "/").replaceAll("^/|/$", "");
        String verb = exchange.getRequestMethod().toUpperCase();
        for (Map.Entry<String, Handler> route : ROUTES.entrySet()) {
            String[] key = route.getKey().split(" ", 2);
            if (!key[0].equals(verb)) {
                continue;
            }
            Map<String, String> slots = match(key[1], path);
            if (slots == null) {
                continue;
            }
            ApiCall call = new ApiCall(exchange, state, path);
            call.pathParams.putAll(slots);
            call.uploadDir = uploadDir;
            JsonObject reply;
            synchronized (state) {
                try {
                    reply = route.getValue().handle(call);
                } catch (ApiException e) {
                    reply = error(e.code, e.getMessage());
                } finally {
                    if (!"GET".equals(verb)) {
                        save();
                    }
                }
            }
            if (reply != null) {
                reply(exchange, 200, reply);
            }
            return;
        }
        reply(exchange, 404, error(404, "没有这个接口: " + verb + " " + path));
    }

    private static Map<String, String> match(String pattern, String path) {
        String[] want = pattern.split("/");
        String[] have = path.split("/");
        if (want.length != have.length) {
            return null;
        }
        Map<String, String> slots = new LinkedHashMap<String, String>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].startsWith("{") && want[i].endsWith("}")) {
                slots.put(want[i].substring(1, want[i].length() - 1), have[i]);
            } else if (!want[i].equals(have[i])) {
                return null;
            }
        }
        return slots;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return reply;
    }

    private void reply(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] body = replyGson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Sends bytes as the reply, for the handlers that answer with an image. */
    static void sendBytes(ApiCall call, String contentType, byte[] data) throws IOException {
        call.exchange.getResponseHeaders().set("Content-Type", contentType);
        call.exchange.sendResponseHeaders(200, data.length);
        OutputStream out = call.exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    // ---- the data file

    private ServerState load(File file) throws IOException {
        if (!file.exists() || file.length() == 0) {
            return new ServerState();
        }
        Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8);
        try {
            ServerState loaded = gson.fromJson(reader, ServerState.class);
            return loaded != null ? loaded : new ServerState();
        } finally {
            reader.close();
        }
    }

    private void save() {
        File parent = dataFile.getAbsoluteFile().getParentFile();
        try {
            if (parent != null) {
                parent.mkdirs();
            }
            File tmp = new File(parent, dataFile.getName() + ".tmp");
            Writer writer = Files.newBufferedWriter(tmp.toPath(), StandardCharsets.UTF_8);
            try {
                gson.toJson(state, writer);
            } finally {
                writer.close();
            }
            Files.move(tmp.toPath(), dataFile.getAbsoluteFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            log("cannot save " + dataFile + ": " + e);
        }
    }
}
