/*
 * A single mutable static field, shared across the app and null until DownloadTask first succeeds.
 */
package com.zalmelix.gamebox.util;

public class Constant {

    /** DownloadTask 最后下载完成的apk路径 */
    public static String downloadFile;
}
