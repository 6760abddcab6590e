/*
 * Carries one picked location (a map point, a title, a detail line and a selected flag) and lets
 * it pass between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must write and read the fields in the same order: point, title, detail, then selected as one
 * byte.
 */
package com.account.book.quanzi.personal.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

/**
 * Description: 位置信息Entity
 */

public class ExpenseAddressEntity implements Parcelable {

    /**
     * CREATOR rebuilds instances through the protected Parcel constructor, as Parcelable requires
     * for unparceling.
     */
    public final static Creator<ExpenseAddressEntity> CREATOR = new Creator<ExpenseAddressEntity>() {
        @Override
        public ExpenseAddressEntity createFromParcel(Parcel in) {
            return new ExpenseAddressEntity(in);
        }

        @Override
        public ExpenseAddressEntity[] newArray(int size) {
            return new ExpenseAddressEntity[size];
        }
    };

    private LatLonPoint point = null;
    private String title = null;
    private String detail = null;
    private boolean selected = false;


    /**
     * All fields start null or false until their setters are called.
     */
    public ExpenseAddressEntity() {

    }

    protected ExpenseAddressEntity(Parcel in) {
        // The point is read with LatLonPoint's class loader so the nested Parcelable type can be
        // resolved.
        this.point = ((LatLonPoint) in.readParcelable(LatLonPoint.class.getClassLoader()));
        this.title = in.readString();
        this.detail = in.readString();
        // Any nonzero byte counts as selected; writeToParcel only ever writes 1 or 0.
        this.selected = (in.readByte() != 0);
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.point, flags);
        dest.writeString(this.title);
        dest.writeString(this.detail);
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }
}
