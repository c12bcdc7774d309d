// Stand-in for ImmersionBar (barlibrary 2.3): status bar styling, a no-op here.
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public ImmersionBar statusBarColor(int statusBarColor) {
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        return this;
    }

    /**
     * No-op here; ImmersionBar applies the status bar styles to the window on init.
     */
    public void init() {
    }

    public void destroy() {
    }
}
