/*
 * Carries one record's fields as plain properties and passes them between components as a
 * Parcelable. The Parcel constructor reads back the twelve fields in the same order writeToParcel
 * writes them, and CREATOR rebuilds items through that constructor. equals and hashCode both key
 * on uuid, so items can be deduplicated in hash-based collections.
 */
package com.account.book.quanzi.utils.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

/**
 * One record with a place, as the map of expenses shows it: from the expense table or the account
 * expense table. Two items are equal when their uuids are, so a record found in both tables counts
 * once.
 */
public class RegionItem implements Parcelable {
    /**
     * Key for equals and hashCode. Changing it while the item sits in a HashSet or HashMap leaves
     * the item filed under its old hash, so it can no longer be found.
     */
    private String uuid;
    /**
     * May be null; ClusterOverlay skips items without a position when it builds clusters.
     */
    private LatLng latLng;
    /**
     * 1 for money in, 0 for money out.
     */
    private int type;
    private double cost;
    /**
     * 0 plain record, 1 transfer, 2 balance change, 3 borrow, 4 lend, 5 member transfer.
     */
    private int action;
    private String categoryName;
    private String categoryIcon;
    private String accountName;
    private String bookName;
    private String associateAccountName;
    private long createTime;
    private String location;

    public RegionItem() {
    }

    /**
     * The read order must match writeToParcel field for field. A field added to only one side, or
     * out of place, makes every later read take the wrong value.
     */
    protected RegionItem(Parcel in) {
        uuid = in.readString();
        // The LatLng class loader is passed so the nested Parcelable can be resolved when reading.
        latLng = in.readParcelable(LatLng.class.getClassLoader());
        type = in.readInt();
        cost = in.readDouble();
        action = in.readInt();
        categoryName = in.readString();
        categoryIcon = in.readString();
        accountName = in.readString();
        bookName = in.readString();
        associateAccountName = in.readString();
        createTime = in.readLong();
        location = in.readString();
    }

    /**
     * Parcel looks up this static field by name to rebuild items; newArray supplies typed arrays
     * for parcelled lists.
     */
    public static final Creator<RegionItem> CREATOR = new Creator<RegionItem>() {
        @Override
        public RegionItem createFromParcel(Parcel in) {
            return new RegionItem(in);
        }

        @Override
        public RegionItem[] newArray(int size) {
            return new RegionItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        // The flags are passed on, so LatLng is written under the same write flags as this item.
        dest.writeParcelable(latLng, flags);
        dest.writeInt(type);
        dest.writeDouble(cost);
        dest.writeInt(action);
        dest.writeString(categoryName);
        dest.writeString(categoryIcon);
        dest.writeString(accountName);
        dest.writeString(bookName);
        dest.writeString(associateAccountName);
        dest.writeLong(createTime);
        dest.writeString(location);
    }

    /**
     * Items without a uuid, such as the single point of the detail mode, equal only themselves.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A null o fails the instanceof test. Two distinct items that both lack a uuid are
        // unequal, since only the this == o check can match them.
        if (!(o instanceof RegionItem) || uuid == null) {
            return false;
        }
        return uuid.equals(((RegionItem) o).uuid);
    }

    @Override
    public int hashCode() {
        // The identity hash agrees with equals for uuid-less items, which equal only themselves.
        // Items sharing a uuid, such as "a1", get the same hash from the String.
        return uuid == null ? System.identityHashCode(this) : uuid.hashCode();
    }

    public String getAccountName() {
        return accountName;
    }

    public int getAction() {
        return action;
    }

    public String getAssociateAccountName() {
        return associateAccountName;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public double getCost() {
        return cost;
    }

    public long getCreateTime() {
        return createTime;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getLocation() {
        return location;
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAssociateAccountName(String associateAccountName) {
        this.associateAccountName = associateAccountName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
