package com.account.book.quanzi.personal.entity;

public class PropertyAnalyzeEntity {
    private String name;
    private double amount;
    private int count;

    /**
     * Arguments come in the order amount, count, name. Only amount can change after construction.
     */
    public PropertyAnalyzeEntity(double amount, int count, String name) {
        this.amount = amount;
        this.count = count;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return this.amount;
    }

    public int getCount() {
        return this.count;
    }
}
