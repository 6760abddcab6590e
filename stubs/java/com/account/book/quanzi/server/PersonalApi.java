/*
 * Replacement for the app's server, written here from the app's request and response classes
 * (com.account.book.quanzi.api and the other api packages).
 */
package com.account.book.quanzi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The personal books and accounts kept on the server: the sync (personalexpensebook/syncV5), the
 * first download of books, members, categories, expenses and accounts (pages by cursor), the
 * templates' sync, the book order, the invite URL, the recurring tasks, the system tags, the
 * expense comments, the export and the expenses' images. Each synced entity is kept as the JSON
 * the app sends, with the book's (or the account part's) revision at which it last changed; a
 * sync stores what the client sends and returns what changed after the revision the client
 * names. Replies take the shapes of ExpenseBookSyncResponse, PersonalBooksResponse,
 * PersonalBookMembersResponse, PersonalBookCategoriesResponse, PersonalBookExpensesResponse,
 * PersonalAccountsResponse, PersonalAccountExpensesResponse, TemplateReponseEntity,
 * ExpenseBookOrderResponse, BookInviteurlResponse, PeriodAccountResponse, TagsSystemResponse and
 * the comment responses.
 */
public class PersonalApi {

    private static final long INVITE_VALID = 24L * 60 * 60 * 1000;

    /** What PersonalApi and DiscoveryApi keep in ServerState.personal; made on first use. */
    public static class State {
        /** Book uuid -> a personal book as synced. */
        public Map<String, PersonalBook> books = new LinkedHashMap<String, PersonalBook>();
        /** User id -> the user's accounts, book order, score and the like. */
        public Map<String, Personal> users = new HashMap<String, Personal>();
        /** Invite code -> the book and the member who invited. */
        public Map<String, Invite> invites = new HashMap<String, Invite>();
        public List<Export> exports = new ArrayList<Export>();
        /** The server's own configuration, filled by DiscoveryApi where the data file has none. */
        public DiscoveryApi.Config config;
    }

    /** An entity as the app sent it, with the revision at which it last changed. */
    public static class Synced {
        public long revision;
        public JsonObject json;

        public Synced(long revision, JsonObject json) {
            this.revision = revision;
            this.json = json;
        }
    }

    public static class PersonalBook {
        public String ownerId;
        public long revision;
        public Synced detail;
        /** By user id (or "name:" and the name for a member without one). */
        public Map<String, Synced> members = new LinkedHashMap<String, Synced>();
        public Map<String, Synced> categories = new LinkedHashMap<String, Synced>();
        public Map<String, Synced> expenses = new LinkedHashMap<String, Synced>();
        public long templatesRevision;
        public JsonArray templates = new JsonArray();
        /** The recurring entries (PeriodAccountResponse.PeriodAccountData). */
        public List<JsonObject> tasks = new ArrayList<JsonObject>();
        /** The comments on its expenses (CommentData). */
        public List<JsonObject> comments = new ArrayList<JsonObject>();
    }

    public static class Personal {
        public long accountRevision;
        public Map<String, Synced> accounts = new LinkedHashMap<String, Synced>();
        public Map<String, Synced> accountExpenses = new LinkedHashMap<String, Synced>();
        public String bookOrder;
        /** Score won and spent (ScoreHistoryEntity: title, score, createTime). */
        public List<JsonObject> scores = new ArrayList<JsonObject>();
        /** The days (yyyy-MM-dd) the user used the app, as the score counts them. */
        public List<String> days = new ArrayList<String>();
        /** The uris of the score tasks already rewarded. */
        public List<String> doneTasks = new ArrayList<String>();
        public List<Integer> closedCards = new ArrayList<Integer>();
        public List<String> closedTips = new ArrayList<String>();
        /** When the user last closed the discovery tab's dot. */
        public long dotClosedAt;
    }

    public static class Invite {
        public String bookUuid;
        public String inviterId;
        public long createdAt;
    }

    public static class Export {
        public String userId;
        public String bookId;
        public String email;
        public long requestedAt;
    }

    static State state(ServerState state) {
        if (state.personal == null) {
            state.personal = new State();
        }
        return state.personal;
    }

    static void register(Map<String, QuanZiServer.Handler> routes) {
        routes.put("POST personalexpensebook/syncV5", PersonalApi::sync);
        routes.put("GET personalexpensebooks", PersonalApi::books);
        routes.put("GET personalexpensebook/{uuid}/members", PersonalApi::members);
        routes.put("GET personalexpensebook/{uuid}/categories", PersonalApi::categories);
        routes.put("GET personalexpensebook/{uuid}/expenses", PersonalApi::expenses);
        routes.put("GET personalaccounts", PersonalApi::accounts);
        routes.put("GET personalaccount/{uuid}/expenses", PersonalApi::accountExpenses);
        routes.put("POST personalexpensebook/sync/templates", PersonalApi::syncTemplates);
        routes.put("GET expensebookorder", PersonalApi::bookOrder);
        routes.put("POST expensebookorder", PersonalApi::setBookOrder);
        routes.put("GET personalexpensebook/{uuid}/inviteurl", PersonalApi::inviteUrl);
        routes.put("POST personalexpensebook/{uuid}/tasks/checkvip", PersonalApi::createTask);
        routes.put("POST personalexpensebook/{uuid}/task/{id}/edit", PersonalApi::editTask);
        routes.put("POST personalexpensebook/{uuid}/task/{id}/delete", PersonalApi::deleteTask);
        routes.put("GET personalexpensebook/{uuid}/tasks", PersonalApi::tasks);
        routes.put("GET tags/system", PersonalApi::systemTags);
        routes.put("GET comments/get/{book}/{expense}", PersonalApi::comments);
        routes.put("POST comments/add", PersonalApi::addComment);
        routes.put("POST comments/delete/{id}", PersonalApi::deleteComment);
        routes.put("POST book/{id}/export", PersonalApi::export);
        routes.put("POST image/upload", PersonalApi::imageUpload);
    }

    // ---- the sync

    /**
     * personalexpensebook/syncV5 {author, bookSyncs, accountSync}: per book, a book the server
     * lacks is made from its "detail" (without one it is refused in its entry), the sent detail,
     * members, categories and expenses that differ from the server's copy are stored at the
     * book's next revision, as are the expenses of the book's recurring entries that fell due
     * (runTasks), and the reply holds the book's revision and everything that changed
     * after the revision the client sent. Books of the user the client did not send come back as
     * their uuid alone, which the app queues to download. The account part works the same way
     * with the user's own revision.
     */
    public static JsonObject sync(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        JsonArray sent = call.json("bookSyncs") != null && call.json("bookSyncs").isJsonArray()
                ? call.json("bookSyncs").getAsJsonArray() : new JsonArray();
        JsonArray replies = new JsonArray();
        List<String> seen = new ArrayList<String>();
        for (JsonElement element : sent) {
            JsonObject bookSync = element.getAsJsonObject();
            String uuid = text(bookSync, "bookUuid");
            seen.add(uuid);
            replies.add(syncBook(call.state, user, uuid, bookSync));
        }
        for (Map.Entry<String, PersonalBook> book : state(call.state).books.entrySet()) {
            if (!seen.contains(book.getKey()) && canRead(book.getValue(), user)) {
                JsonObject missing = new JsonObject();
                missing.addProperty("bookUuid", book.getKey());
                replies.add(missing);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("author", call.param("author"));
        data.add("bookSyncs", replies);
        JsonElement accountSync = call.json("accountSync");
        data.add("accountSync", syncAccounts(personal(call.state, user),
                accountSync != null && accountSync.isJsonObject() ? accountSync.getAsJsonObject() : new JsonObject()));
        return ApiCall.data(data);
    }

    private static JsonObject syncBook(ServerState state, ServerState.User user, String uuid, JsonObject sent) {
        JsonObject reply = new JsonObject();
        reply.addProperty("bookUuid", uuid);
        PersonalBook book = uuid == null ? null : state(state).books.get(uuid);
        JsonObject detail = sent.has("detail") && sent.get("detail").isJsonObject() ? sent.getAsJsonObject("detail") : null;
        if (book == null) {
            if (detail == null) {
                reply.add("error", error(ApiException.NOT_FOUND, "账本不存在"));
                return reply;
            }
            book = new PersonalBook();
            book.ownerId = user.id;
            state(state).books.put(uuid, book);
        } else if (!canRead(book, user)) {
            reply.add("error", error(ApiException.FORBIDDEN, "你已不是这个账本的成员"));
            return reply;
        }
        long clientRevision = revision(text(sent, "dataRevision"));
        long next = book.revision + 1;
        boolean changed = false;
        if (detail != null && (book.detail == null || !book.detail.json.equals(detail))) {
            book.detail = new Synced(next, detail);
            changed = true;
        }
        JsonArray members = array(sent, "members");
        for (JsonElement member : members) {
            // The member's row id as the app forms it: the book's uuid and the user id.
            member.getAsJsonObject().addProperty("id", uuid + text(member.getAsJsonObject(), "userId"));
        }
        changed |= store(book.members, members, next, "userId");
        changed |= store(book.categories, array(sent, "categories"), next, "uuid");
        changed |= store(book.expenses, array(sent, "expenses"), next, "uuid");
        changed |= runTasks(state, book, uuid, next);
        if (changed) {
            book.revision = next;
        }
        reply.addProperty("dataRevision", String.valueOf(book.revision));
        if (book.detail != null && book.detail.revision > clientRevision) {
            reply.add("detail", book.detail.json);
        }
        reply.add("members", since(book.members, clientRevision));
        reply.add("categories", since(book.categories, clientRevision));
        reply.add("expenses", since(book.expenses, clientRevision));
        return reply;
    }

    private static JsonObject syncAccounts(Personal personal, JsonObject sent) {
        long clientRevision = revision(text(sent, "dataRevision"));
        long next = personal.accountRevision + 1;
        boolean changed = store(personal.accounts, array(sent, "accounts"), next, "uuid");
        changed |= store(personal.accountExpenses, array(sent, "expenses"), next, "uuid");
        if (changed) {
            personal.accountRevision = next;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("dataRevision", String.valueOf(personal.accountRevision));
        reply.add("accounts", since(personal.accounts, clientRevision));
        reply.add("expenses", since(personal.accountExpenses, clientRevision));
        return reply;
    }

    // ---- the first download

    /** personalexpensebooks: the details of the books the user may read. */
    public static JsonObject books(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        JsonArray books = new JsonArray();
        for (PersonalBook book : state(call.state).books.values()) {
            if (book.detail != null && canRead(book, user)) {
                books.add(book.detail.json);
            }
        }
        return ApiCall.data(books);
    }

    /** personalexpensebook/{uuid}/members */
    public static JsonObject members(ApiCall call) throws ApiException {
        return ApiCall.data(since(book(call).members, -1));
    }

    /** personalexpensebook/{uuid}/categories */
    public static JsonObject categories(ApiCall call) throws ApiException {
        return ApiCall.data(since(book(call).categories, -1));
    }

    /** personalexpensebook/{uuid}/expenses {cursor, limit}: one page of the book's expenses. */
    public static JsonObject expenses(ApiCall call) throws ApiException {
        return ApiCall.data(page(call, new ArrayList<Synced>(book(call).expenses.values())));
    }

    /** personalaccounts: the user's accounts and the account part's revision. */
    public static JsonObject accounts(ApiCall call) throws ApiException {
        Personal personal = personal(call.state, call.user());
        JsonObject data = new JsonObject();
        data.add("accounts", since(personal.accounts, -1));
        data.addProperty("dataRevision", String.valueOf(personal.accountRevision));
        return ApiCall.data(data);
    }

    /** personalaccount/{uuid}/expenses {cursor, limit}: one page of the account's records. */
    public static JsonObject accountExpenses(ApiCall call) throws ApiException {
        Personal personal = personal(call.state, call.user());
        String account = call.pathParam("uuid");
        List<Synced> records = new ArrayList<Synced>();
        for (Synced record : personal.accountExpenses.values()) {
            if (account.equals(text(record.json, "accountUuid"))) {
                records.add(record);
            }
        }
        return ApiCall.data(page(call, records));
    }

    /** The page after the cursor (the count of records already sent), limit records long. */
    private static JsonObject page(ApiCall call, List<Synced> all) throws ApiException {
        int from = 0;
        String cursor = call.param("cursor");
        if (cursor != null && !cursor.isEmpty() && !"null".equals(cursor)) {
            from = (int) call.requiredLong("cursor");
        }
        int limit = call.param("limit") != null ? (int) call.requiredLong("limit") : 500;
        int to = Math.min(all.size(), from + Math.max(1, limit));
        JsonArray expenses = new JsonArray();
        for (int i = from; i < to; i++) {
            expenses.add(all.get(i).json);
        }
        JsonObject data = new JsonObject();
        data.add("expenses", expenses);
        data.addProperty("hasNext", to < all.size());
        data.addProperty("cursor", String.valueOf(to));
        return data;
    }

    // ---- templates

    /**
     * personalexpensebook/sync/templates {templateSyncs}: per book, a client at the server's
     * revision replaces the server's templates with its own (the revision moves on where they
     * differ); a client behind it gets the server's. Each entry comes back with the templates and
     * revision the client should keep.
     */
    public static JsonObject syncTemplates(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        JsonElement sent = call.json("templateSyncs");
        JsonArray replies = new JsonArray();
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement element : sent.getAsJsonArray()) {
                JsonObject entry = element.getAsJsonObject();
                String uuid = text(entry, "bookUuid");
                JsonObject reply = new JsonObject();
                reply.addProperty("bookUuid", uuid);
                PersonalBook book = uuid == null ? null : state(call.state).books.get(uuid);
                if (book == null || !canRead(book, user)) {
                    reply.add("error", error(ApiException.NOT_FOUND, "账本不存在"));
                    replies.add(reply);
                    continue;
                }
                JsonArray templates = array(entry, "templates");
                if (revision(text(entry, "revision")) == book.templatesRevision && !templates.equals(book.templates)) {
                    book.templates = templates;
                    book.templatesRevision++;
                }
                reply.addProperty("revision", String.valueOf(book.templatesRevision));
                reply.add("templates", book.templates);
                replies.add(reply);
            }
        }
        JsonObject data = new JsonObject();
        data.add("templateSyncs", replies);
        return ApiCall.data(data);
    }

    // ---- the book order

    /** expensebookorder (GET): the order the user last saved; none before the first. */
    public static JsonObject bookOrder(ApiCall call) throws ApiException {
        Personal personal = personal(call.state, call.user());
        JsonObject data = new JsonObject();
        data.addProperty("bookOrder", personal.bookOrder);
        return ApiCall.data(data);
    }

    /** expensebookorder (POST) {orderInfo}: keeps the order and answers it back. */
    public static JsonObject setBookOrder(ApiCall call) throws ApiException {
        Personal personal = personal(call.state, call.user());
        personal.bookOrder = call.required("orderInfo");
        return bookOrder(call);
    }

    // ---- inviting

    /**
     * personalexpensebook/{uuid}/inviteurl: the invite link of the book, one code per book and
     * inviter for a day (the app tells the invited the link lasts a day), kept so the code can be
     * told back to the book, with the URL of its QR code.
     */
    public static JsonObject inviteUrl(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        String uuid = call.pathParam("uuid");
        book(call);
        String code = null;
        for (Map.Entry<String, Invite> invite : state(call.state).invites.entrySet()) {
            if (invite.getValue().bookUuid.equals(uuid) && invite.getValue().inviterId.equals(user.id)
                    && System.currentTimeMillis() - invite.getValue().createdAt < INVITE_VALID) {
                code = invite.getKey();
            }
        }
        if (code == null) {
            code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            Invite invite = new Invite();
            invite.bookUuid = uuid;
            invite.inviterId = user.id;
            invite.createdAt = System.currentTimeMillis();
            state(call.state).invites.put(code, invite);
        }
        String url = call.baseUrl() + "invite/" + code;
        JsonObject data = new JsonObject();
        data.addProperty("inviteurl", url);
        data.addProperty("qrcodeurl", AccountApi.qrcodeUrl(call, url));
        return ApiCall.data(data);
    }

    // ---- recurring tasks

    /**
     * personalexpensebook/{uuid}/tasks/checkvip: a new recurring entry of the book, for VIP users
     * only (as the path says).
     */
    public static JsonObject createTask(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        PersonalBook book = book(call);
        if (!DiscoveryApi.isVip(user)) {
            throw new ApiException(ApiException.FORBIDDEN, "周期记账是会员功能，请先开通会员");
        }
        JsonObject task = new JsonObject();
        task.addProperty("id", call.state.nextId++);
        task.addProperty("bookUuid", call.pathParam("uuid"));
        task.addProperty("creatorId", user.id);
        task.addProperty("cts", System.currentTimeMillis());
        task.addProperty("status", 0);
        task.addProperty("execCount", 0);
        fillTask(call, task, user);
        book.tasks.add(task);
        return ApiCall.ok();
    }

    /** personalexpensebook/{uuid}/task/{id}/edit */
    public static JsonObject editTask(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        fillTask(call, task(call, book(call)), user);
        return ApiCall.ok();
    }

    /** personalexpensebook/{uuid}/task/{id}/delete */
    public static JsonObject deleteTask(ApiCall call) throws ApiException {
        PersonalBook book = book(call);
        book.tasks.remove(task(call, book));
        return ApiCall.ok();
    }

    /** personalexpensebook/{uuid}/tasks: the book's recurring entries with their next run. */
    public static JsonObject tasks(ApiCall call) throws ApiException {
        JsonArray tasks = new JsonArray();
        for (JsonObject task : book(call).tasks) {
            JsonObject copy = task.deepCopy();
            copy.addProperty("nextExecTime", String.valueOf(nextRun(task, System.currentTimeMillis())));
            tasks.add(copy);
        }
        return ApiCall.data(tasks);
    }

    private static final String[] TASK_FIELDS = {"type", "cost", "repeatType", "categoryUuid", "categoryName",
            "categoryIcon", "accountUuid", "accountName", "accountType", "images", "remark"};

    private static void fillTask(ApiCall call, JsonObject task, ServerState.User user) throws ApiException {
        for (String field : TASK_FIELDS) {
            JsonElement value = call.json(field);
            if (value != null && !value.isJsonNull()) {
                task.add(field, value);
            }
        }
        task.addProperty("startTime", call.requiredLong("startTime"));
        task.addProperty("endTime", call.param("endTime") == null || call.param("endTime").isEmpty()
                ? 0 : call.requiredLong("endTime"));
        task.addProperty("lastEditorId", user.id);
        task.addProperty("uts", System.currentTimeMillis());
    }

    /**
     * The first run at or after from: repeatType 1 daily, 2 weekly, 3 monthly, 4 on working days
     * (the choices of the recurring entry screen); 0 once the end time has passed.
     */
    static long nextRun(JsonObject task, long from) {
        java.util.Calendar run = java.util.Calendar.getInstance();
        run.setTimeInMillis(task.get("startTime").getAsLong());
        int repeat = task.has("repeatType") ? task.get("repeatType").getAsInt() : 1;
        while (run.getTimeInMillis() < from || (repeat == 4 && (run.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SATURDAY
                || run.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SUNDAY))) {
            if (repeat == 2) {
                run.add(java.util.Calendar.WEEK_OF_YEAR, 1);
            } else if (repeat == 3) {
                run.add(java.util.Calendar.MONTH, 1);
            } else {
                run.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
        }
        long end = task.has("endTime") ? task.get("endTime").getAsLong() : 0;
        return end > 0 && run.getTimeInMillis() > end ? 0 : run.getTimeInMillis();
    }

    /**
     * Makes an expense for each run of the book's recurring entries due up to now and the entry's
     * end that execCount does not count yet: the entry's fields, its taskId and the run's time,
     * under the revision given; true where any was made.
     */
    private static boolean runTasks(ServerState state, PersonalBook book, String bookUuid, long revision) {
        boolean made = false;
        for (JsonObject task : book.tasks) {
            int count = 0;
            for (long run = nextRun(task, 0); run > 0 && run <= System.currentTimeMillis(); run = nextRun(task, run + 1)) {
                if (++count <= task.get("execCount").getAsInt()) {
                    continue;
                }
                JsonObject expense = new JsonObject();
                for (String field : TASK_FIELDS) {
                    if (task.has(field)) {
                        expense.add(field, task.get(field));
                    }
                }
                String uuid = UUID.randomUUID().toString();
                ServerState.User creator = state.users.get(text(task, "creatorId"));
                expense.addProperty("uuid", uuid);
                expense.addProperty("bookUuid", bookUuid);
                expense.addProperty("taskId", text(task, "id"));
                expense.addProperty("status", 0);
                expense.addProperty("cts", run);
                expense.addProperty("uts", run);
                expense.addProperty("creatorId", text(task, "creatorId"));
                expense.addProperty("creatorName", creator != null ? creator.name : null);
                book.expenses.put(uuid, new Synced(revision, expense));
                task.addProperty("execCount", count);
                made = true;
            }
        }
        return made;
    }

    private static JsonObject task(ApiCall call, PersonalBook book) throws ApiException {
        for (JsonObject task : book.tasks) {
            if (task.get("id").getAsString().equals(call.pathParam("id"))) {
                return task;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "周期记账不存在");
    }

    // ---- tags

    /** A tag as the app writes it into a remark: #name#. */
    private static final java.util.regex.Pattern TAG = java.util.regex.Pattern.compile("#([^#]{1,10})#");

    /**
     * tags/system {category, type, count}: the tag names (#name# in a remark) written most often
     * in the user's books on expenses of that category name and type; count of them at most.
     */
    public static JsonObject systemTags(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        String category = call.param("category");
        String type = call.param("type");
        int count = call.param("count") != null ? (int) call.requiredLong("count") : 6;
        final Map<String, Integer> uses = new HashMap<String, Integer>();
        for (PersonalBook book : state(call.state).books.values()) {
            for (Synced expense : book.expenses.values()) {
                String remark = text(expense.json, "remark");
                if (remark == null || !canRead(book, user)
                        || (category != null && !category.equals(text(expense.json, "categoryName")))
                        || (type != null && !type.equals(text(expense.json, "type")))) {
                    continue;
                }
                java.util.regex.Matcher tag = TAG.matcher(remark);
                while (tag.find()) {
                    Integer n = uses.get(tag.group(1));
                    uses.put(tag.group(1), n == null ? 1 : n + 1);
                }
            }
        }
        List<String> tags = new ArrayList<String>(uses.keySet());
        Collections.sort(tags, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return uses.get(b) - uses.get(a);
            }
        });
        JsonArray data = new JsonArray();
        for (int i = 0; i < tags.size() && i < count; i++) {
            data.add(tags.get(i));
        }
        return ApiCall.data(data);
    }

    // ---- comments

    /** comments/get/{book}/{expense}: the expense's comments, oldest first. */
    public static JsonObject comments(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        PersonalBook book = readable(call.state, user, call.pathParam("book"));
        JsonArray comments = new JsonArray();
        for (JsonObject comment : book.comments) {
            if (call.pathParam("expense").equals(text(comment, "expenseUuid"))) {
                comments.add(comment);
            }
        }
        return ApiCall.data(comments);
    }

    /** comments/add {content, expenseUuid, expenseBookUuid}: the new comment, by the caller. */
    public static JsonObject addComment(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        PersonalBook book = readable(call.state, user, call.required("expenseBookUuid"));
        JsonObject comment = new JsonObject();
        comment.addProperty("id", String.valueOf(call.state.nextId++));
        comment.addProperty("content", call.required("content"));
        comment.addProperty("cts", System.currentTimeMillis());
        comment.addProperty("expenseBookUuid", call.param("expenseBookUuid"));
        comment.addProperty("expenseUuid", call.required("expenseUuid"));
        comment.addProperty("userId", user.id);
        comment.addProperty("userName", user.name);
        book.comments.add(comment);
        return ApiCall.data(comment);
    }

    /** comments/delete/{id}: only the comment's writer may delete it. */
    public static JsonObject deleteComment(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        for (PersonalBook book : state(call.state).books.values()) {
            for (JsonObject comment : book.comments) {
                if (call.pathParam("id").equals(text(comment, "id"))) {
                    if (!user.id.equals(text(comment, "userId"))) {
                        throw new ApiException(ApiException.FORBIDDEN, "只能删除自己的评论");
                    }
                    book.comments.remove(comment);
                    return ApiCall.ok();
                }
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "评论不存在");
    }

    // ---- export

    /**
     * book/{id}/export {email}: an export of a personal book the user may read to that address,
     * kept in the server's queue of exports (no mail leaves this server).
     */
    public static JsonObject export(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        readable(call.state, user, call.pathParam("id"));
        return queueExport(call, user);
    }

    /** Queues the export of the path's book (a personal or a group book) for the user. */
    static JsonObject queueExport(ApiCall call, ServerState.User user) throws ApiException {
        String email = call.required("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiException(ApiException.BAD_REQUEST, "邮箱地址不正确");
        }
        Export export = new Export();
        export.userId = user.id;
        export.bookId = call.pathParam("id");
        export.email = email;
        export.requestedAt = System.currentTimeMillis();
        state(call.state).exports.add(export);
        QuanZiServer.log("export of book " + export.bookId + " to " + email);
        return ApiCall.ok();
    }

    // ---- images

    /**
     * image/upload {uuid, file}: an expense's image, kept under the uuid the app names it by, so
     * that image/{uuid} serves it.
     */
    public static JsonObject imageUpload(ApiCall call) throws ApiException, java.io.IOException {
        ServerState.User user = call.user();
        String uuid = call.required("uuid");
        ApiCall.FilePart file = call.file("file");
        if (file == null || file.data.length == 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "缺少图片 file");
        }
        if (!uuid.matches("[A-Za-z0-9_.-]+") || uuid.startsWith("avatar-")) {
            throw new ApiException(ApiException.BAD_REQUEST, "图片 uuid 不正确");
        }
        java.io.File target = call.uploadFile(uuid);
        target.getParentFile().mkdirs();
        java.nio.file.Files.write(target.toPath(), file.data);
        ServerState.Upload upload = new ServerState.Upload();
        upload.userId = user.id;
        upload.contentType = file.contentType != null ? file.contentType : "application/octet-stream";
        upload.fileName = file.fileName;
        upload.uploadedAt = System.currentTimeMillis();
        call.state.uploads.put(uuid, upload);
        return ApiCall.ok();
    }

    // ---- helpers

    static Personal personal(ServerState state, ServerState.User user) {
        Personal personal = state(state).users.get(user.id);
        if (personal == null) {
            personal = new Personal();
            state(state).users.put(user.id, personal);
        }
        return personal;
    }

    /** The owner, and every member whose record names the user and is not deleted. */
    static boolean canRead(PersonalBook book, ServerState.User user) {
        if (user.id.equals(book.ownerId)) {
            return true;
        }
        Synced member = book.members.get(user.id);
        return member != null && "0".equals(text(member.json, "status"));
    }

    private static PersonalBook book(ApiCall call) throws ApiException {
        return readable(call.state, call.user(), call.pathParam("uuid"));
    }

    private static PersonalBook readable(ServerState state, ServerState.User user, String uuid) throws ApiException {
        PersonalBook book = state(state).books.get(uuid);
        if (book == null) {
            throw new ApiException(ApiException.NOT_FOUND, "账本不存在");
        }
        if (!canRead(book, user)) {
            throw new ApiException(ApiException.FORBIDDEN, "你已不是这个账本的成员");
        }
        return book;
    }

    /** Stores each sent entity that differs from the stored one; true where any did. */
    private static boolean store(Map<String, Synced> stored, JsonArray sent, long revision, String key) {
        boolean changed = false;
        for (JsonElement element : sent) {
            JsonObject entity = element.getAsJsonObject();
            String id = text(entity, key);
            if (id == null) {
                id = "name:" + text(entity, "name");
            }
            Synced old = stored.get(id);
            if (old == null || !old.json.equals(entity)) {
                stored.put(id, new Synced(revision, entity));
                changed = true;
            }
        }
        return changed;
    }

    private static JsonArray since(Map<String, Synced> stored, long revision) {
        JsonArray changed = new JsonArray();
        for (Synced entity : stored.values()) {
            if (entity.revision > revision) {
                changed.add(entity.json);
            }
        }
        return changed;
    }

    /** A revision as the app keeps it (text); none or unreadable counts as 0. */
    private static long revision(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value != null && value.isJsonPrimitive()) {
            value = JsonParser.parseString(value.getAsString());
        }
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return error;
    }
}
