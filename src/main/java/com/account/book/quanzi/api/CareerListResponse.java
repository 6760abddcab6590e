/*
 * Models a reply whose data key holds a list of careers, each with an int id and a career name
 * string, filled in by Gson.
 */
package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CareerListResponse extends QuanZiResponseBase {

    /**
     * Left null when the reply has no data key.
     */
    @SerializedName("data")
    public List<CareerData> mCareerDataList;

    /**
     * Static, unlike the nested types of the bind responses, so it can be instantiated without an
     * enclosing response object.
     */
    public static class CareerData implements Serializable {
        @SerializedName("id")
        int id;
        @SerializedName("career")
        String career;

        public String getCareer() {
            return career;
        }

        public int getId() {
            return id;
        }

        public void setCareer(String career) {
            this.career = career;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
