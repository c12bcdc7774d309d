/*
 * Read-only slide record: a picture string, a url string and an int jumptype that defaults to 0.
 */
package com.zalmelix.gamebox.domain;

public class SlideResult {

    private String slide_pic;
    private String slide_url;
    private int jumptype;

    public String getSlide_pic() {
        return slide_pic;
    }

    public String getSlide_url() {
        return slide_url;
    }

    public int getJumptype() {
        return jumptype;
    }
}
