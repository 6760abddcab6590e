/*
 * Per-category totals for a book's statistics. Gson fills them from the categoryId, categoryName,
 * sum, percent and expenseCount keys, while bookCategoryId and iconId are set only in code.
 * getGroupIconId derives an icon id from the numeric categoryId, and getPersonalIconId returns the
 * stored iconId.
 */
package com.account.book.quanzi.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 账簿统计实体类
 *
 */
public class Statistics implements Serializable {

    @SerializedName("categoryId")
    private int categoryId;
    @SerializedName("categoryName")
    private String name;
    /**
     * The Java names cast and per differ from their JSON keys, so the annotations must stay when
     * these fields are renamed.
     */
    @SerializedName("sum")    //金额
    private double cast;
    @SerializedName("percent")    //百分比占比
    private double per;
    /**
     * Has no annotation, so Gson would only match a key spelled exactly bookCategoryId.
     */
    private String bookCategoryId;
    @SerializedName("expenseCount")    //支出次数
    private int expenseCount;
    private String iconId;


    public Statistics() {
    }

    /**
     * Leaves categoryId at 0, which getGroupIconId maps to "4".
     */
    public Statistics(String name, double cast, double per) {
        this.name = name;
        this.cast = cast;
        this.per = per;
    }

    public String getBookCategoryId() {
        return bookCategoryId;
    }

    public double getCast() {
        return cast;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getExpenseCount() {
        return expenseCount;
    }

    /**
     * Maps 100, 200, 300 and 400 to "0", "2", "3" and "1". The values 0 and 500, and any unlisted
     * id through the initial value, give "4"; for example, categoryId 250 returns "4".
     */
    public String getGroupIconId() {
        String id = "4";

        switch (categoryId) {
            case 0:
                id = "4";
                break;
            case 100:
                id = "0";
                break;
            case 200:
                id = "2";
                break;
            case 300:
                id = "3";
                break;
            case 400:
                id = "1";
                break;
            case 500:
                id = "4";
                break;
        }

        return id;
    }

    public String getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public double getPer() {
        return per;
    }

    /**
     * Returns the same field as getIconId; the two getters always agree.
     */
    public String getPersonalIconId() {
        return iconId;
    }

    public void setBookCategoryId(String bookCategoryId) {
        this.bookCategoryId = bookCategoryId;
    }

    public void setCast(double cast) {
        this.cast = cast;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setExpenseCount(int expenseCount) {
        this.expenseCount = expenseCount;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPer(double per) {
        this.per = per;
    }
}
