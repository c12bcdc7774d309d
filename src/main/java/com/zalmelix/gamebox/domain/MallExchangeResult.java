/*
 * Page of goods: two strings and a nested CBean holding a list of MallResult.CBean items with int
 * now_page and total_page.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class MallExchangeResult {

    private String a;
    private String b;
    private CBean c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private List<MallResult.CBean> lists;
        /**
         * Both page numbers default to 0 when absent, so a test like now_page < total_page then
         * reads false.
         */
        private int now_page;
        private int total_page;

        public List<MallResult.CBean> getLists() {
            return lists;
        }

        public int getNow_page() {
            return now_page;
        }

        public int getTotal_page() {
            return total_page;
        }
    }
}
