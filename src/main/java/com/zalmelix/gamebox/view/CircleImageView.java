/*
 * Clips the drawn picture to the largest circle centred in the view by painting over everything
 * outside that circle with a clearing paint. onSizeChanged rebuilds the circle path for the new
 * size, and onDraw applies it on an offscreen layer.
 */
package com.zalmelix.gamebox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that shows its picture clipped to the largest centred circle (avatars).
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMask = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR erases pixels wherever it paints, and INVERSE_WINDING makes the path cover
        // everything outside the circle, so drawing the path removes the corners.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mMask.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMask.reset();
        // Example: a 100 by 60 view gets a circle centred at (50, 30) with radius 30.
        mMask.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the image into a layer, then clears everything outside the circle.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // Drawing into the saved layer limits the clear to the image's own pixels before
        // restoreToCount composites them; without the layer the clear would also erase whatever
        // was already drawn beneath the view.
        canvas.drawPath(mMask, mMaskPaint);
        canvas.restoreToCount(save);
    }
}
