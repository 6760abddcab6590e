package com.account.book.quanzi.entity;

import java.io.Serializable;

/**
 * A gesture saved as the SHA-1 of its point indexes.
 */
public class GestureSha1Entity implements Serializable {
    private String gestures;

    public String getGestures() {
        return gestures;
    }

    public void setGestures(String gestures) {
        this.gestures = gestures;
    }
}
