/*
 * Replacement for the app's server, written here from the app's request and response classes
 * (com.account.book.quanzi.api and the other api packages).
 */
package com.account.book.quanzi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The group books: a group, its members (registered users and names the members add), its
 * currencies and rates, its expenses with their payers and costers, the balances that follow
 * from them (what a member paid less what the member's share cost, in the base currency), the
 * statistics per category, settling up and leaving. Replies take the shapes of GroupDetailResponse
 * (GroupData, GroupMember), GroupSummaryListResponse, ExpenseDetailResponse, ExpenseMineResponse,
 * GroupStatisticsResponse, GroupCategoryStatisticsResponse, GroupCurrenciesResponse,
 * CurrenciesResponse, OtherGroupMembersResponse, ProfileCreateResponse, ProfileResponse and
 * WxShareResponse. An expense's recordTime goes out in seconds, as the screens read it; the time
 * spans of the statistics come in milliseconds.
 */
public class GroupApi {

    /** How many of the newest expenses group/{id}/detail carries. */
    private static final int LATEST_EXPENSES = 10;

    static void register(Map<String, QuanZiServer.Handler> routes) {
        routes.put("GET group/summarylist", GroupApi::summaryList);
        routes.put("POST group/sequence", GroupApi::sequence);
        routes.put("POST group/create", GroupApi::create);
        routes.put("GET group/{id}/detail", GroupApi::detail);
        routes.put("POST group/{id}/update", GroupApi::update);
        routes.put("POST group/{id}/quit", GroupApi::quit);
        routes.put("GET group/{id}/wxshare", GroupApi::wxShare);
        routes.put("GET group/{id}/othermembers", GroupApi::otherMembers);
        routes.put("POST group/{id}/export", GroupApi::export);
        routes.put("GET currencies", GroupApi::currencies);
        routes.put("GET group/{id}/currencies", GroupApi::groupCurrencies);
        routes.put("POST group/{id}/currency/customV2", GroupApi::customRate);
        routes.put("POST group/{id}/changebasecurrency", GroupApi::changeBaseCurrency);
        routes.put("POST person/create", GroupApi::createPersons);
        routes.put("GET person/{id}", GroupApi::person);
        routes.put("POST person/{id}/alias", GroupApi::alias);
        routes.put("POST person/{id}/delete", GroupApi::deletePerson);
        routes.put("POST expense/create", GroupApi::createExpense);
        routes.put("POST expense/squareall", GroupApi::squareAll);
        routes.put("GET expense/{id}", GroupApi::expense);
        routes.put("POST expense/{id}/delete", GroupApi::deleteExpense);
        routes.put("GET group/{id}/expenses", GroupApi::expenses);
        routes.put("GET group/{id}/relatives", GroupApi::relatives);
        routes.put("GET group/{id}/stats", GroupApi::stats);
        routes.put("GET group/{id}/category/{category}/stats", GroupApi::categoryStats);
    }

    // ---- groups

    /** group/summarylist: the user's groups, in the order the user set, newer ones first. */
    public static JsonObject summaryList(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        JsonArray list = new JsonArray();
        for (ServerState.Group group : groupsOf(call.state, user)) {
            JsonObject g = new JsonObject();
            g.addProperty("id", group.id);
            g.addProperty("name", group.name);
            g.addProperty("membersNumber", live(group).size());
            g.addProperty("type", group.type);
            list.add(g);
        }
        return ApiCall.data(list);
    }

    /** group/sequence {sequence}: the order of the user's groups. */
    public static JsonObject sequence(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        JsonElement sequence = call.json("sequence");
        if (sequence == null || !sequence.isJsonArray()) {
            throw new ApiException(ApiException.BAD_REQUEST, "缺少参数 sequence");
        }
        List<String> ids = new ArrayList<String>();
        for (JsonElement id : sequence.getAsJsonArray()) {
            ids.add(id.getAsString());
        }
        call.state.groupSequences.put(user.id, ids);
        return ApiCall.ok();
    }

    /** group/create {name, type, baseCurrencyCode}: a new group with the user as its manager. */
    public static JsonObject create(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        String name = call.required("name");
        String code = call.param("baseCurrencyCode");
        if (code == null || code.isEmpty()) {
            code = call.state.currencies.get(0).code;
        }
        currency(call.state, code);
        ServerState.Group group = new ServerState.Group();
        group.id = String.valueOf(call.state.nextId++);
        group.name = name;
        group.type = call.param("type") != null ? (int) call.requiredLong("type") : 0;
        group.baseCurrencyCode = code;
        group.createdAt = System.currentTimeMillis();
        ServerState.Person me = newPerson(call.state, group);
        me.userId = user.id;
        me.name = user.name;
        me.mobile = user.mobile;
        me.role = 1;
        call.state.groups.put(group.id, group);
        return ApiCall.data(groupData(call, group, me));
    }

    /** group/{id}/detail */
    public static JsonObject detail(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Group group = group(call);
        return ApiCall.data(groupData(call, group, me(group, user)));
    }

    /** group/{id}/update {name, type} */
    public static JsonObject update(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Group group = group(call);
        ServerState.Person me = me(group, user);
        group.name = call.required("name");
        if (call.param("type") != null) {
            group.type = (int) call.requiredLong("type");
        }
        return ApiCall.data(groupData(call, group, me));
    }

    /**
     * group/{id}/quit: the user leaves the group once the user's balance is settled; a group no
     * registered user is left in is removed with its expenses.
     */
    public static JsonObject quit(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Group group = group(call);
        ServerState.Person me = me(group, user);
        if (Math.abs(balances(call.state, group).get(me.id)[0]) >= 0.005) {
            throw new ApiException(ApiException.FORBIDDEN, "账没有消掉，暂时不能退出");
        }
        me.removed = true;
        boolean anyUser = false;
        for (ServerState.Person person : live(group)) {
            anyUser |= person.userId != null;
        }
        if (!anyUser) {
            call.state.groups.remove(group.id);
            for (Iterator<ServerState.GroupExpense> it = call.state.groupExpenses.values().iterator(); it.hasNext(); ) {
                if (it.next().groupId.equals(group.id)) {
                    it.remove();
                }
            }
        }
        return ApiCall.ok();
    }

    /**
     * group/{id}/wxshare: an invitation to the group, valid for one day. It goes out through
     * WeChat, which does not answer here, so no one takes it up.
     */
    public static JsonObject wxShare(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Group group = group(call);
        me(group, user);
        String code = AccountApi.randomHex(8);
        group.invitations.put(code, System.currentTimeMillis() + 24L * 3600 * 1000);
        String url = call.baseUrl() + "group/" + group.id + "/invite?code=" + code;
        JsonObject data = new JsonObject();
        data.addProperty("shareUrl", url);
        data.addProperty("qrcodeUrl", AccountApi.qrcodeUrl(call, url));
        return ApiCall.data(data);
    }

    /**
     * group/{id}/othermembers: the members of the user's other groups, but the user; added where
     * the group already holds that user or a member made from that one.
     */
    public static JsonObject otherMembers(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Group group = group(call);
        me(group, user);
        JsonArray list = new JsonArray();
        for (ServerState.Group other : groupsOf(call.state, user)) {
            if (other == group) {
                continue;
            }
            for (ServerState.Person person : live(other)) {
                if (user.id.equals(person.userId)) {
                    continue;
                }
                boolean added = false;
                for (ServerState.Person p : live(group)) {
                    added |= person.id.equals(p.prototypeId)
                            || (person.userId != null && person.userId.equals(p.userId));
                }
                JsonObject m = new JsonObject();
                m.addProperty("id", person.id);
                m.addProperty("name", person.name);
                m.addProperty("avatar", avatar(call, person));
                m.addProperty("mobile", person.mobile);
                m.addProperty("groupName", other.name);
                m.addProperty("added", added);
                list.add(m);
            }
        }
        return ApiCall.data(list);
    }

    /** group/{id}/export {email}: as PersonalApi.export, for a member of the group. */
    public static JsonObject export(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        me(group(call), user);
        return PersonalApi.queueExport(call, user);
    }

    // ---- currencies

    /** currencies: every currency a group may keep, with its rate in yuan. */
    public static JsonObject currencies(ApiCall call) {
        JsonArray list = new JsonArray();
        for (ServerState.Currency currency : call.state.currencies) {
            JsonObject c = currencyJson(currency, currency.rate, 0);
            c.addProperty("isAccountingCurrency", false);
            list.add(c);
        }
        return ApiCall.data(list);
    }

    /** group/{id}/currencies: the base currency first, then the others at the group's rates. */
    public static JsonObject groupCurrencies(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Group group = group(call);
        me(group, user);
        JsonArray list = new JsonArray();
        list.add(groupCurrency(call.state, group, group.baseCurrencyCode));
        for (ServerState.Currency currency : call.state.currencies) {
            if (!currency.code.equals(group.baseCurrencyCode)) {
                list.add(groupCurrency(call.state, group, currency.code));
            }
        }
        ServerState.Currency base = currency(call.state, group.baseCurrencyCode);
        JsonObject data = new JsonObject();
        data.add("currencies", list);
        data.addProperty("message", "汇率为100外币可兑换的" + base.name + "，记账时按当时的汇率换算");
        return ApiCall.data(data);
    }

    /** group/{id}/currency/customV2 {code, customExchangeRate}: 0 goes back to the usual rate. */
    public static JsonObject customRate(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Group group = group(call);
        me(group, user);
        String code = call.required("code");
        currency(call.state, code);
        double rate = number(call, "customExchangeRate");
        if (rate < 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "汇率不能小于0");
        }
        if (rate == 0) {
            group.customRates.remove(code);
        } else {
            group.customRates.put(code, rate);
        }
        return ApiCall.ok();
    }

    /** group/{id}/changebasecurrency {newBaseCurrencyCode}: only while the group has no expenses. */
    public static JsonObject changeBaseCurrency(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Group group = group(call);
        me(group, user);
        String code = call.required("newBaseCurrencyCode");
        currency(call.state, code);
        if (!expensesOf(call.state, group, false).isEmpty()) {
            throw new ApiException(ApiException.FORBIDDEN, "账本已有账单，不能修改结算货币");
        }
        group.baseCurrencyCode = code;
        group.customRates.clear();
        return ApiCall.ok();
    }

    // ---- members

    /**
     * person/create {groupId, persons: [{name, mobile, prototypeId}]}: new members; one made from
     * a member of another group (prototypeId) is that member's user where it has one.
     */
    public static JsonObject createPersons(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Group group = group(call, call.required("groupId"));
        me(group, user);
        JsonArray persons = array(call, "persons");
        JsonArray created = new JsonArray();
        Map<String, double[]> balances = balances(call.state, group);
        for (JsonElement element : persons) {
            JsonObject p = element.getAsJsonObject();
            String prototypeId = string(p, "prototypeId");
            ServerState.Person prototype = prototypeId != null ? personById(call.state, prototypeId) : null;
            if (prototypeId != null && prototype == null) {
                throw new ApiException(ApiException.NOT_FOUND, "没有这个成员");
            }
            String name = string(p, "name");
            if (name == null || name.trim().isEmpty()) {
                name = prototype != null ? prototype.name : null;
            }
            if (name == null || name.trim().isEmpty()) {
                throw new ApiException(ApiException.BAD_REQUEST, "请填写成员名称");
            }
            for (ServerState.Person other : live(group)) {
                if (other.name.equals(name.trim())
                        || (prototype != null && prototype.userId != null && prototype.userId.equals(other.userId))) {
                    throw new ApiException(ApiException.BAD_REQUEST, name.trim() + "已经在账本里了");
                }
            }
            ServerState.Person person = newPerson(call.state, group);
            person.name = name.trim();
            person.mobile = string(p, "mobile");
            if (prototype != null) {
                person.prototypeId = prototype.id;
                person.userId = prototype.userId;
                if (person.mobile == null) {
                    person.mobile = prototype.mobile;
                }
            }
            balances.put(person.id, new double[3]);
            created.add(member(call, group, person, balances));
        }
        return ApiCall.data(created);
    }

    /** person/{id}: a member's card. */
    public static JsonObject person(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Person person = pathPerson(call);
        ServerState.User owner = person.userId != null ? call.state.users.get(person.userId) : null;
        JsonObject data = new JsonObject();
        data.addProperty("name", person.name);
        data.addProperty("userid", person.userId);
        data.addProperty("avatar", owner != null ? call.absolute(owner.avatar) : null);
        data.addProperty("mobile", owner != null && owner.mobile != null ? owner.mobile : person.mobile);
        return ApiCall.data(data);
    }

    /** person/{id}/alias {alias}: the name the member goes by in the group. */
    public static JsonObject alias(ApiCall call) throws ApiException {
        call.user();
        ServerState.Person person = pathPerson(call);
        person.name = call.required("alias");
        return ApiCall.ok();
    }

    /** person/{id}/delete {groupId}: a member whose balance is settled and who is no registered user. */
    public static JsonObject deletePerson(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Group group = group(call, call.required("groupId"));
        ServerState.Person me = me(group, user);
        ServerState.Person person = null;
        for (ServerState.Person p : live(group)) {
            if (p.id.equals(call.pathParam("id"))) {
                person = p;
            }
        }
        if (person == null) {
            throw new ApiException(ApiException.NOT_FOUND, "没有这个成员");
        }
        if (person.userId != null && me.role != 1) {
            throw new ApiException(ApiException.FORBIDDEN, "不支持删除已注册成员");
        }
        if (person == me) {
            throw new ApiException(ApiException.FORBIDDEN, "不能删除自己，请退出账本");
        }
        if (Math.abs(balances(call.state, group).get(person.id)[0]) >= 0.005) {
            throw new ApiException(ApiException.FORBIDDEN, "账没有消掉，暂时不能删除");
        }
        person.removed = true;
        return ApiCall.ok();
    }

    // ---- expenses

    /**
     * expense/create {groupId, cost, categoryId, expenseType, recordTime, remark, images,
     * currencyCode, payers, members, id}: a new expense, or with id the expense it replaces. Each
     * of payers and members is [{personId, cost}] in the expense's currency.
     */
    public static JsonObject createExpense(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Group group = group(call, call.required("groupId"));
        ServerState.Person me = me(group, user);
        ServerState.GroupExpense expense;
        String id = call.param("id");
        if (id != null) {
            expense = expense(call, id);
            if (!expense.groupId.equals(group.id) || expense.isdel) {
                throw new ApiException(ApiException.FORBIDDEN, "该账单不能修改");
            }
        } else {
            expense = new ServerState.GroupExpense();
            expense.id = String.valueOf(call.state.nextId++);
            expense.groupId = group.id;
            expense.createdAt = System.currentTimeMillis();
        }
        double cost = number(call, "cost");
        if (cost <= 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "金额须大于0");
        }
        Map<String, Double> payers = people(call, group, "payers");
        Map<String, Double> members = people(call, group, "members");
        String code = call.param("currencyCode");
        if (code == null || code.isEmpty()) {
            code = group.baseCurrencyCode;
        }
        currency(call.state, code);
        expense.recorderId = me.id;
        expense.cost = cost;
        expense.currencyCode = code;
        expense.exchangeRate = rate(call.state, group, code);
        expense.categoryId = call.param("categoryId") != null ? (int) call.requiredLong("categoryId") : 0;
        expense.expenseType = call.param("expenseType") != null ? (int) call.requiredLong("expenseType") : 0;
        expense.remark = call.param("remark");
        expense.images = call.param("images");
        expense.recordTime = time(call.param("recordTime"));
        expense.payers = payers;
        expense.members = members;
        call.state.groupExpenses.put(expense.id, expense);
        return ApiCall.data(expenseDetail(call, group, expense, me));
    }

    /**
     * expense/squareall {groupId}: one settling expense in the base currency after which every
     * balance is 0: those who owe pay it, those who are owed take it.
     */
    public static JsonObject squareAll(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Group group = group(call, call.required("groupId"));
        ServerState.Person me = me(group, user);
        ServerState.GroupExpense expense = new ServerState.GroupExpense();
        double total = 0;
        for (Map.Entry<String, double[]> entry : balances(call.state, group).entrySet()) {
            double balance = round(entry.getValue()[0]);
            if (balance < 0) {
                expense.payers.put(entry.getKey(), -balance);
            } else if (balance > 0) {
                expense.members.put(entry.getKey(), balance);
                total += balance;
            }
        }
        if (expense.payers.isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "账已经是平的");
        }
        expense.id = String.valueOf(call.state.nextId++);
        expense.groupId = group.id;
        expense.recorderId = me.id;
        expense.cost = round(total);
        expense.currencyCode = group.baseCurrencyCode;
        expense.exchangeRate = 1;
        expense.expenseType = 2;
        expense.remark = " ";
        expense.createdAt = System.currentTimeMillis();
        expense.recordTime = expense.createdAt;
        call.state.groupExpenses.put(expense.id, expense);
        return ApiCall.ok();
    }

    /** expense/{id} */
    public static JsonObject expense(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.GroupExpense expense = expense(call, call.pathParam("id"));
        ServerState.Group group = group(call, expense.groupId);
        return ApiCall.data(expenseDetail(call, group, expense, me(group, user)));
    }

    /** expense/{id}/delete {remark}: the expense stays, marked deleted with the remark. */
    public static JsonObject deleteExpense(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.GroupExpense expense = expense(call, call.pathParam("id"));
        me(group(call, expense.groupId), user);
        if (expense.isdel) {
            throw new ApiException(ApiException.FORBIDDEN, "账单已删除");
        }
        expense.isdel = true;
        expense.delremark = call.param("remark");
        return ApiCall.ok();
    }

    /** group/{id}/expenses {filter}: 1 the user's, 2 the deleted, 3 the settling ones, 4 all. */
    public static JsonObject expenses(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Group group = group(call);
        ServerState.Person me = me(group, user);
        int filter = call.param("filter") != null ? (int) call.requiredLong("filter") : 4;
        JsonArray list = new JsonArray();
        for (ServerState.GroupExpense expense : expensesOf(call.state, group, true)) {
            boolean show;
            switch (filter) {
                case 1:
                    show = !expense.isdel && contains(expense, me.id);
                    break;
                case 2:
                    show = expense.isdel;
                    break;
                case 3:
                    show = !expense.isdel && (expense.expenseType == 1 || expense.expenseType == 2);
                    break;
                default:
                    show = !expense.isdel;
                    break;
            }
            if (show) {
                list.add(expenseMine(call, group, expense, me));
            }
        }
        JsonObject data = new JsonObject();
        data.add("expenses", list);
        return ApiCall.data(data);
    }

    /** group/{id}/relatives {personId}: the expenses the user shares with that member. */
    public static JsonObject relatives(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Group group = group(call);
        ServerState.Person me = me(group, user);
        String personId = call.required("personId");
        JsonArray list = new JsonArray();
        for (ServerState.GroupExpense expense : expensesOf(call.state, group, false)) {
            if (contains(expense, me.id) && contains(expense, personId)) {
                list.add(expenseMine(call, group, expense, me));
            }
        }
        return ApiCall.data(list);
    }

    // ---- statistics

    /**
     * group/{id}/stats {startTime, endTime, filter}: the spending (not settling) in the time span
     * per category, in the base currency; filter 0 counts the user's shares, 4 the whole costs.
     */
    public static JsonObject stats(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Group group = group(call);
        ServerState.Person me = me(group, user);
        int filter = (int) call.requiredLong("filter");
        Map<Integer, double[]> sums = new LinkedHashMap<Integer, double[]>();
        double total = 0;
        for (ServerState.GroupExpense expense : spending(call, group)) {
            double amount = share(expense, me, filter);
            if (amount == 0 && filter == 0) {
                continue;
            }
            double[] sum = sums.get(expense.categoryId);
            if (sum == null) {
                sum = new double[2];
                sums.put(expense.categoryId, sum);
            }
            sum[0] += amount;
            sum[1]++;
            total += amount;
        }
        List<Map.Entry<Integer, double[]>> entries = new ArrayList<Map.Entry<Integer, double[]>>(sums.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<Integer, double[]>>() {
            @Override
            public int compare(Map.Entry<Integer, double[]> a, Map.Entry<Integer, double[]> b) {
                return Double.compare(b.getValue()[0], a.getValue()[0]);
            }
        });
        JsonArray records = new JsonArray();
        for (Map.Entry<Integer, double[]> entry : entries) {
            JsonObject r = new JsonObject();
            r.addProperty("categoryId", entry.getKey());
            r.addProperty("categoryName", categoryName(entry.getKey()));
            r.addProperty("sum", round(entry.getValue()[0]));
            r.addProperty("percent", total > 0 ? round(entry.getValue()[0] * 100 / total) : 0);
            r.addProperty("expenseCount", (int) entry.getValue()[1]);
            records.add(r);
        }
        JsonObject data = new JsonObject();
        data.addProperty("sum", round(total));
        data.add("records", records);
        return ApiCall.data(data);
    }

    /** group/{id}/category/{category}/stats {startTime, endTime, filter}: one category's expenses. */
    public static JsonObject categoryStats(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Group group = group(call);
        ServerState.Person me = me(group, user);
        int filter = (int) call.requiredLong("filter");
        int category;
        try {
            category = Integer.parseInt(call.pathParam("category"));
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "没有这个分类");
        }
        double total = 0;
        double sum = 0;
        JsonArray expenses = new JsonArray();
        for (ServerState.GroupExpense expense : spending(call, group)) {
            double amount = share(expense, me, filter);
            if (amount == 0 && filter == 0) {
                continue;
            }
            total += amount;
            if (expense.categoryId == category) {
                sum += amount;
                expenses.add(expenseDetail(call, group, expense, me));
            }
        }
        JsonObject stat = new JsonObject();
        stat.addProperty("categoryId", String.valueOf(category));
        stat.addProperty("categoryName", categoryName(category));
        stat.addProperty("expenseCount", expenses.size());
        stat.addProperty("sum", round(sum));
        stat.addProperty("percent", total > 0 ? round(sum * 100 / total) : 0);
        JsonObject data = new JsonObject();
        data.add("expenses", expenses);
        data.add("categoryStat", stat);
        return ApiCall.data(data);
    }

    // ---- shapes of the replies

    /** GroupDetailResponse.GroupData as the member me sees it. */
    private static JsonObject groupData(ApiCall call, ServerState.Group group, ServerState.Person me) throws ApiException {
        Map<String, double[]> balances = balances(call.state, group);
        List<ServerState.GroupExpense> expenses = expensesOf(call.state, group, false);
        boolean foreign = false;
        double groupTotal = 0;
        for (ServerState.GroupExpense expense : expenses) {
            foreign |= !expense.currencyCode.equals(group.baseCurrencyCode);
            if (expense.expenseType != 1 && expense.expenseType != 2) {
                groupTotal += expense.cost * expense.exchangeRate;
            }
        }
        // Highest balance first, as the settling and member screens read them.
        List<ServerState.Person> persons = live(group);
        Collections.sort(persons, new Comparator<ServerState.Person>() {
            @Override
            public int compare(ServerState.Person a, ServerState.Person b) {
                return Double.compare(round(balances.get(b.id)[0]), round(balances.get(a.id)[0]));
            }
        });
        JsonArray members = new JsonArray();
        for (ServerState.Person person : persons) {
            members.add(member(call, group, person, balances));
        }
        double[] mine = balances.get(me.id);
        JsonObject data = new JsonObject();
        data.addProperty("id", group.id);
        data.addProperty("name", group.name);
        data.addProperty("membersNumber", members.size());
        data.addProperty("balance", round(mine[0]));
        data.addProperty("rank", rank(group, me, balances));
        data.addProperty("type", group.type);
        data.add("baseCurrency", groupCurrency(call.state, group, group.baseCurrencyCode));
        data.addProperty("canChangeBaseCurrency", expenses.isEmpty());
        data.addProperty("foreignCurrencyFlag", foreign);
        data.addProperty("newExpenseBadge", 0);
        data.addProperty("newGroupBadge", 0);
        data.addProperty("totalPay", round(mine[1]));
        data.addProperty("totalCost", round(mine[2]));
        data.addProperty("groupTotalCost", round(groupTotal));
        data.add("members", members);
        JsonArray latest = new JsonArray();
        for (ServerState.GroupExpense expense : expenses) {
            if (latest.size() < LATEST_EXPENSES) {
                latest.add(expenseDetail(call, group, expense, me));
            }
        }
        if (latest.size() > 0) {
            data.add("lastestExpense", latest.get(0));
        }
        data.add("lastestExpenses", latest);
        return data;
    }

    /** GroupDetailResponse.GroupMember */
    private static JsonObject member(ApiCall call, ServerState.Group group, ServerState.Person person,
                                     Map<String, double[]> balances) {
        double[] b = balances.get(person.id);
        JsonObject m = new JsonObject();
        m.addProperty("id", person.id);
        m.addProperty("userid", person.userId);
        m.addProperty("name", person.name);
        m.addProperty("avatar", avatar(call, person));
        m.addProperty("balance", round(b[0]));
        m.addProperty("rank", rank(group, person, balances));
        m.addProperty("mobile", person.mobile);
        m.addProperty("totalCost", round(b[2]));
        m.addProperty("totalPay", round(b[1]));
        m.addProperty("role", person.role);
        return m;
    }

    /** ExpenseDetailResponse.ExpenseDetail as the member me sees it. */
    private static JsonObject expenseDetail(ApiCall call, ServerState.Group group, ServerState.GroupExpense expense,
                                            ServerState.Person me) throws ApiException {
        ServerState.Person recorder = personById(call.state, expense.recorderId);
        JsonObject e = new JsonObject();
        e.addProperty("id", expense.id);
        e.addProperty("title", title(expense));
        e.addProperty("cost", round(expense.cost * expense.exchangeRate));
        e.addProperty("rawCost", round(expense.cost));
        e.addProperty("remark", expense.remark);
        e.addProperty("recorderId", expense.recorderId);
        e.addProperty("recorderName", recorder != null ? recorder.name : null);
        e.addProperty("summary", summary(call.state, expense));
        e.addProperty("isdel", expense.isdel);
        e.addProperty("delremark", expense.delremark);
        e.addProperty("recordTime", expense.recordTime / 1000);
        e.addProperty("categoryId", expense.categoryId);
        e.addProperty("expenseType", expense.expenseType);
        e.addProperty("deleteable", !expense.isdel);
        e.addProperty("groupName", group.name);
        e.addProperty("payersCount", expense.payers.size());
        e.addProperty("membersCount", expense.members.size());
        e.add("currency", expenseCurrency(call.state, group, expense));
        e.addProperty("containsMe", contains(expense, me.id));
        e.add("payers", people(call, expense, expense.payers));
        e.add("members", people(call, expense, expense.members));
        e.addProperty("membersMessage", membersMessage(call.state, expense));
        e.addProperty("images", expense.images);
        return e;
    }

    /** ExpenseMineResponse.ExpenseMineData as the member me sees it. */
    private static JsonObject expenseMine(ApiCall call, ServerState.Group group, ServerState.GroupExpense expense,
                                          ServerState.Person me) throws ApiException {
        ServerState.Person recorder = personById(call.state, expense.recorderId);
        double paid = expense.payers.containsKey(me.id) ? expense.payers.get(me.id) : 0;
        double cost = expense.members.containsKey(me.id) ? expense.members.get(me.id) : 0;
        JsonObject e = new JsonObject();
        e.addProperty("id", expense.id);
        e.addProperty("recorderName", recorder != null ? recorder.name : null);
        e.addProperty("recordTime", expense.recordTime / 1000);
        e.addProperty("fee", round(expense.cost * expense.exchangeRate));
        e.addProperty("title", title(expense));
        e.addProperty("rawFee", round(expense.cost));
        e.addProperty("message", summary(call.state, expense));
        e.addProperty("payersCount", expense.payers.size());
        e.addProperty("membersCount", expense.members.size());
        e.add("currency", expenseCurrency(call.state, group, expense));
        e.addProperty("categoryId", expense.categoryId);
        e.addProperty("balance", round((paid - cost) * expense.exchangeRate));
        e.addProperty("isdel", expense.isdel);
        e.addProperty("remark", expense.remark);
        e.addProperty("delremark", expense.delremark);
        e.addProperty("expenseType", expense.expenseType);
        e.addProperty("containsMe", contains(expense, me.id));
        e.addProperty("membersMessage", membersMessage(call.state, expense));
        e.addProperty("images", expense.images);
        return e;
    }

    private static JsonArray people(ApiCall call, ServerState.GroupExpense expense, Map<String, Double> amounts) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Double> entry : amounts.entrySet()) {
            ServerState.Person person = personById(call.state, entry.getKey());
            JsonObject p = new JsonObject();
            p.addProperty("id", entry.getKey());
            p.addProperty("name", person != null ? person.name : null);
            p.addProperty("avatar", person != null ? avatar(call, person) : null);
            p.addProperty("cost", round(entry.getValue() * expense.exchangeRate));
            p.addProperty("rawCost", round(entry.getValue()));
            list.add(p);
        }
        return list;
    }

    private static String title(ServerState.GroupExpense expense) {
        switch (expense.expenseType) {
            case 1:
                return "结余";
            case 2:
                return "平账";
            case 3:
                return "代付";
            default:
                return categoryName(expense.categoryId);
        }
    }

    /** The category names of ExpenseDetail.getCategoryString. */
    private static String categoryName(int categoryId) {
        switch (categoryId) {
            case 100:
                return "吃喝";
            case 200:
                return "娱乐";
            case 300:
                return "酒店";
            case 400:
                return "交通";
            case 500:
                return "水电费";
            default:
                return "消费";
        }
    }

    /** "A付款" or "A等2人付款". */
    private static String summary(ServerState state, ServerState.GroupExpense expense) {
        return names(state, expense.payers) + "付款";
    }

    /** "A、B参与" or "A等3人参与". */
    private static String membersMessage(ServerState state, ServerState.GroupExpense expense) {
        return names(state, expense.members) + "参与";
    }

    private static String names(ServerState state, Map<String, Double> amounts) {
        List<String> names = new ArrayList<String>();
        for (String id : amounts.keySet()) {
            ServerState.Person person = personById(state, id);
            names.add(person != null ? person.name : "");
        }
        if (names.size() > 2) {
            return names.get(0) + "等" + names.size() + "人";
        }
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append(text.length() > 0 ? "、" : "").append(name);
        }
        return text.toString();
    }

    private static String avatar(ApiCall call, ServerState.Person person) {
        ServerState.User owner = person.userId != null ? call.state.users.get(person.userId) : null;
        return owner != null ? call.absolute(owner.avatar) : null;
    }

    private static JsonObject currencyJson(ServerState.Currency currency, double rate, double customRate) {
        JsonObject c = new JsonObject();
        c.addProperty("code", currency.code);
        c.addProperty("name", currency.name);
        c.addProperty("symbol", currency.symbol);
        c.addProperty("exchangeRate", rate);
        c.addProperty("customExchangeRate", customRate);
        return c;
    }

    /** A currency at the group's usual rate, with the group's own rate where it set one. */
    private static JsonObject groupCurrency(ServerState state, ServerState.Group group, String code) throws ApiException {
        ServerState.Currency currency = currency(state, code);
        ServerState.Currency base = currency(state, group.baseCurrencyCode);
        Double custom = group.customRates.get(code);
        JsonObject c = currencyJson(currency, currency.rate / base.rate, custom != null ? custom : 0);
        c.addProperty("isAccountingCurrency", code.equals(group.baseCurrencyCode));
        return c;
    }

    /** The expense's currency at the rate it was recorded with. */
    private static JsonObject expenseCurrency(ServerState state, ServerState.Group group,
                                              ServerState.GroupExpense expense) throws ApiException {
        JsonObject c = currencyJson(currency(state, expense.currencyCode), expense.exchangeRate, 0);
        c.addProperty("isAccountingCurrency", expense.currencyCode.equals(group.baseCurrencyCode));
        return c;
    }

    // ---- state

    /** The user's groups: those the user has not ordered yet, newest first, then the ordered ones. */
    private static List<ServerState.Group> groupsOf(ServerState state, ServerState.User user) {
        List<ServerState.Group> all = new ArrayList<ServerState.Group>();
        for (ServerState.Group group : state.groups.values()) {
            if (find(group, user) != null) {
                all.add(0, group);
            }
        }
        List<String> sequence = state.groupSequences.get(user.id);
        List<ServerState.Group> ordered = new ArrayList<ServerState.Group>();
        for (ServerState.Group group : all) {
            if (sequence == null || !sequence.contains(group.id)) {
                ordered.add(group);
            }
        }
        if (sequence != null) {
            for (String id : sequence) {
                for (ServerState.Group group : all) {
                    if (group.id.equals(id) && !ordered.contains(group)) {
                        ordered.add(group);
                    }
                }
            }
        }
        return ordered;
    }

    private static List<ServerState.Person> live(ServerState.Group group) {
        List<ServerState.Person> persons = new ArrayList<ServerState.Person>();
        for (ServerState.Person person : group.persons) {
            if (!person.removed) {
                persons.add(person);
            }
        }
        return persons;
    }

    private static ServerState.Person find(ServerState.Group group, ServerState.User user) {
        for (ServerState.Person person : live(group)) {
            if (user.id.equals(person.userId)) {
                return person;
            }
        }
        return null;
    }

    /** The user's member of the group; a user outside it is refused. */
    private static ServerState.Person me(ServerState.Group group, ServerState.User user) throws ApiException {
        ServerState.Person me = find(group, user);
        if (me == null) {
            throw new ApiException(ApiException.FORBIDDEN, "你已不在该账本中");
        }
        return me;
    }

    private static ServerState.Group group(ApiCall call) throws ApiException {
        return group(call, call.pathParam("id"));
    }

    private static ServerState.Group group(ApiCall call, String id) throws ApiException {
        ServerState.Group group = call.state.groups.get(id);
        if (group == null) {
            throw new ApiException(ApiException.NOT_FOUND, "账本不存在或已删除");
        }
        return group;
    }

    private static ServerState.Person newPerson(ServerState state, ServerState.Group group) {
        ServerState.Person person = new ServerState.Person();
        person.id = String.valueOf(state.nextId++);
        group.persons.add(person);
        return person;
    }

    private static ServerState.Person personById(ServerState state, String id) {
        for (ServerState.Group group : state.groups.values()) {
            for (ServerState.Person person : group.persons) {
                if (person.id.equals(id)) {
                    return person;
                }
            }
        }
        return null;
    }

    /** The member of the path, in a group the user belongs to. */
    private static ServerState.Person pathPerson(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        String id = call.pathParam("id");
        for (ServerState.Group group : call.state.groups.values()) {
            for (ServerState.Person person : group.persons) {
                if (person.id.equals(id) && find(group, user) != null) {
                    return person;
                }
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "没有这个成员");
    }

    private static ServerState.GroupExpense expense(ApiCall call, String id) throws ApiException {
        ServerState.GroupExpense expense = call.state.groupExpenses.get(id);
        if (expense == null || !call.state.groups.containsKey(expense.groupId)) {
            throw new ApiException(ApiException.NOT_FOUND, "账单不存在");
        }
        return expense;
    }

    /** The group's expenses, the newest first; the deleted ones too where withDeleted. */
    private static List<ServerState.GroupExpense> expensesOf(ServerState state, ServerState.Group group,
                                                             boolean withDeleted) {
        List<ServerState.GroupExpense> list = new ArrayList<ServerState.GroupExpense>();
        for (ServerState.GroupExpense expense : state.groupExpenses.values()) {
            if (expense.groupId.equals(group.id) && (withDeleted || !expense.isdel)) {
                list.add(expense);
            }
        }
        Collections.sort(list, new Comparator<ServerState.GroupExpense>() {
            @Override
            public int compare(ServerState.GroupExpense a, ServerState.GroupExpense b) {
                int byTime = Long.compare(b.recordTime, a.recordTime);
                return byTime != 0 ? byTime : Long.compare(b.createdAt, a.createdAt);
            }
        });
        return list;
    }

    /** The spending (not settling) expenses recorded from startTime up to endTime. */
    private static List<ServerState.GroupExpense> spending(ApiCall call, ServerState.Group group) throws ApiException {
        long start = call.requiredLong("startTime");
        long end = call.requiredLong("endTime");
        List<ServerState.GroupExpense> list = new ArrayList<ServerState.GroupExpense>();
        for (ServerState.GroupExpense expense : expensesOf(call.state, group, false)) {
            if (expense.expenseType != 1 && expense.expenseType != 2
                    && expense.recordTime >= start && expense.recordTime <= end) {
                list.add(expense);
            }
        }
        return list;
    }

    /** In the base currency: the user's share where filter is 0, else the whole cost. */
    private static double share(ServerState.GroupExpense expense, ServerState.Person me, int filter) {
        if (filter == 0) {
            Double cost = expense.members.get(me.id);
            return cost != null ? cost * expense.exchangeRate : 0;
        }
        return expense.cost * expense.exchangeRate;
    }

    private static boolean contains(ServerState.GroupExpense expense, String personId) {
        return expense.payers.containsKey(personId) || expense.members.containsKey(personId);
    }

    /**
     * Person id -> {balance, paid, cost} in the base currency, over the expenses not deleted:
     * the balance counts every expense, paid and cost the spending ones.
     */
    private static Map<String, double[]> balances(ServerState state, ServerState.Group group) {
        Map<String, double[]> balances = new LinkedHashMap<String, double[]>();
        for (ServerState.Person person : group.persons) {
            balances.put(person.id, new double[3]);
        }
        for (ServerState.GroupExpense expense : expensesOf(state, group, false)) {
            boolean spending = expense.expenseType != 1 && expense.expenseType != 2;
            for (Map.Entry<String, Double> payer : expense.payers.entrySet()) {
                double[] b = balances.get(payer.getKey());
                if (b != null) {
                    b[0] += payer.getValue() * expense.exchangeRate;
                    b[1] += spending ? payer.getValue() * expense.exchangeRate : 0;
                }
            }
            for (Map.Entry<String, Double> member : expense.members.entrySet()) {
                double[] b = balances.get(member.getKey());
                if (b != null) {
                    b[0] -= member.getValue() * expense.exchangeRate;
                    b[2] += spending ? member.getValue() * expense.exchangeRate : 0;
                }
            }
        }
        return balances;
    }

    /** 1 for the member with the highest balance. */
    private static int rank(ServerState.Group group, ServerState.Person person, Map<String, double[]> balances) {
        int rank = 1;
        double own = round(balances.get(person.id)[0]);
        for (ServerState.Person other : live(group)) {
            if (round(balances.get(other.id)[0]) > own) {
                rank++;
            }
        }
        return rank;
    }

    /** Base-currency units per unit of the currency: the group's own rate where it set one. */
    private static double rate(ServerState state, ServerState.Group group, String code) throws ApiException {
        Double custom = group.customRates.get(code);
        if (custom != null && custom > 0) {
            return custom;
        }
        return currency(state, code).rate / currency(state, group.baseCurrencyCode).rate;
    }

    private static ServerState.Currency currency(ServerState state, String code) throws ApiException {
        for (ServerState.Currency currency : state.currencies) {
            if (currency.code.equals(code)) {
                return currency;
            }
        }
        throw new ApiException(ApiException.BAD_REQUEST, "不支持的货币 " + code);
    }

    /** [{personId, cost}] as person id -> amount; each must be a member of the group. */
    private static Map<String, Double> people(ApiCall call, ServerState.Group group, String name) throws ApiException {
        Map<String, Double> people = new LinkedHashMap<String, Double>();
        for (JsonElement element : array(call, name)) {
            JsonObject p = element.getAsJsonObject();
            String id = string(p, "personId");
            boolean member = false;
            for (ServerState.Person person : live(group)) {
                member |= person.id.equals(id);
            }
            if (!member) {
                throw new ApiException(ApiException.BAD_REQUEST, "成员不在账本中");
            }
            double cost = p.has("cost") ? p.get("cost").getAsDouble() : 0;
            Double before = people.get(id);
            people.put(id, before != null ? before + cost : cost);
        }
        if (people.isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "缺少参数 " + name);
        }
        return people;
    }

    /** A JSON array parameter; one sent as text (a URL slot) is read as JSON. */
    private static JsonArray array(ApiCall call, String name) throws ApiException {
        JsonElement value = call.json(name);
        try {
            if (value != null && value.isJsonPrimitive()) {
                value = JsonParser.parseString(value.getAsString());
            }
        } catch (JsonParseException e) {
            value = null;
        }
        if (value == null || !value.isJsonArray()) {
            throw new ApiException(ApiException.BAD_REQUEST, "缺少参数 " + name);
        }
        return value.getAsJsonArray();
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? null : value.getAsString();
    }

    private static double number(ApiCall call, String name) throws ApiException {
        try {
            return Double.parseDouble(call.required(name));
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "参数 " + name + " 不是数字");
        }
    }

    /** recordTime as the app sends it ("yyyy-MM-dd HH:mm:ss") or in milliseconds; now where missing. */
    private static long time(String text) throws ApiException {
        if (text == null || text.trim().isEmpty()) {
            return System.currentTimeMillis();
        }
        if (text.trim().matches("\\d+")) {
            return Long.parseLong(text.trim());
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text.trim()).getTime();
        } catch (ParseException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "参数 recordTime 不是时间");
        }
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
