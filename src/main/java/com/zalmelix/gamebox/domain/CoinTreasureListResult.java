/*
 * Holds only a CBean c, with no a or b field, so the whole payload is the paged list of ListsBean
 * rows.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

/**
 * 夺宝大厅 rounds (CoinTreasureHuntActivity).
 */
public class CoinTreasureListResult {
    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {
        private int now_page;
        /**
         * now_page and total_page are ints and read 0 when never set.
         */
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
            private int id;
            private String title;
            private String qishu;
            private String index_big_pic;
            /**
             * total and num are Strings, and comparing them as text orders "9" after "10", so
             * parse both before any numeric comparison.
             */
            private String total;
            private String num;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getQishu() {
                return qishu;
            }

            public String getIndex_big_pic() {
                return index_big_pic;
            }

            public String getTotal() {
                return total;
            }

            public String getNum() {
                return num;
            }
        }
    }
}
