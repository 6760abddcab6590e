package com.account.book.quanzi.entity;

import java.util.List;

/**
 * A province of the address picker: its label, value and code, and its cities.
 */
public class ProvinceInfoEntity {
    private String name;
    private String value;
    private String code;
    private List<CityInfoEntity> cityList;

    public List<CityInfoEntity> getCityList() {
        return cityList;
    }

    public String getCode() {
        return code;
    }

    public void setCityList(List<CityInfoEntity> cityList) {
        this.cityList = cityList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
