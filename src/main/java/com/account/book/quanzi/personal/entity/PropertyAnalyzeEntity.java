package com.account.book.quanzi.personal.entity;

public class PropertyAnalyzeEntity {
    private String name;
    private double amount;
    private int accountType;

    /**
     * Arguments come in the order amount, accountType, name. Only amount can change after
     * construction.
     */
    public PropertyAnalyzeEntity(double amount, int accountType, String name) {
        this.amount = amount;
        this.accountType = accountType;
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

    public int getAccountType() {
        return this.accountType;
    }
}
