/*
 * Attaches a PagerSnapHelper to the RecyclerView so flings stop with one item snapped, scrolls to
 * the start position, and reports the snapped item's adapter position through Listener whenever
 * scrolling settles. The object keeps no state of its own; the snap helper and scroll listener
 * stay attached to the RecyclerView.
 */
package com.zalmelix.gamebox.util;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表按条目定点停靠，停下后回调当前条目位置（用于指示器）
 */
public class RecycViewFixedPoint {

    public interface Listener {
        void jump(int position);
    }

    public RecycViewFixedPoint(RecyclerView rv, int position, Listener listener) {
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rv);
        rv.scrollToPosition(position);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the idle state is handled, so the listener fires once per settled scroll
                // and not while the list is being dragged or is still settling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    View snapView = snapHelper.findSnapView(lm);
                    if (snapView != null) {
                        listener.jump(lm.getPosition(snapView));
                    }
                }
            }
        });
    }
}
