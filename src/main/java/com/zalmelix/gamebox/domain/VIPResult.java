/*
 * Parsed by getCheckIsVip; when that request fails, it is built with a set to "0" and c left null.
 */
package com.zalmelix.gamebox.domain;

public class VIPResult {

    private String a;
    private CBean c;

    public String getA() {
        return a;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private String supermemberlevel;

        public String getSupermemberlevel() {
            return supermemberlevel;
        }
    }
}
