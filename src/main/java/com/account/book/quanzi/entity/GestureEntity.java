package com.account.book.quanzi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A gesture saved in plain form, as the indexes of the points in drawing order. It is only read
 * back from its file, to be replaced by its SHA-1 form.
 */
public class GestureEntity implements Serializable {
    private List<Integer> gestures;

    public List<Integer> getGestures() {
        return gestures;
    }
}
