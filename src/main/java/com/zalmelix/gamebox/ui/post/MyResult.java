/*
 * Holds a user's profile summary: several counters and flags kept as strings, plus a nested
 * UinfoBean with the display names and avatar. Only getters exist, so the values stay as they were
 * filled.
 */
package com.zalmelix.gamebox.ui.post;

public class MyResult {

    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {

        /**
         * The counts are strings, so callers must parse them before doing arithmetic, and a null
         * or non-numeric value would fail that parse.
         */
        private String fans;
        private String collect;
        private String getgood;
        private String qiandao;
        private String iscollect;
        private UinfoBean uinfo;

        public String getFans() {
            return fans;
        }

        public String getCollect() {
            return collect;
        }

        public String getGetgood() {
            return getgood;
        }

        public String getQiandao() {
            return qiandao;
        }

        public String getIscollect() {
            return iscollect;
        }

        public UinfoBean getUinfo() {
            return uinfo;
        }

        /**
         * Names and avatar of the profile's user, kept apart from the counters.
         */
        public static class UinfoBean {

            private String nicename;
            private String login2;
            private String avatar;

            public String getNicename() {
                return nicename;
            }

            public String getLogin2() {
                return login2;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
