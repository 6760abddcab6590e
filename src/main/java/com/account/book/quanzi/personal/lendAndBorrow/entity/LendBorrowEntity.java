package com.account.book.quanzi.personal.lendAndBorrow.entity;

/**
 * One lend or borrow record as the list shows it: the amount, what has been collected or repaid
 * so far, and the due date.
 */
public class LendBorrowEntity {
    private String uuid;
    private String associateName;
    private double cost;
    /**
     * The sum of the collections or repayments filed under this record; 0 while there are none.
     */
    private double paidAmount;
    private int action;
    /**
     * Due date, milliseconds since the epoch.
     */
    private long expirationTime;

    public int getAction() {
        return action;
    }

    public String getAssociateName() {
        return associateName;
    }

    /**
     * What is still to be collected or repaid.
     */
    public double getBalance() {
        return cost - paidAmount;
    }

    public double getCost() {
        return cost;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAssociateName(String associateName) {
        this.associateName = associateName;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
