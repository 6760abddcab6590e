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
    private int count;

    /**
     * Total amount for the group; count holds the account type the group gathers.
     */
    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
