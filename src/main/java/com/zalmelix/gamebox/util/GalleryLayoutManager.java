/*
 * A linear layout manager paired with a LinearSnapHelper. attach installs both on a RecyclerView.
 * The selected position is the one whose view the snap helper picks, or 0 when it finds none.
 */
package com.zalmelix.gamebox.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 画廊式布局：条目停靠在中间，居中的条目为选中项
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false); // context is not used by LinearLayoutManager
    }

    public void attach(RecyclerView rv) {
        rv.setLayoutManager(this);
        snapHelper.attachToRecyclerView(rv);
    }

    public int getCurSelectedPosition() {
        View center = snapHelper.findSnapView(this);
        return center == null ? 0 : getPosition(center);
    }
}
