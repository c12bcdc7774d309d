/*
 * Models one page of the video feed: the wrapper's c holds that page's items together with the
 * current and total page numbers. Each item carries its game's id, name and icon, the video URL
 * and cover picture, counts kept as strings, texts, a share page and two string lists: benefit
 * labels (fuli) and comments.
 */
package com.zalmelix.gamebox.ui.video;

import java.io.Serializable;
import java.util.List;

public class VideoResult {

    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private List<ListsBean> lists;
        /**
         * Plain ints, so they default to 0 when nothing sets them.
         */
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
         * Implements Serializable; all of its fields are Strings or Lists of Strings.
         */
        public static class ListsBean implements Serializable {

            private String gameid;
            private String gamename;
            private String gameicon;
            private String url;
            private String video_pic;
            /**
             * Stored as strings; VideoAdapter places good, commentsnum and share directly into
             * TextViews.
             */
            private String good;
            private String commentsnum;
            private String share;
            private String downloadnum;
            private String excerpt;
            private String description;
            private String share_page;
            /**
             * VideoAdapter calls size() on this list, so it must be present for every item that
             * adapter binds.
             */
            private List<String> fuli;
            private List<String> comments;

            public String getGameid() {
                return gameid;
            }

            public String getGamename() {
                return gamename;
            }

            public String getGameicon() {
                return gameicon;
            }

            public String getUrl() {
                return url;
            }

            public String getVideo_pic() {
                return video_pic;
            }

            public String getGood() {
                return good;
            }

            public String getCommentsnum() {
                return commentsnum;
            }

            public String getShare() {
                return share;
            }

            public String getDownloadnum() {
                return downloadnum;
            }

            public String getExcerpt() {
                return excerpt;
            }

            public String getDescription() {
                return description;
            }

            public String getShare_page() {
                return share_page;
            }

            public List<String> getFuli() {
                return fuli;
            }

            public List<String> getComments() {
                return comments;
            }
        }
    }
}
