/*
 * Holds a topic with a page of its comments: TopicBean carries the topic's id, title, excerpt,
 * date and picture, next to a url and the current and total page numbers. The comments come as a
 * list of lists of CommentsBean, so callers walk two levels to reach each one. Each CommentsBean
 * keeps a good value on itself and another inside its InteractionBarBean; only the isGood flag and
 * the nested good have setters.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class TopicResult {

    private TopicBean topic;
    private String url;
    /**
     * Two levels of lists; each inner list holds CommentsBean items, and either level may be
     * empty.
     */
    private List<List<CommentsBean>> comments;
    private int now_page;
    private int total_page;

    public TopicBean getTopic() {
        return topic;
    }

    public String getUrl() {
        return url;
    }

    public List<List<CommentsBean>> getComments() {
        return comments;
    }

    public int getNow_page() {
        return now_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public static class TopicBean {

        private String id;
        private String post_title;
        private String post_excerpt;
        private String post_date;
        private String pic1;

        public String getId() {
            return id;
        }

        public String getPost_title() {
            return post_title;
        }

        public String getPost_excerpt() {
            return post_excerpt;
        }

        public String getPost_date() {
            return post_date;
        }

        public String getPic1() {
            return pic1;
        }
    }

    public static class CommentsBean {

        private String id;
        private String content;
        private String head;
        private String createtime;
        private String full_name;
        private int svip;
        private InteractionBarBean interaction_bar;
        private String score;
        /**
         * Spelled isGood here and isgood in TopicCommentDetail, so the two classes name this field
         * differently.
         */
        private int isGood;
        /**
         * Has no setter; the nested InteractionBarBean.good is the one that can be rewritten, so
         * after an update the two values can differ.
         */
        private String good;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getHead() {
            return head;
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

        public InteractionBarBean getInteraction_bar() {
            return interaction_bar;
        }

        public String getScore() {
            return score;
        }

        public int getIsGood() {
            return isGood;
        }

        public void setIsGood(int isGood) {
            this.isGood = isGood;
        }

        public String getGood() {
            return good;
        }

        public static class InteractionBarBean {

            private String count;
            private String good;

            public String getCount() {
                return count;
            }

            public String getGood() {
                return good;
            }

            /**
             * Text count, so a caller that increments it parses, adds and formats, for example "4"
             * becomes "5".
             */
            public void setGood(String good) {
                this.good = good;
            }
        }
    }
}
