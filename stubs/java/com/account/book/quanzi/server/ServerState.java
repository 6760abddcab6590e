/*
 * Replacement for the app's server, written here from the app's request and response classes
 * (com.account.book.quanzi.api and the other api packages).
 */
package com.account.book.quanzi.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server knows, kept in memory and saved whole to the data file as JSON after each
 * request that may change it. A key missing from an older data file keeps its initial value here;
 * seedDefaults fills the server's own configuration (avatars, buttons, documents) where the file
 * has none, and the data file may be edited to change it.
 */
public class ServerState {

    public long nextId = 100001;
    public Map<String, User> users = new LinkedHashMap<String, User>();
    /** Login token -> user id. */
    public Map<String, String> tokens = new HashMap<String, String>();
    /** Mobile number -> the code last sent to it and not used yet. */
    public Map<String, String> codes = new HashMap<String, String>();
    /** Merge token -> the two users a bind found in conflict. */
    public Map<String, Merge> merges = new HashMap<String, Merge>();
    /** Push client id -> user id. */
    public Map<String, PushClient> pushClients = new HashMap<String, PushClient>();
    public List<Splash> splashs = new ArrayList<Splash>();
    public List<Release> releases = new ArrayList<Release>();
    public List<AvatarCategory> avatarCategories;
    /** The finance and loan entry buttons (BtnResponse.DataBean). */
    public JsonObject buttons;
    /** The server's texts (DocumentEntity). */
    public JsonObject documents;
    /** User id + " " + collection -> the synced document. */
    public Map<String, SyncedDocument> syncedDocuments = new HashMap<String, SyncedDocument>();
    /** Image id -> an uploaded image, whose bytes lie in the uploads folder beside the data file. */
    public Map<String, Upload> uploads = new HashMap<String, Upload>();
    public List<Event> events = new ArrayList<Event>();

    public static class User {
        public String id;
        public String mobile;
        /** The WeChat account: the code the WeChat sign-in hands over stands for it. */
        public String weixinId;
        public String weixinNickname;
        public String weixinHeadImgUrl;
        public String name;
        /** Relative ("image/...") for images this server holds, made absolute in each reply. */
        public String avatar;
        public String avatar230;
        public int avatarId;
        public int gender;
        public long birthday;
        public String career;
        /** 1 for a tourist. */
        public int scope;
        public int vipState;
        public String vipStartTime;
        public String vipExpireTime;
        public long createdAt;
        public int startups;
        public long lastStartAt;
        /** The URL slots (os, ver, ch, dm, deviceid, app) of the last start. */
        public Map<String, String> device = new LinkedHashMap<String, String>();
        /** Platform -> how often the user shared to it. */
        public Map<String, Integer> shares = new LinkedHashMap<String, Integer>();
    }

    public static class Merge {
        public String userId;
        public String conflictUserId;
    }

    public static class PushClient {
        public String userId;
        public int type;
    }

    public static class Splash {
        public int id;
        /** 0 an image shown for duration milliseconds, 1 the welcome view. */
        public int type;
        public String imageUrl;
        public String linkUrl;
        public long startTime;
        public long endTime;
        public long duration;
        public int plays;
        public int clicks;
    }

    public static class Release {
        /** The channel it is for; null for every channel. */
        public String channel;
        public String versionName;
        public String downloadUrl;
        public String cancelText;
    }

    public static class AvatarCategory {
        public String category;
        public List<Avatar> avatars = new ArrayList<Avatar>();
    }

    public static class Avatar {
        public int id;
        public String name;
        public String url;
        public String url230;
        public boolean needvip;
    }

    public static class SyncedDocument {
        public int version;
        public String document;
    }

    public static class Upload {
        public String userId;
        public String contentType;
        public String fileName;
        public long uploadedAt;
    }

    public static class Event {
        public String userId;
        public long time;
        public JsonElement event;
    }

    /**
     * Fills the server's configuration where the data file has none: three avatar categories
     * (the avatar screen has three tabs; the third is for VIP users), buttons with both entries
     * and no texts of its own (the app keeps its built-in ones).
     */
    public void seedDefaults() {
        if (avatarCategories == null) {
            avatarCategories = new ArrayList<AvatarCategory>();
            String[] categories = {"经典", "萌宠", "会员"};
            int id = 1;
            for (int c = 0; c < categories.length; c++) {
                AvatarCategory category = new AvatarCategory();
                category.category = categories[c];
                for (int i = 1; i <= 8; i++, id++) {
                    Avatar avatar = new Avatar();
                    avatar.id = id;
                    avatar.name = categories[c] + i;
                    avatar.url = "image/avatar-" + id;
                    avatar.url230 = "image/avatar-" + id + "?size=230";
                    avatar.needvip = c == 2;
                    category.avatars.add(avatar);
                }
                avatarCategories.add(category);
            }
        }
        if (buttons == null) {
            buttons = new JsonObject();
            buttons.add("finance", new JsonObject());
            buttons.add("jiedianqian", new JsonObject());
        }
        if (documents == null) {
            documents = new JsonObject();
        }
    }
}
