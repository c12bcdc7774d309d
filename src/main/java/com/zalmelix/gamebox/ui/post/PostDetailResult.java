/*
 * Holds one post's detail reply: the top-level a and b strings and, under c, the post's author,
 * text, counters, pictures and good_lists entries. The nested types carry each picture's URL with
 * its width and height, and each good_lists user's avatar, name and id. Only getters exist, so
 * nothing here changes the values.
 */
package com.zalmelix.gamebox.ui.post;

import java.util.List;

public class PostDetailResult {

    private String a;
    private String b;
    private CBean c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private String id;
        private String uid;
        private String full_name;
        private String user_nicename;
        private String avatar;
        private String createtime;
        /**
         * good, total and is_good are kept as strings, so any check on them has to compare or
         * parse text.
         */
        private String good;
        private String total;
        private String is_good;
        private String title;
        private String content;
        /**
         * Picture list in reply order, with each entry carrying its own size.
         */
        private List<PicBean> pic;
        private List<GoodListsBean> good_lists;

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

        public String getCreatetime() {
            return createtime;
        }

        public String getGood() {
            return good;
        }

        public String getTotal() {
            return total;
        }

        public String getIs_good() {
            return is_good;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<PicBean> getPic() {
            return pic;
        }

        public List<GoodListsBean> getGood_lists() {
            return good_lists;
        }

        public static class PicBean {

            private String url;
            /**
             * Width and height are ints, so a layout can keep a picture's ratio before it loads:
             * 1080 by 540 gives 2:1.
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

        /**
         * One entry of good_lists: avatar, username and user id, all strings.
         */
        public static class GoodListsBean {

            private String avatar;
            private String username;
            private String user_id;

            public String getAvatar() {
                return avatar;
            }

            public String getUsername() {
                return username;
            }

            public String getUser_id() {
                return user_id;
            }
        }
    }
}
