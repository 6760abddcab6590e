/*
 * Holds one city of the address picker's province, city and district tree; it is filled through
 * its setters and offers getters only for its code and its district list.
 */
package com.account.book.quanzi.entity;

import java.util.List;

/**
 * A city of the address picker: its label, value and code, and its districts.
 */
public class CityInfoEntity {
    private String name;
    private String value;
    private String code;
    /**
     * Stored as the caller's own list, so later changes the caller makes to it show here.
     */
    private List<DistrictInfoEntity> districtList;

    public String getCode() {
        return code;
    }

    public List<DistrictInfoEntity> getDistrictList() {
        return districtList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDistrictList(List<DistrictInfoEntity> districtList) {
        this.districtList = districtList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
