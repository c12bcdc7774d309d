// Stand-in for OkServer 2 DownloadTask: downloads one url with OkHttp (resumable), listeners called on the main thread.
package com.lzy.okserver.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Progress progress;
    private final Map<String, DownloadListener> listeners = new LinkedHashMap<>();

    public DownloadTask(String tag, GetRequest<File> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.folder = OkDownload.getInstance().getFolder();
        progress.url = request.getBaseUrl();
        progress.status = Progress.NONE;
        progress.totalSize = -1;
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    /** Tasks run in the order they are started; the priority is not used here. */
    public DownloadTask priority(int priority) {
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask save() {
        if (!TextUtils.isEmpty(progress.folder) && !TextUtils.isEmpty(progress.fileName)) {
            progress.filePath = new File(progress.folder, progress.fileName).getAbsolutePath();
        }
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) listeners.put(listener.tag.toString(), listener);
        return this;
    }

    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    public void start() {
        int status = progress.status;
        if (status == Progress.NONE || status == Progress.PAUSE || status == Progress.ERROR) {
            progress.speed = 0;
            progress.status = Progress.NONE;
            post(l -> l.onStart(progress));
            progress.status = Progress.WAITING;
            post(l -> l.onProgress(progress));
            OkDownload.getInstance().getExecutor().execute(this);
        } else if (status == Progress.FINISH) {
            File file = progress.filePath == null ? null : new File(progress.filePath);
            if (file != null && file.exists() && file.length() == progress.totalSize) {
                postOnFinish(file);
            } else {
                postOnError(new IOException("the file of the task " + progress.tag + " may be invalid or damaged, please download again"));
            }
        }
    }

    public void pause() {
        OkDownload.getInstance().getExecutor().remove(this);
        if (progress.status == Progress.WAITING) {
            postPause();
        } else if (progress.status == Progress.LOADING) {
            progress.speed = 0;
            progress.status = Progress.PAUSE;
        }
    }

    public DownloadTask remove(boolean isDeleteFile) {
        pause();
        if (isDeleteFile && progress.filePath != null) new File(progress.filePath).delete();
        DownloadManager.getInstance().delete(progress.tag);
        DownloadTask task = OkDownload.getInstance().removeTask(progress.tag);
        mainHandler.post(() -> {
            for (DownloadListener l : new ArrayList<>(listeners.values())) l.onRemove(progress);
            listeners.clear();
        });
        return task;
    }

    @Override
    public void run() {
        long startPosition = progress.currentSize;
        try {
            Request request = new Request.Builder().url(progress.url).header("Range", "bytes=" + startPosition + "-").build();
            Response response = OkGo.getOkHttpClient().newCall(request).execute();
            ResponseBody body = response.body();
            if (response.code() == 404 || response.code() >= 500 || body == null) {
                response.close();
                postOnError(new IOException("network error, code " + response.code()));
                return;
            }
            if (progress.totalSize == -1) progress.totalSize = body.contentLength();
            if (TextUtils.isEmpty(progress.fileName)) progress.fileName = getNetFileName(response);
            File folder = new File(progress.folder);
            if (!folder.exists() && !folder.mkdirs()) throw new IOException("cannot create folder " + progress.folder);
            File file;
            if (TextUtils.isEmpty(progress.filePath)) {
                file = new File(folder, progress.fileName);
                progress.filePath = file.getAbsolutePath();
            } else {
                file = new File(progress.filePath);
            }
            if (startPosition == 0 && file.exists()) file.delete();
            progress.status = Progress.LOADING;
            try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.seek(startPosition);
                byte[] buffer = new byte[8192];
                int len;
                while (progress.status == Progress.LOADING && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    if (progress.changeProgress(len)) post(l -> l.onProgress(progress));
                }
            }
            if (progress.status == Progress.PAUSE) {
                postPause();
            } else if (progress.status == Progress.LOADING) {
                if (progress.totalSize < 0 || file.length() == progress.totalSize) {
                    progress.totalSize = file.length();
                    postOnFinish(file);
                } else {
                    postOnError(new IOException("breakpoint file has expired"));
                }
            }
        } catch (IOException e) {
            postOnError(e);
        }
    }

    private String getNetFileName(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null && disposition.contains("filename=")) {
            return disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "");
        }
        String segment = Uri.parse(progress.url).getLastPathSegment();
        // A url with no last path segment gives the tag plus ".apk" here, where OkServer falls
        // back to a generated name.
        return TextUtils.isEmpty(segment) ? progress.tag + ".apk" : segment;
    }

    private void postPause() {
        progress.speed = 0;
        progress.status = Progress.PAUSE;
        post(l -> l.onProgress(progress));
    }

    private void postOnError(Throwable throwable) {
        progress.speed = 0;
        progress.status = Progress.ERROR;
        progress.exception = throwable;
        post(l -> {
            l.onProgress(progress);
            l.onError(progress);
        });
    }

    private void postOnFinish(File file) {
        progress.speed = 0;
        progress.fraction = 1.0f;
        progress.status = Progress.FINISH;
        post(l -> {
            l.onProgress(progress);
            l.onFinish(file, progress);
        });
    }

    private interface Call {
        void call(DownloadListener listener);
    }

    private void post(Call call) {
        mainHandler.post(() -> {
            for (DownloadListener l : new ArrayList<>(listeners.values())) call.call(l);
        });
    }
}
