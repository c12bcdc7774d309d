/*
 * Lists download tasks, each row showing the icon and name from the task's ApkModel (kept in
 * progress.extra1), sizes, a status text, an action label and a progress bar. convert draws the
 * current progress through updateUI, then registers a ListDownloadListener on the task under a tag
 * that it also stores on the holder. The listener redraws only while the holder's tag is that very
 * String object, so once the holder is rebound to another task, callbacks from the old task leave
 * it alone. A finished download that reaches a matching listener also starts the apk install.
 */
package com.zalmelix.gamebox.adapter;

import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ApkModel;
import com.zalmelix.gamebox.util.APPUtil;

import java.io.File;
import java.util.List;

public class GameDownloadAdapter extends BaseQuickAdapter<DownloadTask, GameDownloadAdapter.GDViewHolder> {

    /**
     * Read only by updateUI, so a change shows on a row at its next rebind or progress callback.
     */
    private boolean mShowDelete = false;

    /**
     * The list is meant to hold DownloadTask items, since convert receives each element as a
     * DownloadTask.
     */
    public GameDownloadAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(GDViewHolder holder, DownloadTask item) {

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.no_png).error(R.mipmap.no_png);
        // extra1 is cast to ApkModel, so each task must carry one there.
        ApkModel apk = (ApkModel) item.progress.extra1;
        Glide.with(mContext).load(apk.iconUrl).apply(options).into(holder.imageViewLogo);
        holder.textViewName.setText(apk.name);
        // Taps on text_button go to the adapter's child-click listener rather than being handled
        // here.
        holder.addOnClickListener(R.id.text_button);

        //绑定Holder事件
        holder.updateUI(item.progress);
        // Every bind of a task makes an equal tag ("list_", then the task tag), so registering
        // replaces the listener of the task's earlier bind. The holder keeps only the newest, so a
        // listener left on a task this holder no longer shows stops updating it.
        String tag = genTag(item.progress.tag);
        item.register(new ListDownloadListener(tag, holder));
        // The holder stores the same instance that the listener got, which the reference check in
        // onProgress and onFinish depends on.
        holder.setTag(tag);
    }

    public void setShowDelete(boolean show) {
        mShowDelete = show;
    }

    private String genTag(String tag) {
        // A new String each bind, equal for the same task, so the task keeps one listener of this
        // list.
        return "list_" + tag;
    }

    class GDViewHolder extends BaseViewHolder{

        ImageView imageViewLogo;
        TextView  textViewName, textViewSize, textViewStatus, textViewButton;
        ProgressBar progressBar;
        /**
         * The tag of this holder's latest bind; listeners compare it by reference.
         */
        private String tag;

        public GDViewHolder(View view) {
            super(view);
            imageViewLogo = view.findViewById(R.id.image_logo);
            textViewName = view.findViewById(R.id.text_name);
            textViewSize = view.findViewById(R.id.text_size);
            textViewStatus = view.findViewById(R.id.text_status);
            textViewButton = view.findViewById(R.id.text_button);
            progressBar = view.findViewById(R.id.progressbar);
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Turns one Progress into the row's texts and bar; it runs at bind time and again from
         * listener callbacks.
         */
        public void updateUI(Progress progress) {
            ApkModel apk = (ApkModel) progress.extra1;

            // Shows the downloaded and total size, e.g. "1.2 MB/5.0 MB".
            textViewSize.setText(Formatter.formatFileSize(mContext, progress.currentSize) + "/" + Formatter.formatFileSize(mContext, progress.totalSize));
            switch (progress.status) {
                case Progress.NONE:
                    textViewStatus.setText("停止");
                    textViewButton.setText("下载");
                    break;
                case Progress.PAUSE:
                    textViewStatus.setText("暂停中");
                    textViewButton.setText("继续");
                    break;
                case Progress.ERROR:
                    textViewStatus.setText("下载出错");
                    textViewButton.setText("下载");
                    break;
                case Progress.WAITING:
                    textViewStatus.setText("等待中");
                    textViewButton.setText("等待");
                    break;
                case Progress.FINISH:
                    // A finished task checks that the file still exists. If it does, the label is
                    // 打开 when the package is installed and 安装 otherwise; if the file is gone, it
                    // is 打开 when installed and 下载 otherwise.
                    if (APPUtil.isApkFileExit(progress.filePath)){
                        textViewStatus.setText("下载完成");
                        if (APPUtil.isAPPInstalled(mContext,apk.packagename)){
                            textViewButton.setText("打开");
                        } else {
                            textViewButton.setText("安装");
                        }
                    }else {
                        textViewStatus.setText("文件已删除");
                        if (APPUtil.isAPPInstalled(mContext,apk.packagename)){
                            textViewButton.setText("打开");
                        } else {
                            textViewButton.setText("下载");
                        }
                    }
                    break;
                case Progress.LOADING:
                    // While loading, the status shows the speed per second, e.g. "300 KB/s".
                    textViewStatus.setText(String.format("%s/s", Formatter.formatFileSize(mContext, progress.speed)));
                    textViewButton.setText("暂停");
                    break;
            }

            // The bar runs from 0 to 10000, so the fraction keeps two decimal places of a percent,
            // e.g. 0.4567 gives 4567.
            progressBar.setMax(10000);
            progressBar.setProgress((int) (progress.fraction * 10000));

            // Delete mode overrides whatever label the status chose.
            if (mShowDelete) {
                textViewButton.setText("删除");
            }
        }
    }

    private class ListDownloadListener extends DownloadListener {

        private GDViewHolder holder;

        ListDownloadListener(Object tag, GDViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            // == compares references, so only the listener from this holder's newest bind passes.
            if (tag == holder.getTag()) {
                holder.updateUI(progress);
            }
        }

        @Override
        public void onError(Progress progress) {
            // Errors are only printed, and the row is not redrawn here.
            Throwable throwable = progress.exception;
            if (throwable != null)
                throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            if (tag == holder.getTag()) {
                holder.updateUI(progress);
                // The install starts from the saved file path each time a finish reaches the
                // listener of the holder's current bind.
                APPUtil.installApk(mContext, new File(progress.filePath));
            }
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }
}
