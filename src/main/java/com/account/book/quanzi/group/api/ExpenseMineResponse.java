/*
 * Holds the server's answer listing the user's expenses and maps each entry to an icon. Gson fills
 * data from "data", and data holds an array of ExpenseMineData from "expenses". Each entry carries
 * amounts, counts, currency and deletion state. Its getCategoryImageResource works out the icon
 * from expenseType first and categoryId second.
 */
package com.account.book.quanzi.group.api;

import com.account.book.quanzi.R;
import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpenseMineResponse extends QuanZiResponseBase {

    @SerializedName("data")
    public Data data;

    /**
     * A wrapper for the "expenses" array; it is null if the response has no such key.
     */
    public static final class Data {
        @SerializedName("expenses")
        public ExpenseMineData[] expenses;
    }

    public static final class ExpenseMineData implements Serializable {

        public static final int EXPENSE_TYPE_DEFAULT = 0;
        public static final int EXPENSE_TYPE_PERSONAL_SQUARE = 1;
        public static final int EXPENSE_TYPE_GROUP_SQUARE = 2;
        public static final int EXPENSE_TYPE_ADVANCE = 3;
        /**
         * These share the values 1 and 2 with PERSONAL_SQUARE and GROUP_SQUARE.
         * getCategoryImageResource switches on these names, so the two pairs have to keep equal
         * values.
         */
        public static final int EXPENSE_TYPE_PERSONAL_BALANCE = 1; // 结余
        public static final int EXPENSE_TYPE_ALL_BALANCE = 2;       // 平账

        @SerializedName("id")
        public String id;
        @SerializedName("recorderName")
        public String recorderName;
        @SerializedName("recordTime")
        public long recordTime;
        /**
         * Read from "fee", while rawFee is read from "rawFee"; the two are kept apart.
         */
        @SerializedName("fee")
        public double fee; // 费用
        @SerializedName("title")
        public String title;
        @SerializedName("rawFee")
        public double rawFee; // 总金额
        @SerializedName("message")
        public String message;
        @SerializedName("payersCount")
        public int payersCount; // 支付人数
        @SerializedName("membersCount")
        public int membersCount; // 参与人数
        @SerializedName("currency")
        public GroupCurrenciesResponse.Currency currency;
        @SerializedName("categoryId")
        public int categoryId;
        @SerializedName("balance")
        public double balance;
        @SerializedName("isdel")
        public boolean isdel;
        @SerializedName("remark")
        public String remark;
        @SerializedName("delremark")
        public String delremark;
        @SerializedName("expenseType")
        public int expenseType;
        @SerializedName("containsMe")
        public boolean containsMe;
        @SerializedName("membersMessage")
        public String membersMessage;
        @SerializedName("images")
        public String images;

        @Override
        public String toString() {
            // membersMessage and images are not part of this text.
            return "ExpenseMineData{" +
                    "id='" + id + '\'' +
                    ", recorderName='" + recorderName + '\'' +
                    ", recordTime=" + recordTime +
                    ", fee=" + fee +
                    ", title='" + title + '\'' +
                    ", rawFee=" + rawFee +
                    ", message='" + message + '\'' +
                    ", payersCount=" + payersCount +
                    ", membersCount=" + membersCount +
                    ", currency=" + currency +
                    ", categoryId=" + categoryId +
                    ", balance=" + balance +
                    ", isdel=" + isdel +
                    ", remark='" + remark + '\'' +
                    ", delremark='" + delremark + '\'' +
                    ", expenseType=" + expenseType +
                    ", containsMe=" + containsMe +
                    '}';
        }

        /**
         * Starts from the generic icon, and the inner switch has no default. Any category id other
         * than 100 to 400, for example 500, keeps icon_expense_mark_else. The category branch
         * repeats the mapping in ExpenseDetailResponse.getNormalCategoryImageResource, so changing
         * one without the other gives different icons.
         */
        public int getCategoryImageResource() {
            int resource = R.drawable.icon_expense_mark_else;
            switch (this.expenseType) {
                case EXPENSE_TYPE_PERSONAL_BALANCE:
                    resource = R.drawable.icon_expense_mark_balance_personal;
                    break;
                case EXPENSE_TYPE_ALL_BALANCE:
                    resource = R.drawable.icon_expense_mark_balance_group;
                    break;
                // EXPENSE_TYPE_ADVANCE is 3, which matches ExpenseCreateRequest.ADVANCE.
                case EXPENSE_TYPE_ADVANCE:
                    resource = R.drawable.icon_expense_mark_advance;
                    break;
                default:
                    switch (this.categoryId) {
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
                    }
                    break;
            }
            return resource;
        }

    }

    @Override
    public String toString() {
        return "ExpenseMineResponse{" +
                "data=" + data +
                '}';
    }
}
