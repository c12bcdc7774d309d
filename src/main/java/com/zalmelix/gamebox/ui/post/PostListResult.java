/*
 * Holds one page of a post list: a b string and, under c, the posts plus nowpage and totalpage.
 * Each post and its picture are Serializable, so a whole post can be put into an Intent or Bundle.
 * Only good and is_good have setters, so these two fields can be changed in place while everything
 * else stays as filled.
 */
package com.zalmelix.gamebox.ui.post;

import java.io.Serializable;
import java.util.List;

public class PostListResult {

    private String b;
    private CBean c;

    public String getB() {
        return b;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private List<ListsBean> lists;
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
         * Serializable so a post can be passed between screens as an extra. Every field type,
         * including PicBean, must stay serializable, or writing the post fails with
         * NotSerializableException.
         */
        public static class ListsBean implements Serializable {

            private String id;
            private String uid;
            private String full_name;
            private String user_nicename;
            private String avatar;
            private String content;
            private String createtime;
            private String title;
            private String topicid;
            private String good;
            private String is_good;
            private String total;
            private String share;
            /**
             * A single picture object rather than a list, unlike PostDetailResult.
             */
            private PicBean pic;

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getFull_name() {
                return full_name;
            }

            public String getUser_nicename() {
                return user_nicename;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getTitle() {
                return title;
            }

            public String getTopicid() {
                return topicid;
            }

            public String getGood() {
                return good;
            }

            /**
             * Changes only the count held in this object. Nothing here sends the change to the
             * server.
             */
            public void setGood(String good) {
                this.good = good;
            }

            public String getIs_good() {
                return is_good;
            }

            /**
             * Paired with setGood. Both change only this in-memory copy of the post.
             */
            public void setIs_good(String is_good) {
                this.is_good = is_good;
            }

            public String getTotal() {
                return total;
            }

            public String getShare() {
                return share;
            }

            public PicBean getPic() {
                return pic;
            }

            /**
             * Must implement Serializable itself, because ListsBean holds it as a field and is
             * written along with it.
             */
            public static class PicBean implements Serializable {

                private String url;
                /**
                 * Width and height are ints, so 720 by 1280 describes a portrait picture whose
                 * ratio a layout can keep.
                 */
                private int width;
                private int height;

                public String getUrl() {
                    return url;
                }

                public int getWidth() {
                    return width;
                }

                public int getHeight() {
                    return height;
                }
            }
        }
    }
}
