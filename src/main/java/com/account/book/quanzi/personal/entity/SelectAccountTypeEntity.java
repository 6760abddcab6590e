/*
 * Describes one bookkeeping category: its id, parent id, name, icon, color, remark, sort order,
 * selection state, type, and the uuid, book id and timestamps of its record. Instances are built
 * through one of three constructors depending on how much is known. Several fields have no
 * setters, so they are fixed once constructed.
 */
package com.account.book.quanzi.personal.entity;

/**
 * Description: 账目类型ENtity
 */
public class SelectAccountTypeEntity {

    private int type;
    private int typeId;
    private int parentId;
    private String name;
    private String iconName;
    private String color;
    private String remark;
    private boolean selected;
    private int sortOrder;
    private String uuid;
    private String bookId;
    private String createdAt;
    private String updatedAt;

    public SelectAccountTypeEntity() {
    }

    /**
     * This overload and the next differ only in the third argument: an int here fills typeId,
     * remark and sortOrder, while a String there fills typeId, name and iconName.
     */
    public SelectAccountTypeEntity(int typeId, String remark, int sortOrder) {
        this.typeId = typeId;
        this.remark = remark;
        this.sortOrder = sortOrder;
    }

    public SelectAccountTypeEntity(int id, String name, String iconName) {
        this.typeId = id;
        this.name = name;
        this.iconName = iconName;
    }

    /**
     * Parameters come as id, iconName, name, so iconName precedes name, the reverse of the
     * three-argument String constructor; cts and uts are stored as createdAt and updatedAt.
     */
    public SelectAccountTypeEntity(int id, String iconName, String name, int parentId, int sortOrder,
                                   int type, String color, String remark, boolean selected,
                                   String uuid, String bookId, String cts, String uts) {
        this.typeId = id;
        this.iconName = iconName;
        this.name = name;
        this.parentId = parentId;
        this.sortOrder = sortOrder;
        this.type = type;
        this.color = color;
        this.remark = remark;
        this.selected = selected;
        this.uuid = uuid;
        this.bookId = bookId;
        this.createdAt = cts;
        this.updatedAt = uts;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getBookId() {
        return bookId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getColor() {
        return color;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getRemark() {
        return remark;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public String getIconName() {
        return iconName;
    }
}
