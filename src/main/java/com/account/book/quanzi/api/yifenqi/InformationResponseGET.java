/*
 * Gson maps the reply's "data" object onto DataBean, filling each string field from the JSON key
 * of the same name. The getters return those strings unchanged. Nothing is split, parsed or
 * checked here, so callers that prefill the form must split the city lists and the company phone
 * themselves.
 */
package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to InformationRequestGET: the fields InformationRequestPOST sends, as last saved; null data
 * when nothing was saved.
 */
public class InformationResponseGET extends QuanZiResponseBase {
    @SerializedName("data")
    private DataBean data;

    /**
     * Null when nothing was saved, so check it before calling any DataBean getter.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * City codes and names are comma-separated province, city and county lists; companyTel is
     * area code, number and extension joined by "-".
     */
    public static class DataBean {
        /**
         * The home address line; cityCodes and cityNames below place it, as companyCityCodes and
         * companyCityNames place companyAddress.
         */
        @SerializedName("address")
        private String address;
        /**
         * Splitting this and cityNames on "," gives lists that line up by position: index 0 of
         * both is the province, index 2 the county.
         */
        @SerializedName("cityCodes")
        private String cityCodes;
        @SerializedName("cityNames")
        private String cityNames;
        @SerializedName("companyAddress")
        private String companyAddress;
        /**
         * Split on "," in the same way as cityCodes; its positions match companyCityNames.
         */
        @SerializedName("companyCityCodes")
        private String companyCityCodes;
        @SerializedName("companyCityNames")
        private String companyCityNames;
        @SerializedName("companyName")
        private String companyName;
        /**
         * Splitting on "-" gives the area code first, then the number, then the extension.
         */
        @SerializedName("companyTel")
        private String companyTel;
        /**
         * contactName, contactMobile and contactRelation together describe one contact person.
         */
        @SerializedName("contactMobile")
        private String contactMobile;
        @SerializedName("contactName")
        private String contactName;
        @SerializedName("contactRelation")
        private String contactRelation;
        @SerializedName("email")
        private String email;
        /**
         * emergencyName, emergencyMobile and emergencyRelation form a second person group, kept
         * apart from the contact fields.
         */
        @SerializedName("emergencyMobile")
        private String emergencyMobile;
        @SerializedName("emergencyName")
        private String emergencyName;
        @SerializedName("emergencyRelation")
        private String emergencyRelation;
        @SerializedName("recommend")
        private String recommend;

        /**
         * A key missing from the saved record leaves its field null, so any of these getters may
         * return null.
         */
        public String getAddress() {
            return address;
        }

        public String getCityCodes() {
            return cityCodes;
        }

        public String getCityNames() {
            return cityNames;
        }

        public String getCompanyAddress() {
            return companyAddress;
        }

        public String getCompanyCityCodes() {
            return companyCityCodes;
        }

        public String getCompanyCityNames() {
            return companyCityNames;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyTel() {
            return companyTel;
        }

        public String getContactMobile() {
            return contactMobile;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactRelation() {
            return contactRelation;
        }

        public String getEmail() {
            return email;
        }

        public String getEmergencyMobile() {
            return emergencyMobile;
        }

        public String getEmergencyName() {
            return emergencyName;
        }

        public String getEmergencyRelation() {
            return emergencyRelation;
        }

        public String getRecommend() {
            return recommend;
        }
    }
}
