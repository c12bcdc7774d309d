/*
 * Fades and shrinks ViewPager pages by their distance from the centre. The centred page is fully
 * opaque at full size, and neighbours drop toward half alpha and 0.9 scale.
 */
package com.zalmelix.gamebox.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GalleryTransformer implements ViewPager.PageTransformer {

    private static final float MAX_SCALE = 0.9f;
    private static final float MAX_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(MAX_ALPHA);
            page.setScaleX(MAX_SCALE);
            page.setScaleY(MAX_SCALE);
        } else if (position <= 0) {
            // Alpha falls linearly with distance, e.g. position -0.5 gives 0.5 + 0.5 * 0.5 = 0.75.
            page.setAlpha(MAX_ALPHA + (1 + position) * (1 - MAX_ALPHA));
        } else {
            page.setAlpha(MAX_ALPHA + (1 - position) * (1 - MAX_ALPHA));
        }
        // Scale clamps early, e.g. position 0.05 gives 0.95, while any distance of 0.1 or more
        // gives 0.9.
        float scaleFactor = Math.max(MAX_SCALE, 1 - Math.abs(position));
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
    }

}
