/*
 * Lists every persisted download task and lets the user control each one from a single action
 * button per row. The tasks are restored from the download database into mListTask, which the
 * adapter shares, so rows disappear by removing entries from that list and notifying the adapter.
 * The action is chosen by the button's current label, which the adapter sets from the task state,
 * and it maps to start, pause, install, open or delete. The navigation bar's more button toggles a
 * management mode in which the adapter shows delete buttons.
 */
package com.zalmelix.gamebox.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.GameDownloadAdapter;
import com.zalmelix.gamebox.domain.ApkModel;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.Util;
import com.zalmelix.gamebox.view.Navigation;

import java.io.File;
import java.util.List;

public class GameDownloadActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private GameDownloadAdapter mAdapter;
    private List<DownloadTask> mListTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_download);
        mRecyclerView = findViewById(R.id.recyclerView);
        Navigation navigation = findViewById(R.id.navigation);
        navigation.setFinish(this);
        navigation.setMoreClickListener((v) -> {
            // Flips the label between "管理" and "取消"; delete mode is on while the label reads "取消",
            // which keeps the label and the mode in step.
            navigation.setMoreText("管理".equals(navigation.getMoreText()) ? "取消" : "管理");
            mAdapter.setShowDelete("取消".equals(navigation.getMoreText()));
            mAdapter.notifyDataSetChanged();
        });
        APPUtil.settoolbar(getWindow(), this);
        // 获取所有下载任务
        mListTask = OkDownload.restore(DownloadManager.getInstance().getAll());
        // The adapter holds the same list that restore built from the stored progress records, so
        // changes to mListTask show up as soon as the adapter is notified.
        mAdapter = new GameDownloadAdapter(R.layout.item_game_download, mListTask);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.text_button) {
                    String text = ((TextView) view).getText().toString();
                    if ("删除".equals(text)) {
                        new AlertDialog.Builder(context).setMessage("是否删除游戏？").setPositiveButton("是的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the task and its downloaded file before dropping the
                                // row; position was captured at the click, so the list must not
                                // change while the dialog is open.
                                mListTask.get(position).remove(true);
                                mListTask.remove(position);
                                mAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else if ("下载".equals(text) || "继续".equals(text)) {
                        mListTask.get(position).start();
                        // Status is read right after start, so only an error reported immediately
                        // is handled here.
                        int status = mListTask.get(position).progress.status;
                        if (status == Progress.ERROR) {
                            Toast.makeText(context, "下载出错，请重新下载游戏", Toast.LENGTH_SHORT).show();
                            // The ApkModel is read before the task is removed, because afterwards
                            // position no longer refers to this task; its id reopens the game page
                            // so the game can be downloaded again.
                            ApkModel apkModel = (ApkModel) mListTask.get(position).progress.extra1;
                            mListTask.get(position).remove(true);
                            mListTask.remove(position);
                            mAdapter.notifyDataSetChanged();
                            Util.skipGame(context, apkModel.id, false);
                        }
                    } else if ("暂停".equals(text) || "等待".equals(text)) {
                        mListTask.get(position).pause();
                    } else if ("安装".equals(text)) {
                        // Installs from the file path recorded in the task's progress.
                        APPUtil.installApk(context, new File(mListTask.get(position).progress.filePath));
                    } else if ("打开".equals(text)) {
                        // Any failure while reading the package name or launching the app is only
                        // logged.
                        try {
                            ApkModel apkModel = (ApkModel) mListTask.get(position).progress.extra1;
                            APPUtil.openOtherApp(context,apkModel.packagename);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Binding must happen before setEmptyView, because the layout-id overload inflates the
        // empty view into the bound RecyclerView.
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.layout_empty);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the rows so their labels reflect progress changes made while the screen was
        // away.
        mAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
    }

}
