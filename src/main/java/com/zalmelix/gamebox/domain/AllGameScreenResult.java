/*
 * Holds one page of games: page numbers and the games on it. Each game has an id, average score,
 * picture, tag, name, type, size and download count, all as strings, plus a list of fuli strings;
 * unlike AllGameResult, nothing here has a setter.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class AllGameScreenResult {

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

    /**
     * Values such as scoreavg, gamesize and downloadnum are strings, so any arithmetic on them
     * needs parsing first.
     */
    public static class ListsBean {

        private String id;
        private String scoreavg;
        private String pic1;
        private String game_tag;
        private String gamename;
        private String gametype;
        private String gamesize;
        private String downloadnum;
        private List<String> fuli;

        public String getId() {
            return id;
        }

        public String getScoreavg() {
            return scoreavg;
        }

        public String getPic1() {
            return pic1;
        }

        public String getGame_tag() {
            return game_tag;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGametype() {
            return gametype;
        }

        public String getGamesize() {
            return gamesize;
        }

        public String getDownloadnum() {
            return downloadnum;
        }

        public List<String> getFuli() {
            return fuli;
        }
    }
}
