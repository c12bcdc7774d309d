/*
 * Unlike the wrapped results beside it, keeps now_page, total_page and the list of ListsBean rows
 * directly at the top level, with no a or c field. Each row carries an int gid and Strings for
 * coupon_money, pay_money, coupon_name, time and gamename. Nothing here assigns them, so absent
 * values stay 0 or null.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class CouponMyRecordResult {

    private int now_page;
    private int total_page;
    private List<ListsBean> lists;

    public int getNow_page() {
        return now_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {

        private int gid;
        private String coupon_money;
        private String pay_money;
        private String coupon_name;
        private String time;
        private String gamename;

        public int getGid() {
            return gid;
        }

        public String getCoupon_money() {
            return coupon_money;
        }

        public String getPay_money() {
            return pay_money;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getTime() {
            return time;
        }

        public String getGamename() {
            return gamename;
        }
    }
}
