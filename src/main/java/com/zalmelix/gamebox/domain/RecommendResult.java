/*
 * Read-only record of gamename, pic1 and a fuli list of strings, which its getter returns
 * directly.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class RecommendResult {

    private String gamename;
    private String pic1;
    private List<String> fuli;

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
