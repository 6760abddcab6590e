package com.account.book.quanzi.personal.entity;

import java.util.List;

/**
 * The uuids of group books new since the last sync, kept as JSON in the preferences.
 */
public class NewGroupEntity {
    private List<String> groupUuids;

    public List<String> getGroupUuids() {
        return groupUuids;
    }

    public void setGroupUuids(List<String> groupUuids) {
        this.groupUuids = groupUuids;
    }
}
