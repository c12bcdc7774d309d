/*
 * Builds the bar in code from three children: a tinted back arrow pinned left, a single-line title
 * centred, and a right-hand text view that stays empty unless text is set. The two XML attributes
 * are read once in the constructor, and the setters change the same views later. The back arrow
 * finishes the host activity by default; setFinish replaces that handler.
 */
package com.zalmelix.gamebox.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: back arrow on the left, centred title, optional text button on the right.
 * In XML the title comes from android:title and the right text from android:text.
 */
public class Navigation extends RelativeLayout {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvMore;

    public Navigation(Context context) {
        this(context, null);
    }

    public Navigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(12);
        setMinimumHeight(dp(48));

        ivBack = new ImageView(context);
        // mutate gives this bar its own drawable state, so tinting it does not change the same
        // arrow drawable used elsewhere.
        Drawable back = DrawableCompat.wrap(AppCompatResources.getDrawable(context,
                android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material).mutate());
        DrawableCompat.setTint(back, Color.parseColor("#333333"));
        ivBack.setImageDrawable(back);
        ivBack.setPadding(pad, pad, pad, pad);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(ivBack, backParams);
        // Without setFinish the back arrow closes the hosting activity.
        ivBack.setOnClickListener(v -> {
            // When the view's context is not itself an Activity, such as a wrapped context, the
            // default click does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Long titles are cut at 220 dp with an ellipsis so they do not run under the back arrow
        // or the right-hand text.
        tvTitle.setMaxWidth(dp(220));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tvTitle, titleParams);

        tvMore = new TextView(context);
        tvMore.setTextColor(Color.parseColor("#666666"));
        tvMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMore.setGravity(Gravity.CENTER_VERTICAL);
        tvMore.setPadding(pad, 0, pad, 0);
        LayoutParams moreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        moreParams.addRule(ALIGN_PARENT_RIGHT);
        addView(tvMore, moreParams);

        // Attribute ids must be in ascending order: text (0x0101014f) before title (0x010101e1).
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.title});
        // getText returns null for an absent attribute, which the TextView shows as empty; recycle
        // releases the TypedArray and must come after both reads.
        tvMore.setText(a.getText(0));
        tvTitle.setText(a.getText(1));
        a.recycle();
    }

    /**
     * Truncating conversion: 12 dp at density 2.75 is 33 px, and 48 dp is 132 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Replaces the default back handler, so the given activity is finished even when the bar's
     * context is a different object.
     */
    public void setFinish(Activity activity) {
        ivBack.setOnClickListener(v -> activity.finish());
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMoreText(String text) {
        tvMore.setText(text);
    }

    /**
     * Gives an empty string, not null, when no right-hand text was set.
     */
    public String getMoreText() {
        return tvMore.getText().toString();
    }

    public void setMoreTextColor(int color) {
        tvMore.setTextColor(color);
    }

    public void setMoreClickListener(OnClickListener listener) {
        tvMore.setOnClickListener(listener);
    }
}
