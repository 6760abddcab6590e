package com.account.book.quanzi.EventBusEvent;

/**
 * A change of the personal page background. type tells what value holds: a background name
 * (String) or a picked picture (Bitmap).
 */
public class PersonalBgEvent {

    private int type;
    private Object value;

    public PersonalBgEvent(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
