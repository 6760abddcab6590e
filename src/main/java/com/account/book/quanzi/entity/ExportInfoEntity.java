/*
 * Serializable pair of an export count starting at 0 and a month string starting null, with plain
 * accessors. Nothing here resets the count when the month changes.
 */
package com.account.book.quanzi.entity;

import java.io.Serializable;

public class ExportInfoEntity implements Serializable{
    private int export_times = 0;
    private String month_time = null;

    public int getExport_times() {
        return export_times;
    }

    public String getMonth_time() {
        return month_time;
    }

    public void setExport_times(int export_times) {
        this.export_times = export_times;
    }

    public void setMonth_time(String month_time) {
        this.month_time = month_time;
    }
}
