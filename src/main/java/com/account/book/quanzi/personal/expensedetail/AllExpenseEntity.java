/*
 * An ExpenseEntity extended with display values: the book name, an associated account's uuid, name
 * and type, and an associate name. It only stores these values and returns them through plain
 * getters and setters.
 */
package com.account.book.quanzi.personal.expensedetail;

import com.account.book.quanzi.personal.database.entity.ExpenseEntity;

public class AllExpenseEntity extends ExpenseEntity {
    private String bookName;
    private String associateAccountUuid;
    private String associateAccountName;
    private String associateName;
    /**
     * Kept as a plain int that defaults to 0 until it is set; no meaning is given to its values
     * here.
     */
    private int associateAccountType;

    public String getAssociateAccountName() {
        return associateAccountName;
    }

    public int getAssociateAccountType() {
        return associateAccountType;
    }

    public String getAssociateAccountUuid() {
        return associateAccountUuid;
    }

    public String getAssociateName() {
        return associateName;
    }

    public String getBookName() {
        return bookName;
    }

    public void setAssociateAccountName(String associateAccountName) {
        this.associateAccountName = associateAccountName;
    }

    public void setAssociateAccountType(int associateAccountType) {
        this.associateAccountType = associateAccountType;
    }

    public void setAssociateAccountUuid(String associateAccountUuid) {
        this.associateAccountUuid = associateAccountUuid;
    }

    public void setAssociateName(String associateName) {
        this.associateName = associateName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
}
