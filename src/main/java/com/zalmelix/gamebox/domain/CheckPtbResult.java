/*
 * Wraps under c two strings, gold and money, read through getters; nothing here assigns them.
 */
package com.zalmelix.gamebox.domain;

public class CheckPtbResult {

    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private String gold;
        private String money;

        public String getGold() {
            return gold;
        }

        public String getMoney() {
            return money;
        }
    }
}
