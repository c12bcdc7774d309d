// Stand-in for OkGo 3 Progress: the state of one download task.
package com.lzy.okgo.model;

import android.os.SystemClock;

import java.io.Serializable;

public class Progress implements Serializable {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize;
    public long currentSize;
    public transient long speed;
    public int status;
    public Serializable extra1;
    public Throwable exception;

    private transient long tempSize;
    private transient long lastRefreshTime;

    /** Adds written bytes; returns true when listeners should be told (every 300 ms and at the end). */
    public boolean changeProgress(long writeSize) {
        currentSize += writeSize;
        tempSize += writeSize;
        long now = SystemClock.elapsedRealtime();
        long diffTime = now - lastRefreshTime;
        if (diffTime < 300 && currentSize != totalSize) return false;
        fraction = totalSize > 0 ? currentSize * 1.0f / totalSize : 0;
        speed = tempSize * 1000 / Math.max(diffTime, 1);
        lastRefreshTime = now;
        tempSize = 0;
        return true;
    }
}
