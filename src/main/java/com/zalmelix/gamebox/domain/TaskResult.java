/*
 * Holds a status string and a list of CBean entries, each carrying ids, title, excerpt, content, a
 * finished value and a score, all as text. Only finished and score have setters, so a caller can
 * update those two on an entry in place without rebuilding the list.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class TaskResult {

    private String a;
    private List<CBean> c;

    public String getA() {
        return a;
    }

    public List<CBean> getC() {
        return c;
    }

    public static class CBean {

        private String id;
        private String tid;
        private String title;
        private String excerpt;
        private String content;
        private String finished;
        private String score;

        public String getId() {
            return id;
        }

        public String getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public String getExcerpt() {
            return excerpt;
        }

        public String getContent() {
            return content;
        }

        public String getFinished() {
            return finished;
        }

        /**
         * Stores whatever text it is given with no check, so the value written has to match the
         * form the readers of getFinished expect.
         */
        public void setFinished(String finished) {
            this.finished = finished;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
