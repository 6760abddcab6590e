/*
 * Declares the record-entry view. Setters fill in one record's amount, time, account, category,
 * expense, member, address, remark, note, total, payer, type, action and member count, and show
 * lists of accounts and members. Getters read back type, action, time, remark, account, category,
 * cost, note, total, payer, member and address.
 */
package com.account.book.quanzi.personal.record;

import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.personal.entity.ExpenseAddressEntity;

import java.util.List;

/**
 * The record-entry screen implements this so a presenter can push values in through the setters
 * and read the user's current input back through the getters.
 */
public interface IRecordView {

    /**
     * The amount goes in through setAmount but is read back through getCost.
     */
    void setAmount(double amount);

    void setCreateTime(long millis);

    void setAccount(AccountEntity accountEntity);

    void setCategory(CategoryEntity categoryEntity);

    /**
     * Neither setExpense nor setMemberCount has a matching getter.
     */
    void setExpense(ExpenseEntity expense);

    void setMember(MemberEntity memberEntity);

    void setAddress(ExpenseAddressEntity addressEntity);

    void setRemark(String remark);

    void showAccounts(List<AccountEntity> accountEntities);

    void setTotal(double total);

    void setPayer(MemberEntity payer);

    void setNote(String note);

    void showMembers(List<MemberEntity> members);

    void setType(int type);

    void setAction(int action);

    int getType();

    void setMemberCount(int memberCount);

    int getAction();

    long getCreateTime();

    String getRemark();

    AccountEntity getAccount();

    CategoryEntity getCategory();

    double getCost();

    String getNote();

    double getTotal();

    MemberEntity getPayer();

    MemberEntity getMember();

    ExpenseAddressEntity getAddress();
}
