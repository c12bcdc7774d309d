/*
 * Read-only holder pairing a string with a list of nested CBean entries, each of which carries
 * only a name string.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class GameTpeAllResult {

    private String a;
    private List<CBean> c;

    public String getA() {
        return a;
    }

    public List<CBean> getC() {
        return c;
    }

    public static class CBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
