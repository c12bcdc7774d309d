/*
 * One string b exposed through a getter; nothing here assigns it.
 */
package com.zalmelix.gamebox.domain;

public class BindResult {

    private String b;

    public String getB() {
        return b;
    }
}
