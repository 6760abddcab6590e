package com.account.book.quanzi.EventBusEvent;

import java.util.Date;

/**
 * The date of the section the personal record list scrolled to.
 */
public class PersonalAccountScrollEvent {

    private Date date;

    public PersonalAccountScrollEvent(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
