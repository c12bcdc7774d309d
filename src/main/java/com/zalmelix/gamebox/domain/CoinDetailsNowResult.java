/*
 * Wraps a String a and a CBean c whose only content is a list of ListsBean rows, each carrying
 * avatar, nickname, day and num as Strings. No code here assigns any field, so every getter
 * returns null unless the instance is filled reflectively.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class CoinDetailsNowResult {

    private String a;
    private CBean c;

    public String getA() {
        return a;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {

            private String avatar;
            private String nickname;
            private String day;
            private String num;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getDay() {
                return day;
            }

            public String getNum() {
                return num;
            }
        }
    }
}
