package com.zalmelix.gamebox.ui.video;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearLayoutManager that pages one full item at a time and reports the page lifecycle to an
 * {@link OnViewPagerListener}: the first laid-out page, the page settled on after a scroll, and
 * pages leaving the screen.
 */
public class PagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    private boolean mInitComplete;
    private int mCurrentPosition = -1;
    /** Sign of the last scroll: >= 0 moving to the next page, < 0 to the previous one. */
    private int mDrift;
    private boolean mInLayout;
    private boolean mCurrentReleasedByLayout;

    /**
     * Turns child attach and detach events into the listener's init and release callbacks.
     */
    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Fires once, for the first child attached while a listener is set and that child is
            // alone; that page becomes current.
            if (!mInitComplete && mOnViewPagerListener != null && getChildCount() == 1) {
                mInitComplete = true;
                mCurrentPosition = getPosition(view);
                mOnViewPagerListener.onInitComplete(view);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (mOnViewPagerListener != null) {
                int position = getPosition(view);
                // A detach of the current page inside a layout pass is a rebind rather than a
                // scroll, so it is flagged for reselection.
                if (mInLayout && position == mCurrentPosition) {
                    mCurrentReleasedByLayout = true;
                }
                // Before any scroll mDrift is 0, which is reported as moving forward.
                mOnViewPagerListener.onPageRelease(mDrift >= 0, position, view);
            }
        }
    };

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mSnapHelper.attachToRecyclerView(view);
        // Removing first keeps a repeated attach from registering the listener twice.
        view.removeOnChildAttachStateChangeListener(mAttachListener);
        view.addOnChildAttachStateChangeListener(mAttachListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The flag brackets only the layout pass, so detaches during scrolling are never taken for
        // rebinds.
        mInLayout = true;
        super.onLayoutChildren(recycler, state);
        mInLayout = false;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // A data change rebinds every row and so releases the shown page: select it again.
        if (mCurrentReleasedByLayout) {
            mCurrentReleasedByLayout = false;
            View view = findViewByPosition(mCurrentPosition);
            if (view != null) {
                mOnViewPagerListener.onPageSelected(mCurrentPosition, mCurrentPosition == getItemCount() - 1, view);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Only a scroll that has come to rest can select a page.
        if (state != RecyclerView.SCROLL_STATE_IDLE || mOnViewPagerListener == null) {
            return;
        }
        View view = mSnapHelper.findSnapView(this);
        if (view == null) {
            return;
        }
        int position = getPosition(view);
        // Settling back on the same page is not a new selection.
        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            // The second argument is true on the last item; with 10 items, position 9.
            mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1, view);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only vertical scrolling records a direction.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
