/*
 * Read-only game record with id, gamename and pic1 strings, plus an int h5 that defaults to 0.
 */
package com.zalmelix.gamebox.domain;

public class LookUpHotResult {

    private String id;
    private int h5;
    private String pic1;
    private String gamename;

    public String getId() {
        return id;
    }

    public int getH5() {
        return h5;
    }

    public String getPic1() {
        return pic1;
    }

    public String getGamename() {
        return gamename;
    }
}
