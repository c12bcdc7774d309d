/*
 * Read-only holder of an int and a string, both with getters only.
 */
package com.zalmelix.gamebox.domain;

public class RegisterResult {

    private int a;
    private String b;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
