// Stand-in for DanmakuFlameMaster 0.9 DanmakuTimer: the current danmaku time.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
