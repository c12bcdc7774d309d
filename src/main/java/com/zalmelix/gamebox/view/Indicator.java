/*
 * Holds one child view per page and restyles all of them on each select call. The selected child
 * gets the selected color and twice the width; widths are written directly into each child's
 * layout params.
 */
package com.zalmelix.gamebox.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of page dots; the selected dot is a wider blue bar, the others grey dots.
 */
public class Indicator extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#DDDDDD");
    private static final int COLOR_SELECTED = Color.parseColor("#3F8CFF");

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Rebuilds the row with count dots and selects the first one.
     */
    public void setIndicatorSize(int count) {
        // Old dots are removed first so repeated calls replace the row instead of appending to it;
        // a count of zero leaves the row empty.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            addView(dot, params);
        }
        // With zero dots this loops over nothing.
        select(0);
    }

    public void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            boolean selected = i == position;
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(dp(3));
            shape.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            dot.setBackground(shape);
            // The 3 dp corner radius turns a 6 dp square into a circle and a 12 by 6 dp dot into a
            // pill. A position outside 0 to count-1 leaves every dot grey.
            dot.getLayoutParams().width = dp(selected ? 12 : 6);
            dot.setSelected(selected);
        }
        // The widths were changed on the params in place, so a layout pass is requested to apply
        // them.
        requestLayout();
    }

    /**
     * Converts dp to pixels and truncates: 3 dp at density 1.5 is 4.5, stored as 4.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
