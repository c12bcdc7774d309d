/*
 * Wraps a String a and a CBean c with paging counters and ListsBean rows. Each row has id, status,
 * status_str, auditing_remark, pic, title, gamename and prices as Strings. status and status_str
 * are the only fields with setters, so they can be changed on an existing row while everything
 * else stays as loaded.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class DealRecordBean {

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
            private String status;
            private String status_str;
            private String auditing_remark;
            private String pic;
            private String title;
            private String gamename;
            private String prices;

            public String getId() {
                return id;
            }

            public String getStatus() {
                return status;
            }

            /**
             * Nothing links status to status_str: setting one leaves the other as it was, so the
             * two can disagree until both are set.
             */
            public void setStatus(String status) {
                this.status = status;
            }

            public String getStatus_str() {
                return status_str;
            }

            public void setStatus_str(String status_str) {
                this.status_str = status_str;
            }

            public String getAuditing_remark() {
                return auditing_remark;
            }

            public String getPic() {
                return pic;
            }

            public String getTitle() {
                return title;
            }

            public String getGamename() {
                return gamename;
            }

            public String getPrices() {
                return prices;
            }
        }
    }
}
