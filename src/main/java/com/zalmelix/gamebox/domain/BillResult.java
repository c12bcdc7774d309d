/*
 * Holds under c one page of bill entries together with current and last page numbers. Each entry
 * is a title, an amount and a time, all strings, so sorting or summing them needs parsing first.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

/**
 * 账单 records (BillActivity): recharges or spending.
 */
public class BillResult {
    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {
        /**
         * now_page and total_page are ints and read 0 if never assigned.
         */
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
            private String title;
            private String money;
            private String time;

            public String getTitle() {
                return title;
            }

            public String getMoney() {
                return money;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
