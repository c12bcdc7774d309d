/*
 * Wraps one CBean describing a task: picture, game name, a fuli list, people, time and task texts,
 * score, rule, gameid and finished, all strings except fuli.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class TaskDetailResult {

    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private String pic;
        private String gamename;
        private List<String> fuli;
        private String people;
        /**
         * timeString and taskString are text, not times or counts, so any numeric use needs
         * parsing.
         */
        private String timeString;
        private String taskString;
        private String score;
        private String rule;
        private String gameid;
        /**
         * finished is a string rather than a boolean, so any check on it is a string comparison.
         */
        private String finished;

        public String getPic() {
            return pic;
        }

        public String getGamename() {
            return gamename;
        }

        public List<String> getFuli() {
            return fuli;
        }

        public String getPeople() {
            return people;
        }

        public String getTimeString() {
            return timeString;
        }

        public String getTaskString() {
            return taskString;
        }

        public String getScore() {
            return score;
        }

        public String getRule() {
            return rule;
        }

        public String getGameid() {
            return gameid;
        }

        public String getFinished() {
            return finished;
        }
    }
}
