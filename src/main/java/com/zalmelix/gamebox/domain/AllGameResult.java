/*
 * Describes one page of a game list: the current and last page numbers and the games on it. Each
 * game carries its id, name, picture, discount, type word, tag and a list of fuli strings, plus an
 * int h5, the only field with a setter.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class AllGameResult {

    /**
     * Both page numbers are ints and read 0 if never assigned.
     */
    private int now_page;
    private int total_page;
    private List<ListsBean> lists;

    public int getNow_page() {
        return now_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {

        private String id;
        private String gamename;
        private String pic1;
        private String box_discount;
        private String typeword;
        private int h5;
        private String game_tag;
        private List<String> fuli;

        public String getId() {
            return id;
        }

        public String getGamename() {
            return gamename;
        }

        public String getPic1() {
            return pic1;
        }

        public String getBox_discount() {
            return box_discount;
        }

        public String getTypeword() {
            return typeword;
        }

        public int getH5() {
            return h5;
        }

        /**
         * h5 is the only field here that outside code can change.
         */
        public void setH5(int h5) {
            this.h5 = h5;
        }

        public String getGame_tag() {
            return game_tag;
        }

        public List<String> getFuli() {
            return fuli;
        }
    }
}
