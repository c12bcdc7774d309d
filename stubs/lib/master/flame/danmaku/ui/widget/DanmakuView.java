// Stand-in for DanmakuFlameMaster 0.9 DanmakuView: a clock and a list of danmaku drawn scrolling right to left (or fixed at the top).
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {

    private static final long DURATION = 3800;

    private static class Item {
        final BaseDanmaku danmaku;
        final int line;
        boolean shown;

        Item(BaseDanmaku danmaku, int line) {
            this.danmaku = danmaku;
            this.line = line;
        }
    }

    private final List<Item> items = new ArrayList<>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private boolean prepared;
    private boolean running;
    private boolean visible = true;
    private long baseTime;
    private long elapsed;
    private int nextLine;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        context = config;
        for (BaseDanmaku danmaku : parser.getDanmakus().getCollection()) addDanmaku(danmaku);
        new Handler(Looper.getMainLooper()).post(() -> {
            prepared = true;
            if (callback != null) callback.prepared();
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Does nothing here, while the library draws an FPS counter when true.
     */
    public void showFPS(boolean show) {
    }

    /**
     * Does nothing here; each danmaku is measured once and then drawn straight to the canvas every
     * frame, with no bitmap cache.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void start() {
        elapsed = 0;
        running = false;
        resume();
    }

    public void pause() {
        if (!running) return;
        elapsed = SystemClock.uptimeMillis() - baseTime;
        running = false;
    }

    public void resume() {
        if (running) return;
        baseTime = SystemClock.uptimeMillis() - elapsed;
        running = true;
        postInvalidate();
    }

    /** Stops drawing and lets go of the danmaku; prepare starts it again. */
    public void release() {
        running = false;
        prepared = false;
        removeAllDanmakus(true);
    }

    public boolean isPaused() {
        return !running;
    }

    public long getCurrentTime() {
        return running ? SystemClock.uptimeMillis() - baseTime : elapsed;
    }

    public void show() {
        visible = true;
        postInvalidate();
    }

    public void hide() {
        visible = false;
        postInvalidate();
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        synchronized (items) {
            // Lines are handed out in turn by arrival count, not by free space as in the library,
            // so a long danmaku can overlap the one before it on the same line.
            items.add(new Item(danmaku, nextLine++));
        }
        postInvalidate();
    }

    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        synchronized (items) {
            items.clear();
            nextLine = 0;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || context == null) return;
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) callback.updateTimer(timer);
        boolean pending;
        synchronized (items) {
            Iterator<Item> iterator = items.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                BaseDanmaku danmaku = item.danmaku;
                boolean scroll = danmaku.getType() == BaseDanmaku.TYPE_SCROLL_RL;
                long duration = scroll ? (long) (DURATION * context.scrollSpeedFactor) : DURATION;
                long t = now - danmaku.getTime();
                if (t >= duration) {
                    if (context.cacheStufferProxy != null) context.cacheStufferProxy.releaseResource(danmaku);
                    iterator.remove();
                    continue;
                }
                if (t < 0 || !visible) continue;
                paint.setTextSize(danmaku.textSize * context.scaleTextSize);
                if (danmaku.paintWidth < 0) {
                    if (context.cacheStufferProxy != null) context.cacheStufferProxy.prepareDrawing(danmaku, false);
                    context.cacheStuffer.measure(danmaku, paint, false);
                }
                float lineHeight = danmaku.paintHeight + context.danmakuMargin;
                int lines = Math.max(1, (int) (getHeight() / lineHeight));
                Integer maxLines = context.maximumLines == null ? null : context.maximumLines.get(danmaku.getType());
                if (maxLines != null && maxLines > 0) lines = Math.min(lines, maxLines);
                float top = item.line % lines * lineHeight;
                float left = scroll ? getWidth() - (getWidth() + danmaku.paintWidth) * t / duration
                        : (getWidth() - danmaku.paintWidth) / 2;
                context.cacheStuffer.drawDanmaku(danmaku, canvas, left, top, paint);
                if (!item.shown) {
                    item.shown = true;
                    if (callback != null) callback.danmakuShown(danmaku);
                }
            }
            pending = !items.isEmpty();
        }
        if (running && pending) postInvalidateOnAnimation();
    }
}
