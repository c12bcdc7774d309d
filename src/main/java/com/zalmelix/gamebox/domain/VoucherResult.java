/*
 * Holds a status a and one page of ListsBean entries, each a game name and an amount as text, with
 * the current and total page numbers as ints. Because the amount is a String, any arithmetic or
 * numeric sorting on it needs a parse first.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class VoucherResult {

    private String a;
    private CBean c;

    public String getA() {
        return a;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {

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

            private String gamename;
            private String money;

            public String getGamename() {
                return gamename;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
