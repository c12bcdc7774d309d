/*
 * Holds a single CBean c that pairs two objects. One is a GameinfoBean with id, gamename and
 * device_type2. The other is a TransactionInfoBean with xiaohao_id, nickname, server, title,
 * describe, secondary_code, prices, gathering and a pic list. Either half can be null
 * independently, so callers have to check each before reading from it.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class DealDetail {

    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private GameinfoBean gameinfo;
        private TransactionInfoBean transaction_info;

        public GameinfoBean getGameinfo() {
            return gameinfo;
        }

        public TransactionInfoBean getTransaction_info() {
            return transaction_info;
        }

        public static class GameinfoBean {

            private String id;
            private String gamename;
            private String device_type2;

            public String getId() {
                return id;
            }

            public String getGamename() {
                return gamename;
            }

            public String getDevice_type2() {
                return device_type2;
            }
        }

        public static class TransactionInfoBean {

            private String xiaohao_id;
            private String nickname;
            private String server;
            private String title;
            private String describe;
            private String secondary_code;
            /**
             * Like every value in TransactionInfoBean except pic, prices is a String, so numeric
             * use requires parsing.
             */
            private String prices;
            private String gathering;
            /**
             * getPic returns this list directly, so its order is the order in which the strings
             * were stored, and edits through it change this bean.
             */
            private List<String> pic;

            public String getXiaohao_id() {
                return xiaohao_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getServer() {
                return server;
            }

            public String getTitle() {
                return title;
            }

            public String getDescribe() {
                return describe;
            }

            public String getSecondary_code() {
                return secondary_code;
            }

            public String getPrices() {
                return prices;
            }

            public String getGathering() {
                return gathering;
            }

            public List<String> getPic() {
                return pic;
            }
        }
    }
}
