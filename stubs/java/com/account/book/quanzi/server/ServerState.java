/*
 * Replacement for the app's server, written here from the app's request and response classes
 * (com.account.book.quanzi.api and the other api packages).
 */
package com.account.book.quanzi.server;

import com.google.gson.JsonArray;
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
 * seedDefaults fills the server's own configuration (avatars, buttons, documents, currencies)
 * where the file has none, and the data file may be edited to change it.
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
    /** The links the about page lists (ContactusActivityLinksResponse.Data: text, url). */
    public JsonArray activityLinks;
    /** The careers the career dialog suggests (CareerListResponse.CareerData: id, career). */
    public JsonArray careers;
    /** User id + " " + collection -> the synced document. */
    public Map<String, SyncedDocument> syncedDocuments = new HashMap<String, SyncedDocument>();
    /** Image id -> an uploaded image, whose bytes lie in the uploads folder beside the data file. */
    public Map<String, Upload> uploads = new HashMap<String, Upload>();
    public List<Event> events = new ArrayList<Event>();
    /** The instalment loan's banks, products, applicants and orders; made on first use. */
    public YifenqiApi.State yifenqi;
    /** The personal books, accounts, score and discovery (PersonalApi, DiscoveryApi); made on first use. */
    public PersonalApi.State personal;
    /** Group id -> a group book (GroupApi), with its members. */
    public Map<String, Group> groups = new LinkedHashMap<String, Group>();
    /** Expense id -> an expense of a group book. */
    public Map<String, GroupExpense> groupExpenses = new LinkedHashMap<String, GroupExpense>();
    /** User id -> the ids of the user's group books in the order the user set. */
    public Map<String, List<String>> groupSequences = new HashMap<String, List<String>>();
    /** The currencies a group book may keep, with their rates in yuan. */
    public List<Currency> currencies;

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

    public static class Group {
        public String id;
        public String name;
        public int type;
        public String baseCurrencyCode;
        public long createdAt;
        public List<Person> persons = new ArrayList<Person>();
        /** Currency code -> the rate the group set for it (base-currency units per unit). */
        public Map<String, Double> customRates = new LinkedHashMap<String, Double>();
        /** WeChat invitation code -> when it stops being valid. */
        public Map<String, Long> invitations = new HashMap<String, Long>();
    }

    /** A member of a group book: a registered user (userId) or a name the members added. */
    public static class Person {
        public String id;
        public String userId;
        public String name;
        public String mobile;
        /** The member of another group this one was added from. */
        public String prototypeId;
        /** 1 for the user who made the group. */
        public int role;
        /** Deleted, or the user quit: kept for the expenses that name the person. */
        public boolean removed;
    }

    public static class GroupExpense {
        public String id;
        public String groupId;
        public String recorderId;
        /** In the expense's currency. */
        public double cost;
        public String currencyCode;
        /** Base-currency units per unit of the expense's currency when it was recorded. */
        public double exchangeRate;
        public int categoryId;
        public int expenseType;
        public String remark;
        public String images;
        public long recordTime;
        public long createdAt;
        /** Person id -> the amount in the expense's currency. */
        public Map<String, Double> payers = new LinkedHashMap<String, Double>();
        public Map<String, Double> members = new LinkedHashMap<String, Double>();
        public boolean isdel;
        public String delremark;
    }

    public static class Currency {
        public String code;
        public String name;
        public String symbol;
        /** Yuan per unit. */
        public double rate;
    }

    /**
     * Fills the server's configuration where the data file has none: three avatar categories
     * (the avatar screen has three tabs; the third is for VIP users), buttons with both entries
     * and no texts of its own (the app keeps its built-in ones), the careers the app suggests, and
     * the currencies with their rates in yuan.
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
        if (activityLinks == null) {
            activityLinks = new JsonArray();
            String[][] links = {{"用户协议", "https://app.example/agreement.html"},
                    {"常见问题", "https://www.app.example/help"}};
            for (String[] l : links) {
                JsonObject link = new JsonObject();
                link.addProperty("text", l[0]);
                link.addProperty("url", l[1]);
                activityLinks.add(link);
            }
        }
        if (careers == null) {
            careers = new JsonArray();
            String[] names = {"学生", "教师", "医生", "程序员", "设计师", "销售", "自由职业"};
            for (int i = 0; i < names.length; i++) {
                JsonObject career = new JsonObject();
                career.addProperty("id", i + 1);
                career.addProperty("career", names[i]);
                careers.add(career);
            }
        }
        if (currencies == null) {
            currencies = new ArrayList<Currency>();
            String[][] table = {
                    {"CNY", "人民币", "¥", "1"}, {"USD", "美元", "$", "7.1"}, {"EUR", "欧元", "€", "7.7"},
                    {"JPY", "日元", "¥", "0.048"}, {"HKD", "港币", "HK$", "0.91"}, {"GBP", "英镑", "£", "9.0"},
                    {"KRW", "韩元", "₩", "0.0052"}, {"TWD", "新台币", "NT$", "0.22"}, {"THB", "泰铢", "฿", "0.2"}};
            for (String[] row : table) {
                Currency currency = new Currency();
                currency.code = row[0];
                currency.name = row[1];
                currency.symbol = row[2];
                currency.rate = Double.parseDouble(row[3]);
                currencies.add(currency);
            }
        }
    }
}
