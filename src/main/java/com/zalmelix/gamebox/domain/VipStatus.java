/*
 * Reply of getVipStatus, holding an int monthcard and a text endtime; a failed request yields null
 * instead.
 */
package com.zalmelix.gamebox.domain;

public class VipStatus {

    private int monthcard;
    private String endtime;

    public int getMonthcard() {
        return monthcard;
    }

    public String getEndtime() {
        return endtime;
    }
}
