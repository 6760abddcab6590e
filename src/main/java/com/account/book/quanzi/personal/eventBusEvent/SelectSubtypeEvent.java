package com.account.book.quanzi.personal.eventBusEvent;

/**
 * The account subtype picked in the subtype list. subtype is the subtype code and subName its
 * display name; the short form, from the list footer, has no third-party flag, uuid or icon.
 */
public class SelectSubtypeEvent {

    private String accountName;
    private int parentId;
    private String subName;
    private int subtype;
    private int typeId;
    private boolean thirdParty;
    private String uuid;
    private String iconUrl;

    public SelectSubtypeEvent(String accountName, int parentId, String subName, int subtype, int typeId) {
        this.accountName = accountName;
        this.parentId = parentId;
        this.subName = subName;
        this.subtype = subtype;
        this.typeId = typeId;
    }

    public SelectSubtypeEvent(String accountName, int parentId, String subName, int subtype, int typeId,
                              boolean thirdParty, String uuid, String iconUrl) {
        this(accountName, parentId, subName, subtype, typeId);
        this.thirdParty = thirdParty;
        this.uuid = uuid;
        this.iconUrl = iconUrl;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getSubName() {
        return subName;
    }

    public int getSubtype() {
        return subtype;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
