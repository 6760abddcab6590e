/*
 * Holds one pick of the type grid as fields that only the constructors set; no setters exist, so
 * an event reads the same to every subscriber after it is posted.
 */
package com.account.book.quanzi.EventBusEvent;

/**
 * The account type picked in the type grid. The short form carries only the type and its
 * name; the rest then stay at their defaults (0, false, null).
 */
public class SelectAccountTypeEvent {

    private int accountType;
    private int subtype;
    private String accountName;
    private boolean hasSync;
    private String iconUrl;
    private String h5Url;
    private String adImg;
    private String name;
    private String adUrl;

    public SelectAccountTypeEvent(int accountType, String accountName) {
        this.accountType = accountType;
        this.accountName = accountName;
    }

    /**
     * The long form sets all nine fields. name and accountName are separate values, and neither
     * falls back to the other when null.
     */
    public SelectAccountTypeEvent(int accountType, int subtype, String accountName, boolean hasSync, String iconUrl,
                                  String h5Url, String adImg, String name, String adUrl) {
        this.accountType = accountType;
        this.subtype = subtype;
        this.accountName = accountName;
        this.hasSync = hasSync;
        this.iconUrl = iconUrl;
        this.h5Url = h5Url;
        this.adImg = adImg;
        this.name = name;
        this.adUrl = adUrl;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getSubtype() {
        return subtype;
    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * Reads the sync flag; unlike the other getters it has no get or is prefix.
     */
    public boolean hasSync() {
        return hasSync;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getAdImg() {
        return adImg;
    }

    public String getName() {
        return name;
    }

    public String getAdUrl() {
        return adUrl;
    }
}
