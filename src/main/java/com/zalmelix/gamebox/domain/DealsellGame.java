/*
 * Here c is a List of ListsBean rows directly, not a CBean, and each row carries gid, gamename and
 * pic as Strings, read only through getters.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class DealsellGame {

    private List<ListsBean> c;

    public List<ListsBean> getC() {
        return c;
    }

    public static class ListsBean {

        private String gid;
        private String gamename;
        private String pic;

        public String getGid() {
            return gid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getPic() {
            return pic;
        }
    }
}
