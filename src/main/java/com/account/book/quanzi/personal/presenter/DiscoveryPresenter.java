package com.account.book.quanzi.personal.presenter;

/**
 * Discovery page keys. The account reminder's red dot is stored under BadgeUtils.discovery plus
 * REMIND_BADGE_KEY.
 */
public class DiscoveryPresenter {
    public static final String REMIND_BADGE_KEY = "_account_remind";
}
