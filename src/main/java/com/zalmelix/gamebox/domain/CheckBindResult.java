/*
 * Pairs a string a with a nested record c holding a phone number and two int values, state and
 * check, all read only through getters.
 */
package com.zalmelix.gamebox.domain;

public class CheckBindResult {

    private String a;
    private CBean c;

    public String getA() {
        return a;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private int state;
        private String phoneNumber;
        private int check;

        public int getState() {
            return state;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public int getCheck() {
            return check;
        }
    }
}
