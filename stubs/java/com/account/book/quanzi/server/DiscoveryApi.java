/*
 * Replacement for the app's server, written here from the app's request and response classes
 * (com.account.book.quanzi.api and the other api packages).
 */
package com.account.book.quanzi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The app's online extras, worked out from the user's synced books and accounts (PersonalApi)
 * and the profile: the score (a day of use and the tasks done earn it), the VIP exchange that
 * spends it, the discovery tab's cards and its property analysis, the month balances of the
 * accounts, the settings document as JSON, and the server's configured lists (hot accounts, P2P
 * platforms, tips, promotions, discovery menus) with the user's part in them. Replies take the
 * shapes of ScoreSumResponse, ScoreDaysResponse, ScoreHistoryResponse, ScoreTaskResponse,
 * CheckVipStateResponse, VipResponse, the discovery model's DiscoveryResponse,
 * DiscoveryPropertyAnalysis, DiscoveryDot, PropertyAnalyzeResponse, DocumentResponseJson,
 * AdvertisementTipsResponse, AccountHotResponse, AccountP2pResponse,
 * AccountP2pSyncDetailResponse and PromotionsResponse.
 */
public class DiscoveryApi {

    /** What one VIP exchange costs, and what it gives (the VIP screen: 150积分/3月). */
    static final int VIP_PRICE = 150;
    static final int VIP_MONTHS = 3;
    static final int VIP_MAX_YEARS = 2;
    private static final int CARD_MONTH = 1;
    private static final int CARD_REPAY = 2;
    private static final int CARD_NOTIFICATION = 3;

    /** The server's configured lists; each may be edited in the data file. */
    public static class Config {
        /** The score tasks: title, score, uri (the app's fast_setting links). */
        public List<JsonObject> scoreTasks = new ArrayList<JsonObject>();
        public List<JsonObject> menus = new ArrayList<JsonObject>();
        public List<JsonObject> activities = new ArrayList<JsonObject>();
        public List<JsonObject> hotAccounts = new ArrayList<JsonObject>();
        public List<JsonObject> p2pAccounts = new ArrayList<JsonObject>();
        public List<JsonObject> tips = new ArrayList<JsonObject>();
        public List<JsonObject> promotions = new ArrayList<JsonObject>();
        /** Promotion id -> opens and clicks. */
        public Map<String, int[]> promotionCounts = new java.util.HashMap<String, int[]>();
        /** When the discovery content last changed (the tab's red dot). */
        public long discoveryChangedAt;
    }

    static void register(Map<String, QuanZiServer.Handler> routes) {
        routes.put("GET score/sum", DiscoveryApi::scoreSum);
        routes.put("GET score/days", DiscoveryApi::scoreDays);
        routes.put("GET score/history", DiscoveryApi::scoreHistory);
        routes.put("GET score/tasks", DiscoveryApi::scoreTasks);
        routes.put("GET vip/state", DiscoveryApi::vipState);
        routes.put("POST vip/exchange", DiscoveryApi::vipExchange);
        routes.put("GET discovery/v1", DiscoveryApi::discovery);
        routes.put("POST discovery/card/{id}/close", DiscoveryApi::closeCard);
        routes.put("GET discovery/finance/analysis", DiscoveryApi::financeAnalysis);
        routes.put("GET discovery/dot", DiscoveryApi::dot);
        routes.put("POST discovery/dot/close", DiscoveryApi::closeDot);
        routes.put("POST account/month/stats", DiscoveryApi::monthStats);
        routes.put("POST document/synchjson", DiscoveryApi::documentSynchJson);
        routes.put("GET advertisement/tips", DiscoveryApi::tips);
        routes.put("POST advertisement/tips/{id}/close", DiscoveryApi::closeTip);
        routes.put("GET account/hot", DiscoveryApi::hotAccounts);
        routes.put("GET account/p2p/list", DiscoveryApi::p2pAccounts);
        routes.put("GET account/p2p/{id}/syncdetail", DiscoveryApi::p2pSyncDetail);
        routes.put("GET promotions", DiscoveryApi::promotions);
        routes.put("POST promotion/{id}/open", DiscoveryApi::promotionOpen);
        routes.put("POST promotion/{id}/click", DiscoveryApi::promotionClick);
    }

    // ---- score

    /** score/sum: what the user won less what the user spent. */
    public static JsonObject scoreSum(ApiCall call) throws ApiException {
        PersonalApi.Personal personal = settle(call.state, call.user());
        JsonObject data = new JsonObject();
        data.addProperty("scoreSum", sum(personal));
        return ApiCall.data(data);
    }

    /** score/days: the days of use in a row up to today, and what today's use earned. */
    public static JsonObject scoreDays(ApiCall call) throws ApiException {
        PersonalApi.Personal personal = settle(call.state, call.user());
        JsonObject data = new JsonObject();
        data.addProperty("days", streak(personal, today()));
        data.addProperty("score", dayScore(streak(personal, today())));
        return ApiCall.data(data);
    }

    /** score/history: every score won or spent, newest first. */
    public static JsonObject scoreHistory(ApiCall call) throws ApiException {
        PersonalApi.Personal personal = settle(call.state, call.user());
        JsonArray history = new JsonArray();
        for (int i = personal.scores.size() - 1; i >= 0; i--) {
            history.add(personal.scores.get(i));
        }
        return ApiCall.data(history);
    }

    /** score/tasks: the tasks the user has not done yet. */
    public static JsonObject scoreTasks(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        PersonalApi.Personal personal = settle(call.state, user);
        JsonArray tasks = new JsonArray();
        for (JsonObject task : config(call.state).scoreTasks) {
            if (!personal.doneTasks.contains(PersonalApi.text(task, "uri"))) {
                tasks.add(task);
            }
        }
        return ApiCall.data(tasks);
    }

    /**
     * Adds today to the user's days of use, with its score (5 for each day in a row, 35 at most),
     * and rewards once each task the state shows done.
     */
    static PersonalApi.Personal settle(ServerState state, ServerState.User user) {
        PersonalApi.Personal personal = PersonalApi.personal(state, user);
        String today = today().toString();
        if (!personal.days.contains(today)) {
            personal.days.add(today);
            int days = streak(personal, today());
            addScore(personal, "连续使用" + days + "天", dayScore(days));
        }
        for (JsonObject task : config(state).scoreTasks) {
            String uri = PersonalApi.text(task, "uri");
            if (!personal.doneTasks.contains(uri) && taskDone(state, user, uri)) {
                personal.doneTasks.add(uri);
                addScore(personal, PersonalApi.text(task, "title"), task.get("score").getAsInt());
            }
        }
        return personal;
    }

    private static boolean taskDone(ServerState state, ServerState.User user, String uri) {
        if (uri == null) {
            return false;
        }
        if (uri.endsWith("/bindphone")) {
            return user.mobile != null;
        } else if (uri.endsWith("/bindweixin")) {
            return user.weixinId != null;
        } else if (uri.endsWith("/avatar")) {
            return user.avatar != null;
        } else if (uri.endsWith("/share")) {
            return !user.shares.isEmpty();
        } else if (uri.endsWith("/invite")) {
            for (PersonalApi.PersonalBook book : PersonalApi.state(state).books.values()) {
                if (user.id.equals(book.ownerId) && book.members.size() > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int dayScore(int days) {
        return Math.min(days, 7) * 5;
    }

    private static int streak(PersonalApi.Personal personal, LocalDate day) {
        int days = 0;
        while (personal.days.contains(day.toString())) {
            days++;
            day = day.minusDays(1);
        }
        return days;
    }

    private static int sum(PersonalApi.Personal personal) {
        int sum = 0;
        for (JsonObject score : personal.scores) {
            sum += score.get("score").getAsInt();
        }
        return sum;
    }

    private static void addScore(PersonalApi.Personal personal, String title, int score) {
        JsonObject entry = new JsonObject();
        entry.addProperty("title", title);
        entry.addProperty("score", score);
        entry.addProperty("createTime", System.currentTimeMillis());
        personal.scores.add(entry);
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    // ---- VIP

    static boolean isVip(ServerState.User user) {
        return user.vipState == 1 && user.vipExpireTime != null
                && Long.parseLong(user.vipExpireTime) > System.currentTimeMillis();
    }

    /** vip/state: 1 while the VIP time lasts, else 0; the times as milliseconds in text. */
    public static JsonObject vipState(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        if (user.vipState == 1 && !isVip(user)) {
            user.vipState = 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("vipState", user.vipState);
        data.addProperty("startTime", user.vipStartTime);
        data.addProperty("expireTime", user.vipExpireTime);
        return ApiCall.data(data);
    }

    /**
     * vip/exchange: spends VIP_PRICE of the score for VIP_MONTHS more (from now, or from the end
     * of the VIP time still running). exchangeResult 1 done, 2 too little score, 3 the VIP time
     * would pass VIP_MAX_YEARS from now.
     */
    public static JsonObject vipExchange(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        PersonalApi.Personal personal = settle(call.state, user);
        JsonObject data = new JsonObject();
        long now = System.currentTimeMillis();
        boolean running = isVip(user);
        ZonedDateTime from = Instant.ofEpochMilli(running ? Long.parseLong(user.vipExpireTime) : now)
                .atZone(ZoneId.systemDefault());
        long expire = from.plusMonths(VIP_MONTHS).toInstant().toEpochMilli();
        if (sum(personal) < VIP_PRICE) {
            data.addProperty("exchangeResult", 2);
        } else if (expire > Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).plusYears(VIP_MAX_YEARS).toInstant().toEpochMilli()) {
            data.addProperty("exchangeResult", 3);
        } else {
            addScore(personal, "兑换会员" + VIP_MONTHS + "个月", -VIP_PRICE);
            if (!running) {
                user.vipStartTime = String.valueOf(now);
            }
            user.vipState = 1;
            user.vipExpireTime = String.valueOf(expire);
            data.addProperty("exchangeResult", 1);
            data.addProperty("startTime", user.vipStartTime);
            data.addProperty("expireTime", user.vipExpireTime);
        }
        return ApiCall.data(data);
    }

    // ---- discovery

    /**
     * discovery/v1: the configured menus and activities, and the cards drawn from the user's
     * data that the user has not closed: this month's bookkeeping over the user's books, a
     * repayment reminder for the credit cards with a due day, and the card that asks to turn on
     * notifications.
     */
    public static JsonObject discovery(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        PersonalApi.Personal personal = PersonalApi.personal(call.state, user);
        Config config = config(call.state);
        JsonArray cards = new JsonArray();

        long monthStart = monthStart(0);
        int count = 0;
        int books = 0;
        double spent = 0;
        double earned = 0;
        for (PersonalApi.PersonalBook book : PersonalApi.state(call.state).books.values()) {
            if (!PersonalApi.canRead(book, user) || book.detail == null || !"0".equals(PersonalApi.text(book.detail.json, "status"))) {
                continue;
            }
            books++;
            for (PersonalApi.Synced expense : book.expenses.values()) {
                JsonObject json = expense.json;
                if (!"0".equals(PersonalApi.text(json, "status")) || json.get("cts").getAsLong() < monthStart) {
                    continue;
                }
                count++;
                if ("1".equals(PersonalApi.text(json, "type"))) {
                    earned += json.get("cost").getAsDouble();
                } else {
                    spent += json.get("cost").getAsDouble();
                }
            }
        }
        if (books > 0 && !personal.closedCards.contains(CARD_MONTH)) {
            JsonObject card = card(CARD_MONTH, 2);
            card.addProperty("title", "本月记账");
            card.addProperty("content", String.format("本月在%d个账本中记了%d笔，支出%.2f元，收入%.2f元", books, count, spent, earned));
            card.addProperty("buttonText", "去记一笔");
            card.addProperty("target", "qzzb://app.example/home/addexpense");
            card.addProperty("buttonTarget", "qzzb://app.example/home/addexpense");
            cards.add(typed(1, card));
        }

        JsonArray credit = new JsonArray();
        int repayDay = 0;
        for (PersonalApi.Synced account : personal.accounts.values()) {
            JsonObject json = account.json;
            if ("2".equals(PersonalApi.text(json, "type")) && "0".equals(PersonalApi.text(json, "status"))
                    && json.has("paymentDueDate") && json.get("paymentDueDate").getAsInt() > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("name", PersonalApi.text(json, "name"));
                item.addProperty("desc", "每月" + json.get("paymentDueDate").getAsInt() + "日还款");
                item.addProperty("amount", json.get("balance").getAsDouble());
                item.addProperty("type", 2);
                item.addProperty("subtype", json.has("subtype") ? json.get("subtype").getAsInt() : 0);
                credit.add(item);
                int day = json.get("paymentDueDate").getAsInt();
                if (repayDay == 0 || daysUntil(day) < daysUntil(repayDay)) {
                    repayDay = day;
                }
            }
        }
        if (credit.size() > 0 && !personal.closedCards.contains(CARD_REPAY)) {
            JsonObject card = card(CARD_REPAY, 1002);
            card.addProperty("remindId", user.id + "-repay");
            card.addProperty("title", "信用卡还款提醒");
            card.addProperty("highlighted", daysUntil(repayDay) <= 3);
            card.addProperty("repayDay", repayDay);
            card.add("accounts", credit);
            cards.add(typed(1002, card));
        }
        if (!personal.closedCards.contains(CARD_NOTIFICATION)) {
            cards.add(typed(1003, card(CARD_NOTIFICATION, 1003)));
        }

        JsonObject data = new JsonObject();
        data.add("menus", list(config.menus));
        data.add("activities", list(config.activities));
        data.add("cards", cards);
        return ApiCall.data(data);
    }

    /** discovery/card/{id}/close: the card is not shown to the user again. */
    public static JsonObject closeCard(ApiCall call) throws ApiException {
        PersonalApi.Personal personal = PersonalApi.personal(call.state, call.user());
        int id;
        try {
            id = Integer.parseInt(call.pathParam("id"));
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.NOT_FOUND, "没有这张卡片");
        }
        if (!personal.closedCards.contains(id)) {
            personal.closedCards.add(id);
        }
        return ApiCall.ok();
    }

    /**
     * discovery/finance/analysis: a score of 100 less 10 for each piece of advice that applies
     * to the user's counted accounts (debts over a third of the assets, little cash at hand,
     * nothing invested, a credit card used past half its quota), the advice and a verdict.
     */
    public static JsonObject financeAnalysis(ApiCall call) throws ApiException {
        PersonalApi.Personal personal = PersonalApi.personal(call.state, call.user());
        double assets = 0;
        double debts = 0;
        double cash = 0;
        double invested = 0;
        boolean creditHigh = false;
        for (PersonalApi.Synced account : personal.accounts.values()) {
            JsonObject json = account.json;
            if (!"0".equals(PersonalApi.text(json, "status")) || "false".equals(PersonalApi.text(json, "counted"))) {
                continue;
            }
            double balance = json.has("balance") ? json.get("balance").getAsDouble() : 0;
            String type = PersonalApi.text(json, "type");
            if (balance >= 0) {
                assets += balance;
            } else {
                debts -= balance;
            }
            if ("0".equals(type) || "1".equals(type)) {
                cash += Math.max(0, balance);
            } else if ("3".equals(type)) {
                invested += Math.max(0, balance);
            } else if ("2".equals(type) && json.has("quota") && json.get("quota").getAsDouble() > 0
                    && -balance > json.get("quota").getAsDouble() / 2) {
                creditHigh = true;
            }
        }
        JsonArray advice = new JsonArray();
        if (debts > assets / 3) {
            advice.add(advice("负债超过资产的三分之一，先还清高息欠款", String.format("%.2f", debts)));
        }
        if (cash < 1000) {
            advice.add(advice("手头现金和储蓄偏少，留出应急资金", String.format("%.2f", cash)));
        }
        if (invested <= 0) {
            advice.add(advice("还没有投资账户，可以了解稳健理财", "0.00"));
        }
        if (creditHigh) {
            advice.add(advice("信用卡已用额度超过一半，注意按时还款", null));
        }
        int score = 100 - 10 * advice.size();
        JsonObject data = new JsonObject();
        data.addProperty("score", score);
        data.addProperty("result", score >= 90 ? "财务状况很健康" : score >= 70 ? "财务状况良好" : "财务状况需要改善");
        data.add("advice", advice);
        return ApiCall.data(data);
    }

    /** discovery/dot: whether discovery changed since the user last closed the dot. */
    public static JsonObject dot(ApiCall call) throws ApiException {
        PersonalApi.Personal personal = PersonalApi.personal(call.state, call.user());
        JsonObject data = new JsonObject();
        data.addProperty("result", config(call.state).discoveryChangedAt > personal.dotClosedAt);
        return ApiCall.data(data);
    }

    /** discovery/dot/close */
    public static JsonObject closeDot(ApiCall call) throws ApiException {
        PersonalApi.personal(call.state, call.user()).dotClosedAt = System.currentTimeMillis();
        return ApiCall.ok();
    }

    /**
     * account/month/stats: the balance of the user's counted accounts at the end of each of the
     * last twelve months, oldest first, taking back the records made after each month's end;
     * each month's date is its first moment in seconds, as PropertyAnalyzePresenter reads it.
     */
    public static JsonObject monthStats(ApiCall call) throws ApiException {
        PersonalApi.Personal personal = PersonalApi.personal(call.state, call.user());
        double balance = 0;
        for (PersonalApi.Synced account : personal.accounts.values()) {
            JsonObject json = account.json;
            if ("0".equals(PersonalApi.text(json, "status")) && !"false".equals(PersonalApi.text(json, "counted"))
                    && json.has("balance")) {
                balance += json.get("balance").getAsDouble();
            }
        }
        JsonArray months = new JsonArray();
        for (int back = 11; back >= 0; back--) {
            long end = monthStart(-back + 1);
            double at = balance;
            for (PersonalApi.Synced record : personal.accountExpenses.values()) {
                JsonObject json = record.json;
                if ("0".equals(PersonalApi.text(json, "status")) && json.has("cts") && json.get("cts").getAsLong() >= end
                        && json.has("cost")) {
                    at -= "1".equals(PersonalApi.text(json, "type")) ? json.get("cost").getAsDouble() : -json.get("cost").getAsDouble();
                }
            }
            JsonObject month = new JsonObject();
            month.addProperty("balance", at);
            month.addProperty("date", monthStart(-back) / 1000);
            months.add(month);
        }
        return ApiCall.data(months);
    }

    /**
     * document/synchjson {collection, document, version}: as document/synch, with the document
     * as a JSON object and the reply under "data".
     */
    public static JsonObject documentSynchJson(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        String key = user.id + " " + call.required("collection");
        long version = call.param("version") != null ? call.requiredLong("version") : 0;
        JsonElement document = call.json("document");
        ServerState.SyncedDocument stored = call.state.syncedDocuments.get(key);
        if (document != null && document.isJsonObject() && (stored == null || version >= stored.version)) {
            stored = new ServerState.SyncedDocument();
            stored.version = (int) version + 1;
            stored.document = document.toString();
            call.state.syncedDocuments.put(key, stored);
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", stored != null ? stored.version : 0);
        if (stored != null && stored.document != null && stored.document.trim().startsWith("{")) {
            data.add("document", JsonParser.parseString(stored.document));
        }
        return ApiCall.data(data);
    }

    // ---- tips, accounts, promotions

    /** advertisement/tips: the first configured tip the user has not closed; none after. */
    public static JsonObject tips(ApiCall call) throws ApiException {
        PersonalApi.Personal personal = PersonalApi.personal(call.state, call.user());
        for (JsonObject tip : config(call.state).tips) {
            if (!personal.closedTips.contains(PersonalApi.text(tip, "id"))) {
                return ApiCall.data(tip);
            }
        }
        return ApiCall.ok();
    }

    /** advertisement/tips/{id}/close */
    public static JsonObject closeTip(ApiCall call) throws ApiException {
        PersonalApi.Personal personal = PersonalApi.personal(call.state, call.user());
        if (!personal.closedTips.contains(call.pathParam("id"))) {
            personal.closedTips.add(call.pathParam("id"));
        }
        return ApiCall.ok();
    }

    /** account/hot: the configured hot accounts, hasSync where the user keeps one by that name. */
    public static JsonObject hotAccounts(ApiCall call) throws ApiException {
        PersonalApi.Personal personal = PersonalApi.personal(call.state, call.user());
        JsonArray hot = new JsonArray();
        for (JsonObject account : config(call.state).hotAccounts) {
            JsonObject copy = account.deepCopy();
            copy.addProperty("hasSync", ownAccount(personal, PersonalApi.text(account, "name")) != null);
            hot.add(copy);
        }
        return ApiCall.data(hot);
    }

    /** account/p2p/list: the configured P2P platforms, isSync as for account/hot. */
    public static JsonObject p2pAccounts(ApiCall call) throws ApiException {
        PersonalApi.Personal personal = PersonalApi.personal(call.state, call.user());
        JsonArray accounts = new JsonArray();
        JsonArray hot = new JsonArray();
        for (JsonObject account : config(call.state).p2pAccounts) {
            JsonObject copy = account.deepCopy();
            copy.addProperty("isSync", ownAccount(personal, PersonalApi.text(account, "name")) != null);
            accounts.add(copy);
            if (account.has("hot") && account.get("hot").getAsBoolean()) {
                hot.add(copy);
            }
        }
        JsonObject data = new JsonObject();
        data.add("accounts", accounts);
        data.add("hotAccounts", hot);
        return ApiCall.data(data);
    }

    /** account/p2p/{id}/syncdetail: the user's synced account of that uuid as last synced. */
    public static JsonObject p2pSyncDetail(ApiCall call) throws ApiException {
        PersonalApi.Personal personal = PersonalApi.personal(call.state, call.user());
        PersonalApi.Synced own = personal.accounts.get(call.pathParam("id"));
        if (own == null) {
            throw new ApiException(ApiException.NOT_FOUND, "还没有同步这个账户");
        }
        double balance = own.json.has("balance") ? own.json.get("balance").getAsDouble() : 0;
        JsonObject data = new JsonObject();
        data.addProperty("accountName", PersonalApi.text(own.json, "name"));
        data.addProperty("balance", balance);
        data.addProperty("amount", balance);
        data.addProperty("syncTime", own.json.has("uts") ? own.json.get("uts").getAsLong() : 0);
        data.add("primaryFunds", new JsonArray());
        data.add("secondaryFunds", new JsonArray());
        return ApiCall.data(data);
    }

    /** promotions: the configured promotions that have not ended. */
    public static JsonObject promotions(ApiCall call) throws ApiException {
        call.user();
        JsonArray promotions = new JsonArray();
        for (JsonObject promotion : config(call.state).promotions) {
            if (!promotion.has("endTime") || promotion.get("endTime").getAsLong() > System.currentTimeMillis()) {
                promotions.add(promotion);
            }
        }
        return ApiCall.data(promotions);
    }

    /** promotion/{id}/open */
    public static JsonObject promotionOpen(ApiCall call) throws ApiException {
        promotionCount(call)[0]++;
        return ApiCall.ok();
    }

    /** promotion/{id}/click */
    public static JsonObject promotionClick(ApiCall call) throws ApiException {
        promotionCount(call)[1]++;
        return ApiCall.ok();
    }

    // ---- helpers

    private static int[] promotionCount(ApiCall call) throws ApiException {
        call.user();
        Config config = config(call.state);
        for (JsonObject promotion : config.promotions) {
            String id = PersonalApi.text(promotion, "id");
            if (call.pathParam("id").equals(id)) {
                int[] counts = config.promotionCounts.get(id);
                if (counts == null) {
                    counts = new int[2];
                    config.promotionCounts.put(id, counts);
                }
                return counts;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "活动不存在");
    }

    private static PersonalApi.Synced ownAccount(PersonalApi.Personal personal, String name) {
        for (PersonalApi.Synced account : personal.accounts.values()) {
            if (name != null && name.equals(PersonalApi.text(account.json, "name"))
                    && "0".equals(PersonalApi.text(account.json, "status"))) {
                return account;
            }
        }
        return null;
    }

    /** A closeable card; its style is the view the app draws it with (the card's type here). */
    private static JsonObject card(int id, int style) {
        JsonObject card = new JsonObject();
        card.addProperty("id", id);
        card.addProperty("closeable", true);
        card.addProperty("style", style);
        return card;
    }

    private static JsonObject typed(int type, JsonObject data) {
        JsonObject card = new JsonObject();
        card.addProperty("type", type);
        card.add("data", data);
        return card;
    }

    private static JsonObject advice(String text, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("text", text);
        item.addProperty("value", value);
        return item;
    }

    private static JsonArray list(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    /** The first moment of the month `offset` months from this one. */
    private static long monthStart(int offset) {
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        month.add(Calendar.MONTH, offset);
        return month.getTimeInMillis();
    }

    private static int daysUntil(int dayOfMonth) {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        return dayOfMonth >= today ? dayOfMonth - today : dayOfMonth + 31 - today;
    }

    /**
     * The configuration, filled where the data file has none: the score tasks the app's task
     * links name, the discovery menus that lead to the score, VIP, and the borrowing and
     * financial pages; no tips, hot accounts, P2P platforms or promotions until the data file
     * lists some.
     */
    static Config config(ServerState state) {
        PersonalApi.State personal = PersonalApi.state(state);
        if (personal.config == null) {
            Config config = new Config();
            String[][] tasks = {
                    {"绑定手机", "30", "qzzb://app.example/fast_setting/bindphone"},
                    {"绑定微信", "30", "qzzb://app.example/fast_setting/bindweixin"},
                    {"设置头像", "20", "qzzb://app.example/fast_setting/avatar"},
                    {"分享给好友", "20", "qzzb://app.example/fast_setting/share"},
                    {"邀请好友一起记账", "50", "qzzb://app.example/home/invite"}};
            for (String[] task : tasks) {
                JsonObject entry = new JsonObject();
                entry.addProperty("title", task[0]);
                entry.addProperty("score", Integer.parseInt(task[1]));
                entry.addProperty("uri", task[2]);
                config.scoreTasks.add(entry);
            }
            String[][] menus = {
                    {"赚积分", "qzzb://app.example/setting/score"},
                    {"会员", "qzzb://app.example/setting/vip"},
                    {"记账必备", "qzzb://app.example/discovery/necessary"},
                    {"理财", "qzzb://app.example/discovery/financial"},
                    {"借钱", "qzzb://app.example/discovery/loan"}};
            for (String[] menu : menus) {
                JsonObject entry = new JsonObject();
                entry.addProperty("title", menu[0]);
                entry.addProperty("url", menu[1]);
                config.menus.add(entry);
            }
            config.discoveryChangedAt = System.currentTimeMillis();
            personal.config = config;
        }
        return personal.config;
    }
}
