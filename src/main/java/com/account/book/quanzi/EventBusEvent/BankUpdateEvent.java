package com.account.book.quanzi.EventBusEvent;

/**
 * The bank picked in the bank list: its name and its code, which the order sends as debitBank.
 */
public class BankUpdateEvent {

    private String bankName;
    private String debitBank;

    public BankUpdateEvent(String bankName, String debitBank) {
        this.bankName = bankName;
        this.debitBank = debitBank;
    }

    public String getBankName() {
        return bankName;
    }

    public String getDebitBank() {
        return debitBank;
    }
}
