/*
 * Downloads an APK in a bound service. Clients call the DownloadBinder, which starts one
 * DownloadTask at a time. The task reports through the listener, which forwards progress to the
 * static notify listener in MyApplication. On success it clears that shared download state,
 * installs the file at Constant.downloadFile and stops the service.
 */
package com.zalmelix.gamebox.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.Constant;
import com.zalmelix.gamebox.util.DownloadTask;
import com.zalmelix.gamebox.util.DownloadUtils;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.MyApplication;

import java.io.File;

/**
 * 下载apk的服务
 */
public class DownloadService extends Service {
/**
 * Non-null only while a task is active; starDownload treats null as "free to start", so every
 * listener outcome sets it back to null.
 */
private DownloadTask downloadTask;

private String downloadUrl;
private Intent intent;
private DownloadUtils.DownloadListener listener  = new DownloadUtils.DownloadListener() {
    @Override
    public void onProgress(int progress) {
        // Relies on MyApplication.mDownloadNotifyListener being set before the task reports
        // progress.
        MyApplication.mDownloadNotifyListener.progress(progress);
    }
    
    @Override
    public void onSuccess() {

        Toast.makeText(DownloadService.this, "下载成功", Toast.LENGTH_SHORT).show();

        //下载成功取消通知监听,恢复未下载游戏状态
        MyApplication.mDownloadNotifyListener.success();
        MyApplication.mDownloadNotifyListener=null;
        MyApplication.downloadGameId = "";
        MyApplication.download_status = -1;

        //安装APK
        APPUtil.installApk(MyApplication.getContext(), new File(Constant.downloadFile));

        //销毁下载服务
        downloadTask = null;
        stopSelf();
    }

    @Override
    public void onFailed() {
        // Clearing the task lets a later starDownload call create a fresh one.
        downloadTask = null;
    }

    @Override
    public void onPaused() {
        downloadTask = null;
    }

    @Override
    public void onCanceled() {
        downloadTask = null;
    }
};

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("--------ServiceDestory--------");
    }

    private DownloadBinder downloadBinder = new DownloadBinder();

    @Override
    public IBinder onBind(Intent intent) {
        this.intent=intent;
        return downloadBinder;
    }

    public class DownloadBinder extends Binder{
        public void starDownload(String url,String dir) {
            // A start request made while a task exists is ignored, with no toast, so repeated taps
            // cannot launch parallel downloads.
            if (downloadTask == null) {
                downloadUrl = url;
                downloadTask = new DownloadTask(listener,dir);
                downloadTask.execute(downloadUrl);
                Toast.makeText(DownloadService.this, "正在下载...", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        public void pauseDownload() {
            if (downloadTask != null) {
                downloadTask.pauseDownload();
            }
        }

        public void cancelDownload() {
            if (downloadTask != null) {
                // Cancel only reaches a running task; with no task it does nothing.
                downloadTask.cancelDownload();
            } else {
                if (downloadUrl != null) {
                }
            }
        }

        public void setNotifyProgressListener() {
        }
    }

}
