/*
 * Discovery payload; menus is a list of pages, each a list of entries.
 */
package com.account.book.quanzi.personal.discovery.model;

import java.util.List;

public class DiscoveryData {
    public List<List<DiscoveryMenu>> menus;
    public List<DiscoveryActivity> activities;
    public List<DiscoveryCard> cards;
}
