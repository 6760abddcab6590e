/*
 * Holds one book type as a fixed set of values: all six are given to the constructor and only read
 * back through getters, since no setters exist.
 */
package com.account.book.quanzi.personal.entity;

/**
 * Description: 账本类型Entity
 */
public class BookTypeEntity {

    private int type;
    private int iconRes;
    private int emptyIcon;
    private String name;
    private String imageKey;
    private String description;

    /**
     * Stores every argument as given, with no checks, so a null name, imageKey or description
     * reaches the getters unchanged.
     */
    public BookTypeEntity(int type, int iconRes, int emptyIcon, String name, String imageKey, String description) {
        this.type = type;
        this.iconRes = iconRes;
        this.emptyIcon = emptyIcon;
        this.name = name;
        this.imageKey = imageKey;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public int getEmptyIcon() {
        return emptyIcon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
