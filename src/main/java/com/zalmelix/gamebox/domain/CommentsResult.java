/*
 * Wraps a String a and a CBean c carrying one page of ListsBean rows plus isgame and the page
 * counters. Each row has its own listscomments entries and a DataflagBean. Unlike most beans in
 * this package, ListsBean has setters, so a row can be edited in place after it is built. Because
 * getLists returns the stored list itself, those edits show up for every holder of the same CBean.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class CommentsResult {

    private String a;
    private CBean c;

    public String getA() {
        return a;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private List<ListsBean> lists;
        /**
         * isgame and the page counters are ints, so they read 0 when absent.
         */
        private int isgame;
        private int now_page;
        private int total_page;

        public List<ListsBean> getLists() {
            return lists;
        }

        public int getIsgame() {
            return isgame;
        }

        public int getNow_page() {
            return now_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public static class ListsBean {

            private String id;
            private String avatar;
            private String full_name;
            private String content;
            private String createtime;
            private String number_reply;
            private String good;
            /**
             * number_reply, good and score are Strings here while isgood and supermemberlevel are
             * ints, so changing good means parsing and re-formatting: with good at "7",
             * setGood(String.valueOf(Integer.parseInt(getGood()) + 1)) stores "8".
             */
            private String score;
            private int isgood;
            private int supermemberlevel;
            /**
             * The element type here is the nested class listscomments, not this field: Java keeps
             * type names and field names apart, so renaming either one leaves the other untouched.
             */
            private List<listscomments> listscomments;
            private DataflagBean dataflag;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getFull_name() {
                return full_name;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getNumber_reply() {
                return number_reply;
            }

            public void setNumber_reply(String number_reply) {
                this.number_reply = number_reply;
            }

            public String getGood() {
                return good;
            }

            public void setGood(String good) {
                this.good = good;
            }

            /**
             * score and supermemberlevel have getters but no setters, so among the scalar fields
             * these are the only two that cannot be changed after the row is filled.
             */
            public String getScore() {
                return score;
            }

            public int getIsgood() {
                return isgood;
            }

            public void setIsgood(int isgood) {
                this.isgood = isgood;
            }

            public int getSupermemberlevel() {
                return supermemberlevel;
            }

            public List<listscomments> getListscomments() {
                return listscomments;
            }

            /**
             * Replaces the whole DataflagBean reference; the object passed in is stored as given,
             * not copied.
             */
            public void setDataflag(DataflagBean dataflag) {
                this.dataflag = dataflag;
            }

            public static class listscomments {

                private String full_name;
                private String content;

                public String getFull_name() {
                    return full_name;
                }

                public String getContent() {
                    return content;
                }
            }

            /**
             * Holds four Strings fz, pl, qd and th, each set independently through its own setter.
             */
            public static class DataflagBean {

                private String fz;
                private String pl;
                private String qd;
                private String th;

                public void setFz(String fz) {
                    this.fz = fz;
                }

                public void setPl(String pl) {
                    this.pl = pl;
                }

                public void setQd(String qd) {
                    this.qd = qd;
                }

                public void setTh(String th) {
                    this.th = th;
                }
            }
        }
    }
}
