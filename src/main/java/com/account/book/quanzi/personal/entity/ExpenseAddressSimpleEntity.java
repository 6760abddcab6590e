/*
 * Stores a location as a name plus latitude and longitude, with a selection flag, in a
 * Serializable form. The fields start with capitals and are assigned without a this prefix.
 */
package com.account.book.quanzi.personal.entity;

import java.io.Serializable;

/**
 * Description: 位置信息Entity
 */

public class ExpenseAddressSimpleEntity implements Serializable {

    private String Location;
    private double Latitude;
    private double Longitude;
    private boolean isSelect;

    public ExpenseAddressSimpleEntity() {
    }

    /**
     * Leaves isSelect false; call setSelect to mark the entry as chosen.
     */
    public ExpenseAddressSimpleEntity(String location, double latitude, double longitude) {
        Location = location;
        Latitude = latitude;
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public String getLocation() {
        return Location;
    }

    public double getLongitude() {
        return Longitude;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


}
