/*
 * Pairs a string a with a record c that holds a picture address, the user's gold as a string, and
 * four int counts: gold, max, total and num. The ints read 0 when not assigned, while the strings
 * read null.
 */
package com.zalmelix.gamebox.domain;

public class CoinBuyDialogResult {

    private String a;
    private CBean c;

    public String getA() {
        return a;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private String detail_pic;
        private int gold;
        private int max;
        private int total;
        private int num;
        private String usergold;

        public String getDetail_pic() {
            return detail_pic;
        }

        public int getGold() {
            return gold;
        }

        public int getMax() {
            return max;
        }

        public int getTotal() {
            return total;
        }

        public int getNum() {
            return num;
        }

        public String getUsergold() {
            return usergold;
        }
    }
}
