/*
 * Draws scrolling comments (danmaku) on a rounded, half-transparent black background with no text
 * outline. measure adds padding so the background has room, drawStroke draws nothing, and
 * drawBackground paints the pill shape behind each comment.
 */
package com.zalmelix.gamebox.ui.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

public class BackgroundCacheStuffer extends SpannedCacheStuffer {
	Context context;

	public BackgroundCacheStuffer(Context context) {
		this.context = context;
	}

	@Override
	public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
		// Padding must be set before super.measure, so that it is counted in the measured
		// paintWidth and paintHeight used by drawBackground.
		danmaku.padding = dp2px(7); // 设置7dp内边距，为圆角背景留出空间
		super.measure(danmaku, paint, fromWorkerThread);
	}

	@Override
	public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas,
						   float left, float top, Paint paint) {

		// 禁用描边绘制

	}

	/**
	 * These two Paint objects are shared by all draw calls, so drawBackground sets every property
	 * again each time.
	 */
	Paint paint = new Paint();
	Paint backgroundPaint = new Paint();

	@Override
	public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.TRANSPARENT);
		canvas.drawRect(new RectF(left, top, left + danmaku.paintWidth,
				top + danmaku.paintHeight), paint);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(Color.BLACK);
		backgroundPaint.setAlpha(140);
		backgroundPaint.setAntiAlias(true);
		// The pill sits 2px in from each side and 5dp in from the top and bottom; a 100dp corner
		// radius makes the ends fully round.
		canvas.drawRoundRect(new RectF(left + 2, top + dp2px(5), left + danmaku.paintWidth - 2,
				top + danmaku.paintHeight - dp2px(5)), dp2px(100), dp2px(100), backgroundPaint);
		canvas.save();
	}

	/**
	 * Adding 0.5 rounds to the nearest pixel: at density 1.5, 7dp gives 7*1.5+0.5 = 11 pixels.
	 */
	public int dp2px(float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
