/*
 * Replacement for the app's server, written here from the app's request and response classes
 * (com.account.book.quanzi.api and the other api packages).
 */
package com.account.book.quanzi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

/**
 * What the app sends as it starts and in passing: the start report, the splash ads and their
 * play and click reports, the days of bookkeeping, the entry buttons, the newest version, the
 * push client, event and share reports, and the synced documents and the server's texts.
 * Replies take the shapes of CommonResponse, SplashAdResponse, CreateDayResponse, BtnResponse,
 * VersionResponse, PushBindResponse, DocumentResponse and DocumentsResponse.
 */
public class StartupApi {

    private static final String[] SLOTS = {"os", "ver", "ch", "dm", "deviceid", "app"};

    /** startup: counts the user's start and keeps the URL slots of the device it came from. */
    public static JsonObject startup(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        user.startups++;
        user.lastStartAt = System.currentTimeMillis();
        user.device.clear();
        for (String slot : SLOTS) {
            if (call.param(slot) != null) {
                user.device.put(slot, call.param(slot));
            }
        }
        return ApiCall.ok();
    }

    /** splashs {size}: the splash ads that have not ended yet. */
    public static JsonObject splashs(ApiCall call) {
        long now = System.currentTimeMillis();
        JsonArray ads = new JsonArray();
        for (ServerState.Splash splash : call.state.splashs) {
            if (splash.endTime > now) {
                JsonObject ad = new JsonObject();
                ad.addProperty("id", splash.id);
                ad.addProperty("type", splash.type);
                ad.addProperty("imageUrl", call.absolute(splash.imageUrl));
                ad.addProperty("linkUrl", splash.linkUrl);
                ad.addProperty("startTime", splash.startTime);
                ad.addProperty("endTime", splash.endTime);
                ad.addProperty("duration", splash.duration);
                ads.add(ad);
            }
        }
        return ApiCall.data(ads);
    }

    /** splash/{id}/play */
    public static JsonObject splashPlay(ApiCall call) throws ApiException {
        splash(call).plays++;
        return ApiCall.ok();
    }

    /** splash/{id}/click */
    public static JsonObject splashClick(ApiCall call) throws ApiException {
        splash(call).clicks++;
        return ApiCall.ok();
    }

    /** profile/createday: the days since the user was made, that day counting as the first. */
    public static JsonObject createDay(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ZoneId zone = ZoneId.systemDefault();
        LocalDate created = Instant.ofEpochMilli(user.createdAt).atZone(zone).toLocalDate();
        JsonObject data = new JsonObject();
        data.addProperty("dayCount", ChronoUnit.DAYS.between(created, LocalDate.now(zone)) + 1);
        return ApiCall.data(data);
    }

    /** config/buttons */
    public static JsonObject buttons(ApiCall call) throws ApiException {
        call.user();
        return ApiCall.data(call.state.buttons);
    }

    /**
     * version {channel, version}: the newest release for the app's channel (the last one listed
     * for it or for every channel); with none, the app's own version.
     */
    public static JsonObject version(ApiCall call) {
        String channel = call.param("channel") != null ? call.param("channel") : call.param("ch");
        ServerState.Release release = null;
        for (ServerState.Release r : call.state.releases) {
            if (r.channel == null || r.channel.equals(channel)) {
                release = r;
            }
        }
        JsonObject data = new JsonObject();
        if (release != null) {
            data.addProperty("versionName", release.versionName);
            data.addProperty("downloadUrl", release.downloadUrl);
            data.addProperty("cancelText", release.cancelText);
        } else {
            String own = call.param("version") != null ? call.param("version") : call.param("ver");
            if (own == null) {
                return ApiCall.ok();
            }
            data.addProperty("versionName", own);
        }
        return ApiCall.data(data);
    }

    /** push/getui/bind {token, type}: the push client now belongs to this user. */
    public static JsonObject pushBind(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.PushClient client = new ServerState.PushClient();
        client.userId = user.id;
        client.type = (int) (call.param("type") != null ? call.requiredLong("type") : 0);
        call.state.pushClients.put(call.required("token"), client);
        return ApiCall.ok();
    }

    /** log/v2 {eventType, eventParams}: kept with the user and the time. */
    public static JsonObject log(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        JsonObject event = new JsonObject();
        event.addProperty("eventType", call.required("eventType"));
        JsonElement params = call.json("eventParams");
        if (params != null) {
            event.add("eventParams", params);
        }
        ServerState.Event entry = new ServerState.Event();
        entry.userId = user.id;
        entry.time = System.currentTimeMillis();
        entry.event = event;
        call.state.events.add(entry);
        return ApiCall.ok();
    }

    /** share/log {toPlatform}: counts the user's share to that platform. */
    public static JsonObject shareLog(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        String platform = call.required("toPlatform");
        Integer count = user.shares.get(platform);
        user.shares.put(platform, count == null ? 1 : count + 1);
        return ApiCall.ok();
    }

    /**
     * document/synch {collection, document, version}: the user's document of that collection. A
     * sent document at least as new as the server's copy replaces it; the reply is the server's
     * copy after that, at the top level.
     */
    public static JsonObject documentSynch(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        String key = user.id + " " + call.required("collection");
        long version = call.param("version") != null ? call.requiredLong("version") : 0;
        String document = call.param("document");
        ServerState.SyncedDocument stored = call.state.syncedDocuments.get(key);
        if (document != null && !document.isEmpty() && (stored == null || version >= stored.version)) {
            stored = new ServerState.SyncedDocument();
            stored.version = (int) version;
            stored.document = document;
            call.state.syncedDocuments.put(key, stored);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("version", stored != null ? stored.version : 0);
        if (stored != null) {
            reply.addProperty("document", stored.document);
        }
        return reply;
    }

    /** contactus/activitylinks: the links the about page lists; no login needed. */
    public static JsonObject activityLinks(ApiCall call) {
        return ApiCall.data(call.state.activityLinks);
    }

    /** documents: the server's texts (DocumentEntity). */
    public static JsonObject documents(ApiCall call) throws ApiException {
        call.user();
        return ApiCall.data(call.state.documents);
    }

    private static ServerState.Splash splash(ApiCall call) throws ApiException {
        for (ServerState.Splash splash : call.state.splashs) {
            if (String.valueOf(splash.id).equals(call.pathParam("id"))) {
                return splash;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "没有这个启动广告");
    }
}
