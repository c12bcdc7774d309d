/*
 * Holds one page of records three levels deep: the outer object wraps one CBean, which pairs a
 * list of LogInfoBean entries with a total page count. Each entry carries six text values. Only
 * getters are declared, so nothing in these classes changes a value once the fields are filled.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class TaskRecordResult {

    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private List<LogInfoBean> logInfo;
        /**
         * Kept as text, not a number, so paging code has to parse it before comparing it with a
         * page index.
         */
        private String totalPage;

        public List<LogInfoBean> getLogInfo() {
            return logInfo;
        }

        public String getTotalPage() {
            return totalPage;
        }

        public static class LogInfoBean {

            private String tid;
            private String pic;
            private String finished;
            private String title;
            private String score;
            private String finish_time;

            public String getTid() {
                return tid;
            }

            public String getPic() {
                return pic;
            }

            public String getFinished() {
                return finished;
            }

            public String getTitle() {
                return title;
            }

            public String getScore() {
                return score;
            }

            public String getFinish_time() {
                return finish_time;
            }
        }
    }
}
