/*
 * Holds one main entry with a page of further entries: CBean pairs a MainBean with a list of
 * ListsBean items and the current and total page numbers. The count for the main entry sits one
 * level deeper, inside its InteractionBarBean. Only ListsBean has setters, for good and isgood, so
 * a listed item's counter and flag can be changed in place while the main entry stays as read. The
 * two classes type good differently, int on MainBean and String on ListsBean.
 */
package com.zalmelix.gamebox.domain;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class TopicCommentDetail {

    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private MainBean main;
        private List<ListsBean> lists;
        /**
         * Page numbers are ints here, so paging can compare now_page with total_page directly.
         */
        private int now_page;
        private int total_page;

        public MainBean getMain() {
            return main;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public int getNow_page() {
            return now_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public static class MainBean {

            private String avatar;
            private String full_name;
            private String content;
            private String createtime;
            private InteractionBarBean interaction_bar;
            /**
             * An int here while ListsBean keeps good as a String, so code that moves a value
             * between the two has to convert it.
             */
            private int good;
            private int isgood;
            /**
             * Gson maps the key super onto this field, since super is a reserved word in Java and
             * cannot be used as a field name.
             */
            @SerializedName("super")
            private int superX;

            public String getAvatar() {
                return avatar;
            }

            public String getFull_name() {
                return full_name;
            }

            public String getContent() {
                return content;
            }

            public String getCreatetime() {
                return createtime;
            }

            public InteractionBarBean getInteraction_bar() {
                return interaction_bar;
            }

            public int getGood() {
                return good;
            }

            public int getIsgood() {
                return isgood;
            }

            public int getSuperX() {
                return superX;
            }

            public static class InteractionBarBean {

                /**
                 * Text, so showing it needs no conversion but counting with it needs a parse.
                 */
                private String count;

                public String getCount() {
                    return count;
                }
            }
        }

        public static class ListsBean {

            private String id;
            private String content;
            private String avatar;
            private String createtime;
            private String full_name;
            /**
             * An int, unlike most of this class's other fields, which are Strings.
             */
            private int svip;
            private String number_reply;
            private String good;
            private int isgood;
            private int score;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getFull_name() {
                return full_name;
            }

            public int getSvip() {
                return svip;
            }

            public String getNumber_reply() {
                return number_reply;
            }

            public String getGood() {
                return good;
            }

            /**
             * The count is text, so a caller that adds one has to parse, increment and format it
             * back, for example "12" becomes "13".
             */
            public void setGood(String good) {
                this.good = good;
            }

            public int getIsgood() {
                return isgood;
            }

            /**
             * Paired with setGood: changing the flag without also updating the count leaves the
             * two out of step on screen.
             */
            public void setIsgood(int isgood) {
                this.isgood = isgood;
            }

            public int getScore() {
                return score;
            }
        }
    }
}
