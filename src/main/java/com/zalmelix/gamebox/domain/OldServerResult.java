/*
 * Outer class with no fields; its nested ServerBean carries gamename, start_time, servername and
 * pic strings for a single server entry.
 */
package com.zalmelix.gamebox.domain;

public class OldServerResult {

    public static class ServerBean {

        private String gamename;
        private String start_time;
        private String servername;
        private String pic;

        public String getGamename() {
            return gamename;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getServername() {
            return servername;
        }

        public String getPic() {
            return pic;
        }
    }
}
