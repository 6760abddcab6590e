/*
 * Holds configurable copy text keyed by name. It carries an insistAccountingDay value plus
 * captions for spending bands, income bands, accounting-day ranges, sharing to a friend, an
 * activity centre and a rating prompt. Every caption has a built-in Chinese default set by a field
 * initializer, and Gson constructs through the implicit no-arg constructor. As a result, any key
 * missing from parsed JSON keeps its default, and only keys that are present replace text. The
 * class only carries text; it contains no logic that chooses which caption applies.
 */
package com.account.book.quanzi.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Document主实体
 *
 */

public class DocumentEntity implements Serializable {

    /**
     * This is the only field with no initializer, so it stays null until it is set or parsed, and
     * getInsistAccountingDay then returns null rather than text.
     */
    @SerializedName("insistAccountingDay")
    private String insistAccountingDay;
    /**
     * Each SerializedName equals its field name. The annotation fixes the wire key, so renaming a
     * Java field is safe only if the annotation string is left as it is.
     */
    @SerializedName("shareExpendElse")
    private String shareExpendElse = "化身千手观音也无法拯救剁手的我/(ㄒoㄒ)/~~";
    @SerializedName("shareAccountingDay90")
    private String shareAccountingDay90 = "3个月里剁的手，都可以去摆摊卖卤鸡爪了！";
    /**
     * The Under500, Under2000 and Under10000 fields, together with shareExpendElse, form a family
     * of spending captions. Adding a band means a new field, annotation and accessor pair.
     */
    @SerializedName("shareExpendUnder2000")
    private String shareExpendUnder2000 = "还月光吗？快来跟我一起记账吧！";
    @SerializedName("shareExpendUnder500")
    private String shareExpendUnder500 = "嗯，请叫我省钱小能手~";
    @SerializedName("shareExpendUnder10000")
    private String shareExpendUnder10000 = "请看到此条的同学注意，我要去蹭饭了~~~";
    @SerializedName("shareIncomeUnder2000")
    private String shareIncomeUnder2000 = "我真的！真的！真的很需要钱！";
    /**
     * Income captions follow the same pattern as the spending ones: Under2000, Under5000 and
     * Under20000, with shareIncomeElse as the remaining case.
     */
    @SerializedName("shareIncomeUnder5000")
    private String shareIncomeUnder5000 = "生活艰辛，谁来请我吃饭~";
    @SerializedName("shareIncomeUnder20000")
    private String shareIncomeUnder20000 = "我离小目标又近了一步~";
    @SerializedName("shareAccountingDay100")
    private String shareAccountingDay100 = "记一百天的账都做到了，世界上还有什么可以难得倒我？";
    /**
     * Range fields such as Above90, 60_90, 21_60 and 0_21 sit beside single-day fields such as 7,
     * 21, 30, 60, 66, 81, 90 and 100. Both kinds are independent strings with no shared value.
     */
    @SerializedName("shareAccountingDayAbove90")
    private String shareAccountingDayAbove90 = "无敌是多么~多么~寂寞~~~";
    @SerializedName("shareAccountingDay60_90")
    private String shareAccountingDay60_90 = "成为人生赢家，指日可待";
    @SerializedName("shareActivityCenter")
    private String shareActivityCenter = "我发现一项有趣的活动，快来加入吧~";
    @SerializedName("shareIncomeElse")
    private String shareIncomeElse = "不要羡慕我，多记账你也可以吃上茶叶蛋~";
    @SerializedName("shareAccountingDay7")
    private String shareAccountingDay7 = "真的勇士，敢于直面自己的周账单";
    @SerializedName("shareAccountingDay66")
    private String shareAccountingDay66 = "坚持66天，感觉自己6的飞起~";
    @SerializedName("shareAccountingDay21")
    private String shareAccountingDay21 = "沉醉在自己的魅力中不能自拔";
    @SerializedName("shareAccountingDay30")
    private String shareAccountingDay30 = "记账一个月，这持久力，吹啊吹啊我的骄傲放纵~";
    /**
     * Not tied to any amount or day count, unlike the captions above it.
     */
    @SerializedName("shareToFriend")
    private String shareToFriend = "成为人生赢家的第一步，先来成为记账界的VIP吧！";
    @SerializedName("shareAccountingDay21_60")
    private String shareAccountingDay21_60 = "我怎么那么棒啊";
    @SerializedName("shareAccountingDay0_21")
    private String shareAccountingDay0_21 = "快看我惊人的毅力！";
    @SerializedName("shareAccountingDay60")
    private String shareAccountingDay60 = "千金散去还复来，我的钱它一去不回来~";
    /**
     * A prompt rather than a share caption, yet it is stored and parsed the same way.
     */
    @SerializedName("goodComment")
    private String goodComment = "程序葛格日夜苦干，来个好评犒赏一下吧~";
    @SerializedName("shareAccountingDay81")
    private String shareAccountingDay81 = "一路过关斩将，坚持到今天，我容易么！";

    public String getInsistAccountingDay() {
        return insistAccountingDay;
    }

    public void setInsistAccountingDay(String insistAccountingDay) {
        this.insistAccountingDay = insistAccountingDay;
    }

    public String getShareExpendElse() {
        return shareExpendElse;
    }

    /**
     * Setters store whatever they get, null included. After a null is set the getter returns null,
     * and the default is not restored.
     */
    public void setShareExpendElse(String shareExpendElse) {
        this.shareExpendElse = shareExpendElse;
    }

    public String getShareAccountingDay90() {
        return shareAccountingDay90;
    }

    public void setShareAccountingDay90(String shareAccountingDay90) {
        this.shareAccountingDay90 = shareAccountingDay90;
    }

    public String getShareExpendUnder2000() {
        return shareExpendUnder2000;
    }

    public void setShareExpendUnder2000(String shareExpendUnder2000) {
        this.shareExpendUnder2000 = shareExpendUnder2000;
    }

    public String getShareExpendUnder500() {
        return shareExpendUnder500;
    }

    public void setShareExpendUnder500(String shareExpendUnder500) {
        this.shareExpendUnder500 = shareExpendUnder500;
    }

    public String getShareExpendUnder10000() {
        return shareExpendUnder10000;
    }

    public void setShareExpendUnder10000(String shareExpendUnder10000) {
        this.shareExpendUnder10000 = shareExpendUnder10000;
    }

    public String getShareIncomeUnder2000() {
        return shareIncomeUnder2000;
    }

    public void setShareIncomeUnder2000(String shareIncomeUnder2000) {
        this.shareIncomeUnder2000 = shareIncomeUnder2000;
    }

    public String getShareIncomeUnder5000() {
        return shareIncomeUnder5000;
    }

    public void setShareIncomeUnder5000(String shareIncomeUnder5000) {
        this.shareIncomeUnder5000 = shareIncomeUnder5000;
    }

    public String getShareIncomeUnder20000() {
        return shareIncomeUnder20000;
    }

    public void setShareIncomeUnder20000(String shareIncomeUnder20000) {
        this.shareIncomeUnder20000 = shareIncomeUnder20000;
    }

    public String getShareAccountingDay100() {
        return shareAccountingDay100;
    }

    public void setShareAccountingDay100(String shareAccountingDay100) {
        this.shareAccountingDay100 = shareAccountingDay100;
    }

    public String getShareAccountingDayAbove90() {
        return shareAccountingDayAbove90;
    }

    public void setShareAccountingDayAbove90(String shareAccountingDayAbove90) {
        this.shareAccountingDayAbove90 = shareAccountingDayAbove90;
    }

    /**
     * The underscore in names like 60_90 comes from the JSON key itself, so the accessor names
     * keep it.
     */
    public String getShareAccountingDay60_90() {
        return shareAccountingDay60_90;
    }

    public void setShareAccountingDay60_90(String shareAccountingDay60_90) {
        this.shareAccountingDay60_90 = shareAccountingDay60_90;
    }

    public String getShareActivityCenter() {
        return shareActivityCenter;
    }

    public void setShareActivityCenter(String shareActivityCenter) {
        this.shareActivityCenter = shareActivityCenter;
    }

    public String getShareIncomeElse() {
        return shareIncomeElse;
    }

    public void setShareIncomeElse(String shareIncomeElse) {
        this.shareIncomeElse = shareIncomeElse;
    }

    public String getShareAccountingDay7() {
        return shareAccountingDay7;
    }

    public void setShareAccountingDay7(String shareAccountingDay7) {
        this.shareAccountingDay7 = shareAccountingDay7;
    }

    public String getShareAccountingDay66() {
        return shareAccountingDay66;
    }

    public void setShareAccountingDay66(String shareAccountingDay66) {
        this.shareAccountingDay66 = shareAccountingDay66;
    }

    public String getShareAccountingDay21() {
        return shareAccountingDay21;
    }

    public void setShareAccountingDay21(String shareAccountingDay21) {
        this.shareAccountingDay21 = shareAccountingDay21;
    }

    public String getShareAccountingDay30() {
        return shareAccountingDay30;
    }

    public void setShareAccountingDay30(String shareAccountingDay30) {
        this.shareAccountingDay30 = shareAccountingDay30;
    }

    public String getShareToFriend() {
        return shareToFriend;
    }

    public void setShareToFriend(String shareToFriend) {
        this.shareToFriend = shareToFriend;
    }

    public String getShareAccountingDay21_60() {
        return shareAccountingDay21_60;
    }

    public void setShareAccountingDay21_60(String shareAccountingDay21_60) {
        this.shareAccountingDay21_60 = shareAccountingDay21_60;
    }

    /**
     * Getters return the stored reference directly with no fallback, so a caption emptied by the
     * server comes back empty.
     */
    public String getShareAccountingDay0_21() {
        return shareAccountingDay0_21;
    }

    public void setShareAccountingDay0_21(String shareAccountingDay0_21) {
        this.shareAccountingDay0_21 = shareAccountingDay0_21;
    }

    public String getShareAccountingDay60() {
        return shareAccountingDay60;
    }

    public void setShareAccountingDay60(String shareAccountingDay60) {
        this.shareAccountingDay60 = shareAccountingDay60;
    }

    /**
     * The default text here is also a fallback only; a server value replaces it once parsed.
     */
    public String getGoodComment() {
        return goodComment;
    }

    public void setGoodComment(String goodComment) {
        this.goodComment = goodComment;
    }

    public String getShareAccountingDay81() {
        return shareAccountingDay81;
    }

    /**
     * Last accessor pair; any new caption needs its own field, SerializedName and getter/setter
     * like those above.
     */
    public void setShareAccountingDay81(String shareAccountingDay81) {
        this.shareAccountingDay81 = shareAccountingDay81;
    }
}
