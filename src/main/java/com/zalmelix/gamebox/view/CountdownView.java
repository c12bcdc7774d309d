package com.zalmelix.gamebox.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Verification-code button: a tap disables it and counts down 60 s as "N秒", then restores the
 * original text. The countdown starts before the click listener runs, so the listener may call
 * resetState() at once.
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    private static final int TOTAL_TIME = 60;

    private CharSequence mRecordText;
    private int mCurrentTime;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        // The current label is stored so it can be restored after 60 ticks of one second. The view
        // shows "60秒" down to "1秒".
        mRecordText = getText();
        setEnabled(false);
        mCurrentTime = TOTAL_TIME;
        setText(mCurrentTime + "秒");
        postDelayed(this, 1000);
        return super.performClick();
    }

    @Override
    public void run() {
        mCurrentTime--;
        // The text is restored when the count reaches 0, which is 60 s after the click.
        if (mCurrentTime <= 0) {
            resetState();
        } else {
            setText(mCurrentTime + "秒");
            postDelayed(this, 1000);
        }
    }

    /**
     * Stops the countdown and restores the text and the enabled state.
     */
    public void resetState() {
        // Removing the pending tick stops run from overwriting the restored text. If no click has
        // happened yet, mRecordText is null and the text is left as it is.
        removeCallbacks(this);
        if (mRecordText != null) {
            setText(mRecordText);
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the one-second ticks from running while the view is detached.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
