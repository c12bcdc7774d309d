/*
 * Holds the DownloadListener interface that DownloadTask reports progress and its final outcome
 * to.
 */
package com.zalmelix.gamebox.util;

public class DownloadUtils {

    public interface DownloadListener {
        void onProgress(int progress);

        void onSuccess();

        void onFailed();

        void onPaused();

        void onCanceled();
    }
}
