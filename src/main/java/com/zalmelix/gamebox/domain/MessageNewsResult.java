/*
 * Page of news entries: int now_page and total_page with a list of ListsBean, each holding id,
 * openurl, pic1, post_title and post_date strings.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class MessageNewsResult {

    /**
     * Page numbers are ints that default to 0 when not filled.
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

    /**
     * post_date is kept as text, so sorting or formatting it needs parsing first.
     */
    public static class ListsBean {

        private String id;
        private String openurl;
        private String pic1;
        private String post_title;
        private String post_date;

        public String getId() {
            return id;
        }

        public String getOpenurl() {
            return openurl;
        }

        public String getPic1() {
            return pic1;
        }

        public String getPost_title() {
            return post_title;
        }

        public String getPost_date() {
            return post_date;
        }
    }
}
