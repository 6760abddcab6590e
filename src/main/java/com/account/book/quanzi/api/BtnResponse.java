package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to BtnRequest. Callers only cache the two entries as JSON under "finance" and
 * "jiedianqian" and read them back into these classes; no member of theirs is read yet.
 */
public class BtnResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("finance")
        private Finance finance;
        @SerializedName("jiedianqian")
        private JiedianqianBean jiedianqian;

        public Finance getFinance() {
            return finance;
        }

        public JiedianqianBean getJiedianqian() {
            return jiedianqian;
        }
    }

    public static class Finance {
    }

    public static class JiedianqianBean {
    }
}
