/*
 * Two strings exposed only through getters; nothing here assigns them.
 */
package com.zalmelix.gamebox.domain;

public class ABResult {

    private String a;
    private String b;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
