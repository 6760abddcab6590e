/*
 * Holds one member's statistics row: name, user id and two amounts, cast and per, kept as plain
 * Serializable fields with accessors and no calculation.
 */
package com.account.book.quanzi.personal.entity;

import java.io.Serializable;

public class MemberStatisticsEntity implements Serializable {
    private String name;
    private String userId;
    private double cast;
    private double per;

    public double getCast() {
        return cast;
    }

    public String getName() {
        return name;
    }

    public double getPer() {
        return per;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The setters store values as given; nothing here derives per from cast.
     */
    public void setCast(double cast) {
        this.cast = cast;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPer(double per) {
        this.per = per;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
