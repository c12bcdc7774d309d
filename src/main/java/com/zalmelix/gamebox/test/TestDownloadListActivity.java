/*
 * Shows a paged list of games from a server and lets each row download, resume, install or open
 * that game's APK. getData posts a page request, labels each game as installed or not, fills the
 * adapter and advances the shared page counter. A row tap is routed by the button's current label
 * text. download first fetches the file URL, then starts an OkDownload task keyed by the game id
 * whose GameDownloadListener writes progress into the visible row through updateProgress. convert
 * builds each row's label from that task's state, and installAPK records the row so onResume can
 * rebind it.
 */
package com.zalmelix.gamebox.test;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.ApkModel;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.BaseActivity;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.MyApplication;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Request;

public class TestDownloadListActivity extends BaseActivity {
    RecyclerView rv;
    ListAdapter listAdapter;
    /**
     * Next page number to request. It starts at 1, and page 1 replaces the adapter data while
     * later pages append to it.
     */
    int page = 1;

    /**
     * Row whose install was just launched, or -1 for none. onResume reads it and then clears it.
     */
    int installPosition = -1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Removes every task registered with OkDownload each time the screen is created, so no row
        // starts with a task and convert uses the label set by getData.
        OkDownload.getInstance().removeAll(true);
        initRv();
        getData();
    }

    private void initRv() {

        rv = findViewById(R.id.rv_game);
        rv.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new ListAdapter(null);
        rv.setAdapter(listAdapter);
        // Only R.id.tv_progress is registered as a child click in convert, so the clicked view is
        // always that TextView and the cast holds.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            String action = ((TextView) view).getText().toString();
            int actionTest = -1;
            // Maps the label text to an action code. Other labels, such as the waiting text or a
            // percentage like "45%" while loading, leave -1 and the tap does nothing.
            switch (action) {
                case "下载":
                    actionTest = 1;
                    break;
                case "继续下载":
                case "重新下载":
                    actionTest = 2;
                    break;
                case "安装":
                    actionTest = 3;
                    break;
                case "打开":
                    actionTest = 4;
                    break;
            }

            switch (actionTest) {
                case 1:
                    download(position, listAdapter.getItem(position).getId());
                    break;
                case 2:

                    // Resume or retry registers a fresh listener for this row on the existing task
                    // and restarts it. These labels come only from a task's PAUSE or ERROR state
                    // in convert, so a task exists for the id.
                    OkDownload.getInstance().getTask(listAdapter.getItem(position).getId())
                            .register(new GameDownloadListener(listAdapter.getItem(position).getId(), position))
                            .start();
                    break;
                case 3:
                    installAPK(position);
                    break;
                case 4:
                    APPUtil.openOtherApp(context, listAdapter.getItem(position).getApkname());
                    break;
            }
        });
        // Each load-more request calls getData with the current value of page.
        listAdapter.setOnLoadMoreListener(() -> getData(), rv);
    }


    private void getData() {
        LinkedHashMap<String, String> hash = new LinkedHashMap<>();
        hash.put("gametype", "0");
        hash.put("type", "0");
        hash.put("edition", "0");
        hash.put("cpsId", "cps001");
        hash.put("pktype", "hot");
        hash.put("pagecode", String.valueOf(page));
        hash.put("imei", MyApplication.getImei());
        // Request errors are ignored, so page is unchanged and the next load-more asks for the
        // same page again.
        OkHttpClientManager.postAsyn("http://box.example/Cdcloudxx/game/gamepk", new OkHttpClientManager.ResultCallback<GameResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(GameResult response) {
                if (response != null && response.getLists() != null) {
                    for (GameResult.GameBean bean : response.getLists()) {
                        // The label stored on the bean is what convert shows for a row that has no
                        // download task.
                        if (APPUtil.checkAppIsInstall(context, bean.getApkname())) {
                            bean.setButtonText("打开");
                        } else {
                            bean.setButtonText("下载");
                        }
                    }

                    if (page == 1) {
                        listAdapter.setNewData(response.getLists());
                    } else {
                        listAdapter.addData(response.getLists());
                    }

                    // page only advances after a response whose list is non-null.
                    page++;
                    // For example, now_page 3 with total_page 3 calls loadMoreEnd and stops
                    // further loading, while now_page 2 with total_page 3 calls loadMoreComplete
                    // and allows the next request.
                    if (response.getNow_page() >= response.getTotal_page()) {
                        listAdapter.loadMoreEnd();
                    } else {
                        listAdapter.loadMoreComplete();
                    }
                }
            }
        }, hash);
    }

    /**
     * Asks the server for the download URL of game gid, then creates and starts the download task
     * for the row at position.
     */
    private void download(int position, String gid) {
        LinkedHashMap<String, String> hash = new LinkedHashMap<>();
        hash.put("gid", gid);
        hash.put("cpsuser", "cps001");
        OkHttpClientManager.postAsyn("http://box.example/Cdcloudxx/one/game", new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ABCResult response) {
                // The task is created only when field C is a non-empty string starting with
                // "http". Otherwise nothing happens and the row keeps its label.
                if (response != null
                        && !TextUtils.isEmpty(response.getC())
                        && response.getC().startsWith("http")) {

                    ApkModel apkModel = new ApkModel();
                    // position is the value captured at tap time, and the item is looked up at
                    // that index when the response arrives.
                    GameResult.GameBean bean = listAdapter.getItem(position);
                    apkModel.id = "" + bean.getId();
                    apkModel.name = bean.getGamename();
                    apkModel.packagename = bean.getApkname();
                    apkModel.iconUrl = bean.getPic1();
                    apkModel.url = response.getC();

                    GetRequest<File> request = OkGo.get(apkModel.url);
                    // The task tag is the game id, the same key that convert, the resume branch
                    // and installAPK pass to getTask. save() stores the task with OkDownload, and
                    // then the row's listener is registered before start().
                    OkDownload.request(bean.getId(), request)
                            .priority(apkModel.priority)
                            .extra1(apkModel)
                            .save()
                            .register(new GameDownloadListener(gid, position))
                            .start();
                }
            }
        }, hash);
    }

    /**
     * One page of the game list response. now_page and total_page decide in getData whether more
     * pages may be loaded.
     */
    class GameResult {

        private int now_page;
        private int total_page;
        private List<GameBean> lists;

        public int getNow_page() {
            return now_page;
        }

        public void setNow_page(int now_page) {
            this.now_page = now_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public List<GameBean> getLists() {
            return lists;
        }

        public void setLists(List<GameBean> lists) {
            this.lists = lists;
        }

        /**
         * One game row. The adapter reads id, gamename, pic1, apkname and buttonText from it.
         */
        public class GameBean {

            private String id;
            private String gamename;
            private String welfare;
            private String gamesize;
            private String content;
            private String downloadnum;
            private String pic1;
            private String apkname;
            private String ios_apkname;
            private String excerpt;
            private String updatetime;
            private String typeword;
            private String game_tag;
            /**
             * Set by getData to the open or download label, and shown by convert only when no
             * download task exists for the id.
             */
            private String buttonText;
            private String box_discount;
            private String gameDownUrl;
            private String weburl;
            private String lastid;
            private Object installStatus;
            private Object installApkname;
            private List<String> fuli;

            public String getButtonText() {
                return buttonText;
            }

            public void setButtonText(String buttonText) {
                this.buttonText = buttonText;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPic1() {
                return pic1;
            }

            public void setPic1(String pic1) {
                this.pic1 = pic1;
            }

            public String getDownloadnum() {
                return downloadnum;
            }

            public void setDownloadnum(String downloadnum) {
                this.downloadnum = downloadnum;
            }

            public String getGamename() {
                return gamename;
            }

            public void setGamename(String gamename) {
                this.gamename = gamename;
            }

            public String getWelfare() {
                return welfare;
            }

            public void setWelfare(String welfare) {
                this.welfare = welfare;
            }

            public String getGamesize() {
                return gamesize;
            }

            public void setGamesize(String gamesize) {
                this.gamesize = gamesize;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }


            public String getApkname() {
                return apkname;
            }

            public void setApkname(String apkname) {
                this.apkname = apkname;
            }

            public String getIos_apkname() {
                return ios_apkname;
            }

            public void setIos_apkname(String ios_apkname) {
                this.ios_apkname = ios_apkname;
            }

            public String getExcerpt() {
                return excerpt;
            }

            public void setExcerpt(String excerpt) {
                this.excerpt = excerpt;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public void setUpdatetime(String updatetime) {
                this.updatetime = updatetime;
            }

            public String getTypeword() {
                return typeword;
            }

            public void setTypeword(String typeword) {
                this.typeword = typeword;
            }

            public String getGame_tag() {
                return game_tag;
            }

            public void setGame_tag(String game_tag) {
                this.game_tag = game_tag;
            }

            public String getBox_discount() {
                return box_discount;
            }

            public void setBox_discount(String box_discount) {
                this.box_discount = box_discount;
            }

            public String getGameDownUrl() {
                return gameDownUrl;
            }

            public void setGameDownUrl(String gameDownUrl) {
                this.gameDownUrl = gameDownUrl;
            }

            public String getWeburl() {
                return weburl;
            }

            public void setWeburl(String weburl) {
                this.weburl = weburl;
            }

            public String getLastid() {
                return lastid;
            }

            public void setLastid(String lastid) {
                this.lastid = lastid;
            }

            public Object getInstallStatus() {
                return installStatus;
            }

            public void setInstallStatus(Object installStatus) {
                this.installStatus = installStatus;
            }

            public Object getInstallApkname() {
                return installApkname;
            }

            public void setInstallApkname(Object installApkname) {
                this.installApkname = installApkname;
            }


            public List<String> getFuli() {
                return fuli;
            }

            public void setFuli(List<String> fuli) {
                this.fuli = fuli;
            }
        }
    }

    /**
     * Binds each game to the R.layout.test_games_item row: icon, name, action label and progress
     * bar.
     */
    class ListAdapter extends BaseQuickAdapter<GameResult.GameBean, BaseViewHolder> {

        ListAdapter(List<GameResult.GameBean> data) {
            super(R.layout.test_games_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameResult.GameBean item) {
            Glide.with(mContext).load(item.getPic1()).into(((ImageView) helper.getView(R.id.iv)));
            helper.setText(R.id.tv, item.getGamename())
                    .addOnClickListener(R.id.tv_progress);


            // When a task exists, its status decides the label and bar. Otherwise the bar is full
            // and the label comes from the bean.
            if (OkDownload.getInstance().getTask(item.getId()) != null) {


                DownloadTask task = OkDownload.getInstance().getTask(item.getId());
                switch (task.progress.status) {
                    case Progress.NONE:
                        helper.setText(R.id.tv_progress, "下载")
                                .setProgress(R.id.pb, 100);
                        break;
                    case Progress.PAUSE:
                        helper.setText(R.id.tv_progress, "继续下载");
                        // The bar shows the partial progress, for example fraction 0.42 gives 42.
                        helper.setProgress(R.id.pb, (int) (task.progress.fraction * 100));
                        break;
                    case Progress.ERROR:
                        helper.setText(R.id.tv_progress, "重新下载")
                                .setProgress(R.id.pb, 100);
                        break;
                    case Progress.WAITING:
                        // The waiting label is not handled by the click switch, so taps are
                        // ignored until the status changes.
                        helper.setText(R.id.tv_progress, "等待中");
                        helper.setProgress(R.id.pb, (int) (task.progress.fraction * 100));
                        break;
                    case Progress.FINISH:

                        helper.setProgress(R.id.pb, 100);
                        // A finished task shows the open label if the package is installed, or the
                        // install label if the APK file still exists. Otherwise it shows the
                        // download label, and a tap starts a new download.
                        if (APPUtil.checkAppIsInstall(mContext, item.getApkname())) {
                            helper.setText(R.id.tv_progress, "打开");
                        } else {
                            if (APPUtil.isApkFileExit(task.progress.filePath)) {
                                helper.setText(R.id.tv_progress, "安装");
                            } else {
                                helper.setText(R.id.tv_progress, "下载");
                            }
                        }
                        break;
                    case Progress.LOADING:
                        // The text concatenates the float directly, so fraction 0.5 shows "50.0%",
                        // whereas updateProgress casts to int and shows "50%".
                        helper.setText(R.id.tv_progress, task.progress.fraction * 100 + "%");
                        helper.setProgress(R.id.pb, (int) (task.progress.fraction * 100));
                        break;
                    default:
                        helper.setText(R.id.tv_progress, "下载")
                                .setProgress(R.id.pb, 100);
                        break;
                }
            } else {
                helper.setProgress(R.id.pb, 100)
                        .setText(R.id.tv_progress, item.getButtonText());

            }
        }
    }

    //更新列表中对应条目的进度文字和进度条
    private void updateProgress(Progress progress, int position) {
        // Either view may be null, as the checks allow, and then that part of the update is
        // skipped.
        TextView tvProgress = (TextView) listAdapter.getViewByPosition(position, R.id.tv_progress);
        ProgressBar pb = ((ProgressBar) listAdapter.getViewByPosition(position, R.id.pb));
        if (tvProgress != null) {
            // A fraction of exactly 1 turns the label into the install text, so the next tap goes
            // to installAPK. Otherwise the percentage is truncated, for example 0.376 becomes
            // "37%".
            if (progress.fraction == 1) {
                tvProgress.setText("安装");
            } else {
                tvProgress.setText(((int) (progress.fraction * 100)) + "%");
            }
        }
        if (pb != null) {
            pb.setProgress((int) (progress.fraction * 100));
        }
    }

    /**
     * Listener tied to one row. The tag passed to super identifies it, the position is fixed when
     * it is created, and only onProgress updates the UI.
     */
    class GameDownloadListener extends DownloadListener {
        int position;


        public GameDownloadListener(Object tag, int position) {
            super(tag);
            this.position = position;
        }

        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {
            updateProgress(progress, position);
        }

        @Override
        public void onError(Progress progress) {

        }

        @Override
        public void onFinish(File file, Progress progress) {
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }

    private void installAPK(int position) {
        boolean haveInstallPermission;
        //兼容Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and above, installing needs the unknown-sources permission. Without
            // it, the settings screen for this package opens and no install happens, so the user
            // must tap install again after granting it.
            haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                //请求安装未知应用来源的权限
                Toast.makeText(context, "请授予盒子安装未知来源应用的权限", Toast.LENGTH_SHORT).show();
                Uri packageURI = Uri.parse("package:com.zalmelix.gamebox");
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, 10086);
            } else {
                // The task is looked up by game id. The install label appears only from a FINISH
                // task in convert or from updateProgress at fraction 1, so a task is registered
                // for this id.
                DownloadTask task = OkDownload.getInstance().getTask(listAdapter.getItem(position).getId());
                APPUtil.installApk(context, new File(task.progress.filePath));
            }
        } else {//8.0以下直接安装
            DownloadTask task = OkDownload.getInstance().getTask(listAdapter.getItem(position).getId());
            APPUtil.installApk(context, new File(task.progress.filePath));
        }
        // Recorded in every branch, so the row is rebound on return from either the installer or
        // the settings screen.
        installPosition = position;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinding runs convert, which checks the installed state again and can switch the label
        // to open. The reset to -1 makes this happen once per launch.
        if (installPosition != -1) {
            listAdapter.notifyItemChanged(installPosition);
            installPosition = -1;
        }
    }

}
