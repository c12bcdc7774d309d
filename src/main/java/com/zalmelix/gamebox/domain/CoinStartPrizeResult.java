/*
 * Holds Strings a and b and a CBean c with avatar, user_nicename, treasure_qishu, count and
 * treasure_code, all Strings. Only getters exist, so each value is null unless written
 * reflectively, and count must be parsed before any numeric use.
 */
package com.zalmelix.gamebox.domain;

public class CoinStartPrizeResult {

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

        private String avatar;
        private String user_nicename;
        private String treasure_qishu;
        private String count;
        private String treasure_code;

        public String getAvatar() {
            return avatar;
        }

        public String getUser_nicename() {
            return user_nicename;
        }

        public String getTreasure_qishu() {
            return treasure_qishu;
        }

        public String getCount() {
            return count;
        }

        public String getTreasure_code() {
            return treasure_code;
        }
    }
}
