/*
 * Carries one read flag, set only through the constructor since there is no setter.
 */
package com.zalmelix.gamebox.domain;

public class MessageReadBean {

    private boolean read;

    public MessageReadBean(boolean read) {
        this.read = read;
    }

    public boolean isRead() {
        return read;
    }
}
