/*
 * Pairs an int flag with a String path; the constructor is the only place either is set, and
 * neither changes afterwards.
 */
package com.zalmelix.gamebox.domain;

public class DealsellPhotoBean {

    private int flag;
    private String path;

    public DealsellPhotoBean(int flag, String path) {
        this.flag = flag;
        this.path = path;
    }

    public int getFlag() {
        return flag;
    }

    public String getPath() {
        return path;
    }
}
