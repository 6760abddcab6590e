package com.account.book.quanzi.entity;

/**
 * A district of the address picker: its label, value, code and telephone area code.
 */
public class DistrictInfoEntity {
    private String name;
    private String value;
    private String code;
    private String phoneCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
