/*
 * Gson model of a property analysis: an integer score, a result text, and advice items shown as
 * rows by the property-analysis binder.
 */
package com.account.book.quanzi.personal.discovery.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscoveryPropertyAnalysis {
    @SerializedName("score")
    public int score;
    @SerializedName("result")
    public String result;
    @SerializedName("advice")
    public List<DiscoveryPropertyAnalysisItem> advice;
}
