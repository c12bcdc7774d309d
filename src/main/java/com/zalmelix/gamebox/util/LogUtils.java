/*
 * Error logging under one fixed tag; BuildConfig.DEBUG is false in release builds, so calls there
 * print nothing.
 */
package com.zalmelix.gamebox.util;

import android.util.Log;

import com.zalmelix.gamebox.BuildConfig;

/**
 * 日志工具，只在调试包输出
 */
public class LogUtils {

    private static final String TAG = "gamebox";

    public static void e(String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, msg);
        }
    }
}
