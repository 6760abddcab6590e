/*
 * Holds a table of link patterns and a fixed share image address as public static fields.
 * urlPatterns is a list of Java regular expressions: the first accepts any http or https address,
 * and the rest cover the app's own qzzb scheme, one per screen, such as a book or group, their
 * stats, expenses or members, and settings and discovery pages.
 */
package com.account.book.quanzi.Config;

public class PushConfig {
    /**
     * In each entry, \\? matches a literal question mark and .* accepts any parameter value, so
     * the group pattern matches a group link with any id. The array and fields are public and
     * non-final, so other code can replace them at runtime.
     */
    public static String[] urlPatterns = new String[]{"^http[s]?:.*", "qzzb://app.example/expense\\?id=.*&type=.*&groupid=.*", "qzzb://app.example/group/expense\\?expenseId=.*&groupId=.*", "qzzb://app.example/group\\?groupId=.*", "qzzb://app.example/book\\?bookUuid=.*", "qzzb://app.example/group/stats\\?groupId=.*", "qzzb://app.example/book/stats\\?bookUuid=.*", "qzzb://app.example/group/expenses\\?groupId=.*", "qzzb://app.example/book/expenses\\?bookUuid=.*", "qzzb://app.example/book/expense\\?expenseUuid=.*&bookUuid=.*", "qzzb://app.example/book/members\\?bookUuid=.*", "qzzb://app.example/group/members\\?groupId=.*", "qzzb://app.example/promotions", "qzzb://app.example/fast_setting/avatar", "qzzb://app.example/fast_setting/bindweixin", "qzzb://app.example/fast_setting/bindphone", "qzzb://app.example/home/category", "qzzb://app.example/fast_setting/notification", "qzzb://app.example/fast_setting/task", "qzzb://app.example/home/invite", "qzzb://app.example/fast_setting/share", "qzzb://app.example/home/addexpense", "qzzb://app.example/fast_setting/days", "qzzb://app.example/discovery/loan", "qzzb://app.example/setting/detail", "qzzb://app.example/discovery/necessary", "qzzb://app.example/setting/score", "qzzb://app.example/setting/vip", "qzzb://app.example/discovery/financial", "qzzb://app.example/discovery/sharedays\\?days=.*", "qzzb://app.example/home", "qzzb://app.example/home/account", "qzzb://app.example/book/budget"};
    public static String shareIconUrl = "http://img.app.example/share-icon.jpg";
}
