/*
 * Holds one page of a fans reply: a list of users plus the page counters nowpage and totalpage.
 * Fields are private with getters only, so nothing in the class changes them once the object is
 * filled.
 */
package com.zalmelix.gamebox.ui.post;

import java.util.List;

public class FansResult {

    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private List<ListsBean> lists;
        /**
         * Named nowpage and totalpage, without the underscore that the lists in the activities
         * above read as now_page and total_page.
         */
        private int nowpage;
        private int totalpage;

        public List<ListsBean> getLists() {
            return lists;
        }

        public int getNowpage() {
            return nowpage;
        }

        public int getTotalpage() {
            return totalpage;
        }

        /**
         * One listed user: ids, two name fields and a picture URL, all kept as strings.
         */
        public static class ListsBean {

            private String user_id;
            private String collect_id;
            private String username;
            private String username2;
            private String pic;

            public String getUser_id() {
                return user_id;
            }

            public String getCollect_id() {
                return collect_id;
            }

            public String getUsername() {
                return username;
            }

            public String getUsername2() {
                return username2;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
