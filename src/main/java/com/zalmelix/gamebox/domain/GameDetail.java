/*
 * Holds a CBean c with the fields for one game: names, notice, pictures, an int video with a
 * VideolistsBean, counts, score values, size and download text, a fuli list, URLs, apkname, three
 * gametype strings, excerpt, a PhotoBean list and a VipBean list. Every class in the file
 * implements Serializable, so a GameDetail can go through Java serialization as one object graph.
 * Only VipBean has a constructor that takes values.
 */
package com.zalmelix.gamebox.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Since no serialVersionUID is declared, the JVM derives one from the class shape, so adding or
 * removing a field here changes it, and older serialized forms of this class no longer read back.
 */
public class GameDetail implements Serializable {

    private CBean c;

    public CBean getC() {
        return c;
    }

    /**
     * Java serialization writes each non-transient field's object, so if any nested class here
     * stopped implementing Serializable, serializing a GameDetail that holds one would throw
     * NotSerializableException.
     */
    public static class CBean implements Serializable {

        private String id;
        private String gamename;
        private String gamenotice;
        private String pic1;
        private String picheader;
        /**
         * video is an int while videolists is an object; nothing here keeps them consistent, so
         * videolists may be null whatever video holds.
         */
        private int video;
        private VideolistsBean videolists;
        private int commentsnum;
        private int dealnum;
        private String scorenumbertotal;
        /**
         * scoreavg is a float and commentsnum and dealnum are ints, so they read 0 when absent,
         * while scorenumbertotal, downloadnum and gamesize are Strings that stay null.
         */
        private float scoreavg;
        private String downloadnum;
        private String gamesize;
        private List<String> fuli;
        private String weburl;
        private String openurl;
        private String apkname;
        private String gametype1;
        private String gametype2;
        private String gametype3;
        private String excerpt;
        private List<PhotoBean> photo;
        private List<VipBean> vip;

        public String getId() {
            return id;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGamenotice() {
            return gamenotice;
        }

        public String getPic1() {
            return pic1;
        }

        public String getPicheader() {
            return picheader;
        }

        public int getVideo() {
            return video;
        }

        public VideolistsBean getVideolists() {
            return videolists;
        }

        public int getCommentsnum() {
            return commentsnum;
        }

        public int getDealnum() {
            return dealnum;
        }

        public String getScorenumbertotal() {
            return scorenumbertotal;
        }

        public float getScoreavg() {
            return scoreavg;
        }

        public String getDownloadnum() {
            return downloadnum;
        }

        public String getGamesize() {
            return gamesize;
        }

        public List<String> getFuli() {
            return fuli;
        }

        public String getWeburl() {
            return weburl;
        }

        public String getOpenurl() {
            return openurl;
        }

        public String getApkname() {
            return apkname;
        }

        public String getGametype1() {
            return gametype1;
        }

        public String getGametype2() {
            return gametype2;
        }

        public String getGametype3() {
            return gametype3;
        }

        public String getExcerpt() {
            return excerpt;
        }

        public List<PhotoBean> getPhoto() {
            return photo;
        }

        public List<VipBean> getVip() {
            return vip;
        }

        public static class VideolistsBean implements Serializable {

            private String url;
            private String pic;

            public String getUrl() {
                return url;
            }

            public String getPic() {
                return pic;
            }
        }

        public static class PhotoBean implements Serializable {

            private String url;

            public String getUrl() {
                return url;
            }
        }

        public static class VipBean implements Serializable {

            private String viplevel;
            private String condition;

            /**
             * Declaring the two-argument constructor below removes Java's implicit no-argument
             * one, so this empty constructor is what keeps new VipBean() compiling; it leaves both
             * fields null.
             */
            public VipBean() {
            }

            public VipBean(String viplevel, String condition) {
                this.viplevel = viplevel;
                this.condition = condition;
            }

            public String getViplevel() {
                return viplevel;
            }

            public String getCondition() {
                return condition;
            }
        }
    }
}
