/*
 * Holds the server's answer for a single expense and maps that expense to display resources. Gson
 * fills data from the "data" key. data holds the expense fields together with arrays of payers and
 * members. ExpenseDetail picks its icon through expenseType first and falls back to the static
 * getNormalCategoryImageResource for ordinary expenses. getCategoryString gives a label from
 * categoryId alone.
 */
package com.account.book.quanzi.group.api;

import com.account.book.quanzi.R;
import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class ExpenseDetailResponse extends QuanZiResponseBase {

    /**
     * Values of ExpenseDetail.expenseType that getCategoryImageResource switches on; 0 and any
     * unlisted value fall through to the category icon.
     */
    public static final int EXPENSE_TYPE_DEFAULT = 0;
    public static final int EXPENSE_TYPE_PERSONAL_SQUARE = 1;
    public static final int EXPENSE_TYPE_GROUP_SQUARE = 2;
    public static final int EXPENSE_TYPE_ADVANCE = 3;

    @SerializedName("data")
    public ExpenseDetail data;

    /**
     * One payer entry from the "payers" array; it has the same fields as DetailMember.
     */
    public static final class DetailPlayer implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("cost")
        public double cost;
        @SerializedName("rawCost")
        public double rawCost;
        @SerializedName("id")
        public String id;

        @Override
        public String toString() {
            return "DetailPlayer{" +
                    "name='" + name + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", cost=" + cost +
                    ", rawCost=" + rawCost +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    public static final class DetailMember implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("cost")
        public double cost;
        @SerializedName("rawCost")
        public double rawCost;
        @SerializedName("id")
        public String id;

        @Override
        public String toString() {
            return "DetailMember{" +
                    "name='" + name + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", cost=" + cost +
                    ", rawCost=" + rawCost +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    /**
     * The expense record; implements Serializable so it can be passed on whole.
     * GroupCategoryStatisticsResponse reuses it.
     */
    public static final class ExpenseDetail implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        @SerializedName("cost")
        public double cost;
        @SerializedName("rawCost")
        public double rawCost;
        @SerializedName("remark")
        public String remark;
        @SerializedName("recorderId")
        public String recorderId;
        @SerializedName("recorderName")
        public String recorderName;
        @SerializedName("summary")
        public String summary;
        @SerializedName("isdel")
        public boolean isdel;
        @SerializedName("delremark")
        public String delremark;
        @SerializedName("recordTime")
        public long recordTime;
        @SerializedName("categoryId")
        public int categoryId;
        @SerializedName("expenseType")
        public int expenseType;
        @SerializedName("deleteable")
        public boolean deleteable;
        @SerializedName("groupName")
        public String groupName;
        @SerializedName("payersCount")
        public int payersCount;
        @SerializedName("membersCount")
        public int membersCount;
        /**
         * Uses the Currency type from GroupCurrenciesResponse rather than a type of its own.
         */
        @SerializedName("currency")
        public GroupCurrenciesResponse.Currency currency;
        @SerializedName("containsMe")
        public boolean containsMe;
        /**
         * The Java name is players, but Gson fills it from the "payers" key.
         */
        @SerializedName("payers")
        public DetailPlayer[] players;
        @SerializedName("members")
        public DetailMember[] members;

        @SerializedName("membersMessage")
        public String membersMessage;
        @SerializedName("images")
        public String images;

        /**
         * The expense type wins over the category: expenseType 3 with categoryId 100 gives the
         * advance icon, not the food icon.
         */
        public int getCategoryImageResource() {
            int resource;
            switch (this.expenseType) {
                case EXPENSE_TYPE_PERSONAL_SQUARE:
                    resource = R.drawable.icon_expense_mark_balance_personal;
                    break;
                case EXPENSE_TYPE_GROUP_SQUARE:
                    resource = R.drawable.icon_expense_mark_balance_group;
                    break;
                case EXPENSE_TYPE_ADVANCE:
                    resource = R.drawable.icon_expense_mark_advance;
                    break;
                default:
                    resource = ExpenseDetailResponse.getNormalCategoryImageResource(this.categoryId);
                    break;
            }
            return resource;
        }

        /**
         * Ids 0 and 100 to 500 have their own labels. Any other id, for example 600, gets the same
         * label as 0.
         */
        public String getCategoryString() {
            String category;
            switch (this.categoryId) {
                case 0:
                    category = "消费";
                    break;
                case 100:
                    category = "吃喝";
                    break;
                case 200:
                    category = "娱乐";
                    break;
                case 300:
                    category = "酒店";
                    break;
                case 400:
                    category = "交通";
                    break;
                // Id 500 has a label here, but getNormalCategoryImageResource has no icon for it
                // and returns the generic one.
                case 500:
                    category = "水电费";
                    break;
                default:
                    category = "消费";
                    break;
            }
            return category;
        }

        @Override
        public String toString() {
            // membersMessage and images are not part of this text.
            return "ExpenseDetail{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", cost=" + cost +
                    ", rawCost=" + rawCost +
                    ", remark='" + remark + '\'' +
                    ", recorderId='" + recorderId + '\'' +
                    ", recorderName='" + recorderName + '\'' +
                    ", summary='" + summary + '\'' +
                    ", isdel=" + isdel +
                    ", delremark='" + delremark + '\'' +
                    ", recordTime=" + recordTime +
                    ", categoryId=" + categoryId +
                    ", expenseType=" + expenseType +
                    ", deleteable=" + deleteable +
                    ", groupName='" + groupName + '\'' +
                    ", payersCount=" + payersCount +
                    ", membersCount=" + membersCount +
                    ", currency=" + currency +
                    ", containsMe=" + containsMe +
                    ", players=" + Arrays.toString(players) +
                    ", members=" + Arrays.toString(members) +
                    '}';
        }
    }

    /**
     * Static, so callers that hold only a category id can get the icon. The ids 100, 200, 300 and
     * 400 have their own icons; anything else, such as 0 or 500, gets icon_expense_mark_else.
     */
    public static int getNormalCategoryImageResource(int category) {
        int resource;
        switch (category) {
            case 100:
                resource = R.drawable.icon_expense_mark_eat;
                break;
            case 200:
                resource = R.drawable.icon_expense_mark_entertainment;
                break;
            case 300:
                resource = R.drawable.icon_expense_mark_hotel;
                break;
            case 400:
                resource = R.drawable.icon_expense_mark_traffic;
                break;
            default:
                resource = R.drawable.icon_expense_mark_else;
                break;
        }
        return resource;
    }

    @Override
    public String toString() {
        return "ExpenseDetailResponse{" +
                "data=" + data +
                "} " + super.toString();
    }
}
