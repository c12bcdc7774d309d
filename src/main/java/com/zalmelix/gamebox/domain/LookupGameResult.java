/*
 * Read-only record of one game entry: id, name, picture, type word, download count and tag as
 * strings, an int h5, and a fuli list of strings.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class LookupGameResult {

    private String id;
    private int h5;
    private String typeword;
    private String downloadnum;
    private String game_tag;
    private String gamename;
    private String pic1;
    /**
     * getFuli returns this list itself, so a caller that changes it changes this object; it is
     * null, not empty, when nothing was filled.
     */
    private List<String> fuli;

    public String getId() {
        return id;
    }

    public int getH5() {
        return h5;
    }

    public String getTypeword() {
        return typeword;
    }

    public String getDownloadnum() {
        return downloadnum;
    }

    public String getGame_tag() {
        return game_tag;
    }

    public String getGamename() {
        return gamename;
    }

    public String getPic1() {
        return pic1;
    }

    public List<String> getFuli() {
        return fuli;
    }
}
