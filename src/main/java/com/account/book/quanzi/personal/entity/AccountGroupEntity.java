/*
 * Holds one group of accounts for display: a name, the summed money of the group and the account
 * type it groups, each set and read through plain accessors with no validation.
 */
package com.account.book.quanzi.personal.entity;

/**
 * Description: 分组
 */

public class AccountGroupEntity {
    /**
     * 名字
     */
    private String name;
    /**
     * 总金额
     */
    private double money;
    /**
     * 分组的账户类型
     */
    private int accountType;

    /**
     * Total amount for the group.
     */
    public double getMoney() {
        return money;
    }

    /**
     * Replaces the total rather than adding to it, so callers summing several accounts must
     * compute the total before calling.
     */
    public void setMoney(double money) {
        this.money = money;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getAccountType() {
        return accountType;
    }
}
