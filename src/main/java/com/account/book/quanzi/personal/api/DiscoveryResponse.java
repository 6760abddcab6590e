/*
 * Gson maps the discovery reply onto nested holders. Data holds three lists: images become Banner
 * entries with an image URL and a landing URL, messages become Message entries with a subtitle,
 * key and red-dot flag, and menus become Menu entries with a name, icon URL, landing URL and key.
 * Each holder overrides toString to print its fields.
 */
package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscoveryResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("images")
        public List<Banner> banners;
        @SerializedName("messages")
        public List<Message> messages;
        @SerializedName("menus")
        public List<Menu> menus;

        @Override
        public String toString() {
            return "CommentData{" +
                    "images=" + banners +
                    ", messages=" + messages +
                    ", menus=" + menus +
                    '}';
        }
    }


    public class Banner {
        @SerializedName("imgUrl")
        public String imageUrl;
        @SerializedName("landUrl")
        public String landUrl;

        @Override
        public String toString() {
            return "Banner{" +
                    "imgUrl='" + imageUrl + '\'' +
                    ", landUrl='" + landUrl + '\'' +
                    '}';
        }
    }

    public class Message {
        @SerializedName("subTitle")
        public String subTitle;
        @SerializedName("key")
        public String messageKey;
        /**
         * A primitive, so it stays false when the reply has no redDot key.
         */
        @SerializedName("redDot")
        public boolean redDot;

        @Override
        public String toString() {
            return "Message{" +
                    "subTitle='" + subTitle + '\'' +
                    ", key='" + messageKey + '\'' +
                    ", redDot=" + redDot +
                    '}';
        }
    }

    public class Menu {
        @SerializedName("landUrl")
        public String landUrl;
        @SerializedName("name")
        public String menuName;
        @SerializedName("iconUrl")
        public String iconUrl;
        /**
         * Menu and Message both read their identifier from a JSON key named key, stored as menuKey
         * and messageKey respectively.
         */
        @SerializedName("key")
        public String menuKey;

        @Override
        public String toString() {
            return "Menu{" +
                    "landUrl='" + landUrl + '\'' +
                    ", name='" + menuName + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", key='" + menuKey + '\'' +
                    '}';
        }
    }
}
