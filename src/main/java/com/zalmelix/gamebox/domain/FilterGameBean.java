/*
 * Treats c as a List of CBean entries, so here CBean names a list element rather than a single
 * wrapper. Each entry has gamename, otherpay, flag and pic as Strings.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class FilterGameBean {

    private List<CBean> c;

    public List<CBean> getC() {
        return c;
    }

    public static class CBean {

        private String gamename;
        private String otherpay;
        private String flag;
        private String pic;

        public String getGamename() {
            return gamename;
        }

        public String getOtherpay() {
            return otherpay;
        }

        public String getFlag() {
            return flag;
        }

        public String getPic() {
            return pic;
        }
    }
}
