/*
 * Read-only holder of an int and a nested CBean with title, excerpt and img strings; with no
 * setters, the fields keep their Java defaults unless filled reflectively.
 */
package com.zalmelix.gamebox.domain;

public class InvateMessageResult {

    private int a;
    private CBean c;

    public int getA() {
        return a;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private String title;
        private String excerpt;
        private String img;

        public String getTitle() {
            return title;
        }

        public String getExcerpt() {
            return excerpt;
        }

        public String getImg() {
            return img;
        }
    }
}
