/*
 * Page of complaint entries: a list of ListsBean plus int now_page and total_page that default to
 * 0.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class MyComplaintResult {

    private List<ListsBean> lists;
    private int now_page;
    private int total_page;

    public List<ListsBean> getLists() {
        return lists;
    }

    public int getNow_page() {
        return now_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    /**
     * Entry with description, remarks, gamename and addtime strings; addtime needs parsing for any
     * date use, and any field is null when not filled.
     */
    public static class ListsBean {

        private String description;
        private String remarks;
        private String gamename;
        private String addtime;

        public String getDescription() {
            return description;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getGamename() {
            return gamename;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
