package com.account.book.quanzi.personal.discovery.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "data" object of discovery/v1. Menus arrive as one flat list and cards still wrapped by
 * type; DiscoveryVM turns both into a DiscoveryData.
 */
public class DiscoveryResponse {
    @SerializedName("menus")
    public List<DiscoveryMenu> menus;
    @SerializedName("activities")
    public List<DiscoveryActivity> activities;
    @SerializedName("cards")
    public List<DiscoveryCardResponse> cards;
}
