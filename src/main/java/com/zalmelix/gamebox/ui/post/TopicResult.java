/*
 * Holds a list of topics plus a string field b; each topic is an id and a title.
 */
package com.zalmelix.gamebox.ui.post;

import java.io.Serializable;
import java.util.List;

public class TopicResult {

    private String b;
    private List<CBean> c;

    public String getB() {
        return b;
    }

    public List<CBean> getC() {
        return c;
    }

    /**
     * Unlike the wrapper, each topic implements Serializable and has setters, so its id and title
     * can be changed after loading.
     */
    public static class CBean implements Serializable {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
