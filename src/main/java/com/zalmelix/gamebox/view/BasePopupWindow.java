/*
 * Collects popup settings in a Builder and creates the PopupWindow lazily on the first
 * showAsDropDown, reusing the same window on later calls. setContentView must come first, since
 * findViewById, setTextColor and setOnClickListener all look up views inside the inflated content.
 * Click handlers read the builder's popup field when the click happens, so they can be registered
 * before the window exists and still receive it. Dismiss listeners sit in a builder list that is
 * walked on each dismissal, so ones added after the first show still run.
 */
package com.zalmelix.gamebox.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * PopupWindow built through {@link Builder}: content layout, click handlers by view id and
 * dismiss callbacks, shown below an anchor view. Touching outside dismisses it.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }

    public interface OnClickListener<V extends View> {
        void onClick(BasePopupWindow popup, V view);
    }

    public interface OnDismissListener {
        void onDismiss(BasePopupWindow popup);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder> {

        private final Context mContext;
        private View mContentView;
        private BasePopupWindow mPopupWindow;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(int layoutId) {
            // Inflating against a throwaway FrameLayout with attachToRoot false keeps the root's
            // layout_ attributes, which a null parent would drop.
            mContentView = LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            return mContentView.findViewById(id);
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        public B setTextColor(int id, int color) {
            ((TextView) findViewById(id)).setTextColor(color);
            return (B) this;
        }

        public B setOnClickListener(int id, OnClickListener<? extends View> listener) {
            // The cast lets one listener type fit any view subtype; a listener written for a view
            // class the id does not point to fails with ClassCastException on click.
            findViewById(id).setOnClickListener(v -> ((OnClickListener<View>) listener).onClick(mPopupWindow, v));
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            mDismissListeners.add(listener);
            return (B) this;
        }

        public BasePopupWindow showAsDropDown(View anchor) {
            // Content and width are applied only when the window is first created; setWidth or
            // setContentView after the first show does not change the existing window.
            if (mPopupWindow == null) {
                mPopupWindow = new BasePopupWindow(mContext);
                mPopupWindow.setContentView(mContentView);
                mPopupWindow.setWidth(mWidth);
                mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Focusable plus outside-touchable with a non-null background lets a touch outside
                // the popup or the back key dismiss it.
                mPopupWindow.setFocusable(true);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mPopupWindow.setOnDismissListener(() -> {
                    for (OnDismissListener listener : mDismissListeners) {
                        listener.onDismiss(mPopupWindow);
                    }
                });
            }
            mPopupWindow.showAsDropDown(anchor);
            return mPopupWindow;
        }

        /**
         * Does nothing when the popup was never shown.
         */
        public void dismiss() {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }
    }
}
