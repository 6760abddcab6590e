/*
 * Builds a user's avatar URL by wrapping the given id in a fixed host and path.
 */
package com.account.book.quanzi.dao;

public class HeadImageDAO {
    public static final String getHeadImageUrl(String userId) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://");
        sb.append("app.example");
        sb.append("/user/");
        sb.append(userId);
        sb.append("/avatar");
        return sb.toString();
    }
}
