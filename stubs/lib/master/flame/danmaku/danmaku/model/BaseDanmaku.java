// Stand-in for DanmakuFlameMaster 0.9 BaseDanmaku: one danmaku item.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public int padding;
    public byte priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public float paintWidth = -1;
    public float paintHeight = -1;
    private final int type;
    private long time;

    /**
     * One class holds the type as a field here, unlike the library, where each type is its own
     * subclass.
     */
    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
