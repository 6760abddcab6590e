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
     * 总条数
     */
    private int count;

    /**
     * Total amount for the group; count holds how many entries were summed into it.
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
