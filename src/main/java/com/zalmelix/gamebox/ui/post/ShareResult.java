/*
 * Holds a share payload: the wrapper's c field carries a title, a description, a link URL and a
 * picture, all of them exposed through getters and none through setters.
 */
package com.zalmelix.gamebox.ui.post;

public class ShareResult {

    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private String title;
        private String description;
        private String url;
        private String pic;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public String getPic() {
            return pic;
        }
    }
}
