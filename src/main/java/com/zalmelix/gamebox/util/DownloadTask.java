/*
 * Downloads one URL on a background thread into the given folder, naming the file after the URL's
 * last path segment and resuming from the existing file's length through a range request. The
 * result travels as an int status from doInBackground to onPostExecute, which maps it to one
 * DownloadListener callback. Progress percentages are published and forwarded only when they grow.
 * pauseDownload and cancelDownload set volatile flags that are checked before each buffer write;
 * cancel also deletes the partial file, while pause keeps it.
 */
package com.zalmelix.gamebox.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 断点续传下载apk到指定目录，完成后路径写入 Constant.downloadFile
 */
public class DownloadTask extends AsyncTask<String, Integer, Integer> {

    private static final int TYPE_SUCCESS = 0;
    private static final int TYPE_FAILED = 1;
    private static final int TYPE_PAUSED = 2;
    private static final int TYPE_CANCELED = 3;

    private final DownloadUtils.DownloadListener listener;
    private final String dir;
    /**
     * volatile because the pause and cancel methods can set these from another thread while the
     * worker loop reads them.
     */
    private volatile boolean isCanceled = false;
    private volatile boolean isPaused = false;
    /**
     * Used only in onProgressUpdate on the UI thread. It starts at 0, so a 0% update is never
     * forwarded.
     */
    private int lastProgress;

    public DownloadTask(DownloadUtils.DownloadListener listener, String dir) {
        this.listener = listener;
        this.dir = dir;
    }

    @Override
    protected Integer doInBackground(String... params) {
        String url = params[0];
        File folder = new File(dir);
        folder.mkdirs();
        // Example: a URL ending in /files/game.apk is saved as game.apk inside dir.
        File file = new File(folder, url.substring(url.lastIndexOf("/") + 1));
        // A partial file left by an earlier paused run supplies the resume offset.
        long downloaded = file.exists() ? file.length() : 0;
        Request request = new Request.Builder().url(url)
                .addHeader("RANGE", "bytes=" + downloaded + "-").build();
        try (Response response = new OkHttpClient().newCall(request).execute();
             RandomAccessFile saved = new RandomAccessFile(file, "rw")) {
            // A 416 reply with a non-empty file is treated as a download that is already complete.
            if (response.code() == 416 && downloaded > 0) {
                Constant.downloadFile = file.getAbsolutePath(); // 已下载完整
                return TYPE_SUCCESS;
            }
            if (!response.isSuccessful() || response.body() == null) {
                return TYPE_FAILED;
            }
            // A success code other than 206 means the whole file is coming, so earlier bytes are
            // discarded and writing starts at 0.
            if (response.code() != 206) {
                downloaded = 0; // 服务器不支持断点，从头写
                saved.setLength(0);
            }
            // Example: 3000 bytes saved and 7000 remaining give a total of 10000; after 5000 more
            // bytes, progress is 8000 * 100 / 10000 = 80.
            long total = downloaded + response.body().contentLength();
            saved.seek(downloaded);
            InputStream is = response.body().byteStream();
            byte[] buf = new byte[8192];
            long written = downloaded;
            int len;
            while ((len = is.read(buf)) != -1) {
                // The flags are checked before each write, so the file keeps everything written
                // before a pause.
                if (isCanceled) {
                    return TYPE_CANCELED;
                }
                if (isPaused) {
                    return TYPE_PAUSED;
                }
                saved.write(buf, 0, len);
                written += len;
                // Progress is skipped when the total does not exceed the saved bytes, as with an
                // unknown length of -1, which also avoids dividing by zero.
                if (total > downloaded) {
                    // The multiplication is done in long, so large files do not overflow int.
                    publishProgress((int) (written * 100 / total));
                }
            }
            Constant.downloadFile = file.getAbsolutePath();
            return TYPE_SUCCESS;
        } catch (Exception e) {
            LogUtils.e("下载失败 " + e);
            return TYPE_FAILED;
        } finally {
            // Runs on every exit path, including the canceled return, so a canceled download
            // leaves no partial file.
            if (isCanceled) {
                file.delete();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int progress = values[0];
        if (progress > lastProgress) {
            listener.onProgress(progress);
            lastProgress = progress;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        // Exactly one listener callback fires per task.
        switch (status) {
            case TYPE_SUCCESS:
                listener.onSuccess();
                break;
            case TYPE_FAILED:
                listener.onFailed();
                break;
            case TYPE_PAUSED:
                listener.onPaused();
                break;
            case TYPE_CANCELED:
                listener.onCanceled();
                break;
        }
    }

    public void pauseDownload() {
        isPaused = true;
    }

    public void cancelDownload() {
        isCanceled = true;
    }
}
