/*
 * The height comes from the resources' current display metrics.
 */
package com.zalmelix.gamebox.util;

import android.content.Context;

public class DimensionUtil {

    /** 屏幕高度(px) */
    public static int getHeight(Context c) {
        return c.getResources().getDisplayMetrics().heightPixels;
    }
}
