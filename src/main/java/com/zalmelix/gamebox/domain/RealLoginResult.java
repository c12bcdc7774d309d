/*
 * Read-only holder of two strings and a nested CBean with username, id and nicename strings; there
 * are no setters, so the shown code cannot change them.
 */
package com.zalmelix.gamebox.domain;

public class RealLoginResult {

    private String a;
    private String b;
    private CBean c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private String username;
        private String id;
        private String nicename;

        public String getUsername() {
            return username;
        }

        public String getId() {
            return id;
        }

        public String getNicename() {
            return nicename;
        }
    }
}
