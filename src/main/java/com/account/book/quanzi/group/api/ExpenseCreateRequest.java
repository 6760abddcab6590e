/*
 * Builds the authenticated POST to "expense/create" that records one expense in a group. The full
 * constructor turns the caller's category selection index into a server category id through
 * categoryMaps and stores every other value as given. setId and setImages may be called after
 * construction but before sending. getHttpEntity logs and sends the JSON from toJsonString, which
 * flattens the scalar fields and turns each payer and member into an object through
 * ExpensePeople.toJsonObject.
 */
package com.account.book.quanzi.group.api;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

@HttpMethod("POST")
public class ExpenseCreateRequest extends TokenQuanZiRequest<ExpenseCreateResponse> {

    @URLRequireParam("api_method")
    public String api_method = "expense/create";
    @RequiredParam("cost")
    public double cost;
    @RequiredParam("categoryId")
    public int categoryId;
    @RequiredParam("expenseType")
    public int expenseType;
    @RequiredParam("groupId")
    public String groupId;
    /**
     * Has no RequiredParam annotation, yet toJsonString still always writes it into the body, even
     * when it is null.
     */
    private String remark;
    public String images;
    /**
     * Named players in Java but written under the "payers" key, both by its annotation and by
     * toJsonString.
     */
    @RequiredParam("payers")
    public List<ExpensePeople> players;
    @RequiredParam("members")
    public List<ExpensePeople> members;
    @RequiredParam("recordTime")
    public String recordTime;

    /**
     * Sent only when it is non-null and non-empty, so an empty code leaves the currency out of the
     * body.
     */
    public String currencyCode;

    /**
     * Null unless setId is called; when set, toJsonString adds it as "id".
     */
    private String id;

    /**
     * Values of expenseType; the shown constants are 0, 1 and 3, and 2 is not defined here.
     */
    public static final int ACCOUNT  = 0; // 普通记账
    public static final int SQUAREUP_PERSONAL = 1; // 结余
    public static final int ADVANCE = 3; // 代付
    /**
     * Filled only by the full constructor; the no-argument constructor leaves it empty and
     * categoryId at 0.
     */
    private Map<Integer, Integer> categoryMaps = new HashMap<>();

    public ExpenseCreateRequest() {}

    public ExpenseCreateRequest(double cost, String groupId, String remark, List<ExpensePeople> players, List<ExpensePeople> members, int categoryId, int expenseType, String currencyCode, String recordTime) {
        // 选择序号 -> 分类 id
        categoryMaps.put(0, 100);
        // Example: selection index 1 gives category id 400, and index 4 gives 0.
        categoryMaps.put(1, 400);
        categoryMaps.put(2, 200);
        categoryMaps.put(3, 300);
        categoryMaps.put(4, 0);
        this.cost = cost;
        this.groupId = groupId;
        this.remark = remark;
        this.players = players;
        this.members = members;
        this.currencyCode = currencyCode;
        this.recordTime = recordTime;
        // An index missing from the map, such as 7, leaves categoryId at its default of 0, the
        // same value that index 4 maps to.
        if (categoryMaps.containsKey(categoryId)) {
            this.categoryId = categoryMaps.get(categoryId);
        }
        this.expenseType = expenseType;
    }

    @Override
    public HttpEntity getHttpEntity() {
        HttpEntity entity = null;
        try {
            // toJsonString runs twice, once for the log line and once for the body, so both calls
            // must yield the same text.
            BaseConfig.print("[[ExpenseCreateRequest]] HttpEntity : " + this.toJsonString());
            entity = new StringEntity(this.toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Once set, the body carries "id" next to the other fields.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setImages(String image) {
        this.images = image;
    }

    @Override
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cost", this.cost);
        jsonObject.addProperty("groupId", this.groupId);
        jsonObject.addProperty("remark", this.remark);
        jsonObject.addProperty("categoryId", this.categoryId);
        jsonObject.addProperty("expenseType", this.expenseType);//消费类型
        jsonObject.addProperty("recordTime", this.recordTime);
        jsonObject.addProperty("images", this.images);
        if (this.id != null) {
            jsonObject.addProperty("id", this.id);
        }

        if (this.currencyCode != null && !this.currencyCode.isEmpty())
            jsonObject.addProperty("currencyCode", this.currencyCode);

        JsonArray jsonArray = new JsonArray();
        // Both players and members must be non-null here because each list is iterated; an empty
        // list gives an empty JSON array.
        for (ExpenseCreateRequest.ExpensePeople people : this.players) {
            jsonArray.add(people.toJsonObject());
        }
        jsonObject.add("payers", jsonArray);
        JsonArray membersArray = new JsonArray();
        for (ExpenseCreateRequest.ExpensePeople par : this.members) {
            membersArray.add(par.toJsonObject());
        }
        jsonObject.add("members", membersArray);
        Gson gson = new Gson();
        return gson.toJson(jsonObject);
    }

    @Override
    public String toString() {
        return "ExpenseCreateRequest{" +
                "api_method='" + api_method + '\'' +
                ", cost=" + cost +
                ", categoryId=" + categoryId +
                ", expenseType=" + expenseType +
                ", groupId='" + groupId + '\'' +
                ", remark='" + remark + '\'' +
                ", images='" + images + '\'' +
                ", players=" + players +
                ", members=" + members +
                ", recordTime='" + recordTime + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", id='" + id + '\'' +
                ", categoryMaps=" + categoryMaps +
                '}';
    }

    /**
     * One participant's share: a person id and an amount. Used both for payers and for members of
     * an expense.
     */
    public static final class ExpensePeople {
        @RequiredParam("personId")
        private String personId;
        @RequiredParam("cost")
        private double cost;

        public ExpensePeople(String personId, double cost) {
            this.personId = personId;
            this.cost = cost;
        }

        /**
         * Builds the object that toJsonString adds to the "payers" or "members" array, with the
         * keys "personId" and "cost".
         */
        public JsonObject toJsonObject() {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("personId", personId);
            jsonObject.addProperty("cost", cost);
            return jsonObject;
        }

        @Override
        public String toString() {
            return "ExpensePeople{" +
                    "personId='" + personId + '\'' +
                    ", cost=" + cost +
                    '}';
        }
    }
}
