/*
 * Wraps a String a and a CBean c holding paging counters and ListsBean rows with id, pic1,
 * gamename, title, prices, an int sell and time. All fields are read only through getters, so
 * values come only from reflective field writes.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class DealBean {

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

            private String id;
            private String pic1;
            private String gamename;
            private String title;
            /**
             * prices is kept as text, so parse it before arithmetic: Double.parseDouble accepts
             * "12.50" but throws NumberFormatException on text with a currency sign and
             * NullPointerException on null.
             */
            private String prices;
            /**
             * sell is an int, unlike its String neighbours, so it reads 0 when absent.
             */
            private int sell;
            private String time;

            public String getId() {
                return id;
            }

            public String getPic1() {
                return pic1;
            }

            public String getGamename() {
                return gamename;
            }

            public String getTitle() {
                return title;
            }

            public String getPrices() {
                return prices;
            }

            public int getSell() {
                return sell;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
