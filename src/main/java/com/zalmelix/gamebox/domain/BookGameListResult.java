package com.zalmelix.gamebox.domain;

import java.util.List;

public class BookGameListResult {

    /**
     * Paging counters default to 0, and lists stays null until filled.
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

        private String id;
        /**
         * booking is a String, not a flag.
         */
        private String booking;
        private String pic1;
        private String gamename;
        private String excerpt;
        private String box_discount;
        private List<String> fuli;

        public String getId() {
            return id;
        }

        public String getBooking() {
            return booking;
        }

        public String getPic1() {
            return pic1;
        }

        public String getGamename() {
            return gamename;
        }

        public String getExcerpt() {
            return excerpt;
        }

        public String getBox_discount() {
            return box_discount;
        }

        public List<String> getFuli() {
            return fuli;
        }
    }
}
