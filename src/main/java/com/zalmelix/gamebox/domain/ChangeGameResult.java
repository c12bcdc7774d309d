/*
 * One game's id, name, picture and h5, all strings; AllGameResult.ListsBean keeps h5 as an int
 * instead.
 */
package com.zalmelix.gamebox.domain;

public class ChangeGameResult {

    private String id;
    private String h5;
    private String pic1;
    private String gamename;

    public String getId() {
        return id;
    }

    public String getH5() {
        return h5;
    }

    public String getPic1() {
        return pic1;
    }

    public String getGamename() {
        return gamename;
    }
}
