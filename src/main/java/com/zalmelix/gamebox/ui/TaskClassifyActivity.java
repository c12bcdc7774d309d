/*
 * Lists the tasks of one category and lets the user act on each one. onCreate reads taskType, and
 * initView picks the background and title and starts loading the list. initRv attaches a
 * TaskAdapter whose item-child clicks branch on each item's finished status. Claiming a reward
 * runs on an AsyncTask, and on success the list is reloaded through the same request that first
 * fills it.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.TaskAdapter;
import com.zalmelix.gamebox.databinding.ItemTaskBinding;
import com.zalmelix.gamebox.dialog.BaseDialog;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.TaskResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.Util;
import com.zalmelix.gamebox.view.Navigation;

import java.util.List;

import okhttp3.Request;

public class TaskClassifyActivity extends BaseActivity {

    private TaskAdapter taskAdapter;
    private int taskType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_classify);
        ImmersionBar.with(this).statusBarColor(R.color.common_transparent).statusBarDarkFont(false).init();

        // Defaults to 1, the daily list, when the extra is missing; only 1, 2 and 3 are handled
        // below.
        taskType = getIntent().getIntExtra("taskType", 1);

        initView();
    }

    private void initView() {
        Navigation navigation = findViewById(R.id.navigation);
        navigation.setFinish(this);

        ImageView background = findViewById(R.id.background);
        // An unknown taskType keeps the layout's default background and title and never loads
        // tasks, so the list stays empty. getTasks is asynchronous, and its response writes into
        // taskAdapter, which initRv assigns just after this switch.
        switch (taskType) {
            case 1: //每日任务
                background.setImageResource(R.mipmap.task_bg_daily);
                navigation.setTitle("每日任务");
                getTasks(taskType);
                break;
            case 2: //新手任务
                background.setImageResource(R.mipmap.task_bg_novice);
                navigation.setTitle("新手任务");
                getTasks(taskType);
                break;
            case 3: //成就任务
                background.setImageResource(R.mipmap.task_bg_achievement);
                navigation.setTitle("成就任务");
                getTasks(taskType);
                break;
        }

        initRv();
    }

    private void initRv() {
        RecyclerView recyclerView = findViewById(R.id.rv_task);
        // Starts with no rows; getTasks fills it through setNewData when the response arrives.
        taskAdapter = new TaskAdapter(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(taskAdapter);
        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The finished status decides the action: "-1" means in progress, "0" means the
                // reward can be claimed and "1" means it was already claimed; any other value does
                // nothing. In-progress profile tasks open SafeActivity, the daily invite opens
                // InviteActivity, and other tasks only show a detail dialog.
                if ("-1".equals(taskAdapter.getItem(position).getFinished())) {
                    switch (taskAdapter.getItem(position).getTitle()) {
                        case "修改昵称":
                        case "修改头像":
                        case "实名认证":
                        case "绑定手机":
                            startActivity(new Intent(context, SafeActivity.class));
                            break;
                        case "每日邀请":
                            Util.skip(context, InviteActivity.class);
                            break;
                        default: //以展示信息为主的任务状态
                            showDetail(taskAdapter.getItem(position).getTitle(), taskAdapter.getItem(position).getExcerpt());
                            break;
                    }
                } else if ("0".equals(taskAdapter.getItem(position).getFinished())) {
                    achieve(taskAdapter.getItem(position).getTid(), taskAdapter.getItem(position).getId());
                } else if ("1".equals(taskAdapter.getItem(position).getFinished())) {
                    Toast.makeText(context, "请不要重复领取任务奖励", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Errors and null responses are ignored, and the rows are replaced only when A is "1" and C is
     * non-null, so a failed refresh keeps the current rows.
     */
    private void getTasks(int taskType) {
        NetWork.getInstance().requestTaskList(taskType, new OkHttpClientManager.ResultCallback<TaskResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(TaskResult response) {
                if (response == null) {
                    return;
                }
                if ("1".equals(response.getA()) && response.getC() != null) {
                    //刷新任务列表
                    taskAdapter.setNewData(response.getC());
                }
            }
        });
    }

    /**
     * Dialog with the task's title and excerpt; its cancel view only dismisses it.
     */
    private void showDetail(String title, String excerpt) {
        new BaseDialog.Builder<>(this)
                .setContentView(R.layout.dialog_task)
                .setText(R.id.tv_title, title)
                .setText(R.id.tv_content, excerpt)
                .setOnClickListener(R.id.tv_cancel, (dialog, view) -> dialog.dismiss())
                .show();
    }


    /**
     * 领取任务奖励
     *
     * @param tid 任务id
     */
    private void achieve(String tid, String id) {
        // The reward request runs in doInBackground, off the main thread. onPostExecute runs on
        // the main thread and toasts the server message B. When A is "1" it reloads the current
        // taskType list so the claimed task shows its new status; a null result ends silently.
        new AsyncTask<Void, Void, ABCResult>() {

            @Override
            protected ABCResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(context).AchieveTask(tid, id);

            }

            @Override
            protected void onPostExecute(ABCResult result) {
                super.onPostExecute(result);

                if (result == null) {
                    return;
                }

                Toast.makeText(context, "" + result.getB(), Toast.LENGTH_SHORT).show();
                if (result.getA().equals("1")) {
                    getTasks(taskType);
                }
            }

        }.execute();
    }

    /**
     * Maps each task's finished code to a display label and decorates the score before binding,
     * and writes both back into the item itself.
     */
    private class ListAdapter extends BaseQuickAdapter<TaskResult.CBean, DataBindingHolder> {

        public ListAdapter(List<TaskResult.CBean> data) {
            super(R.layout.item_task, data);
        }

        @Override
        protected void convert(DataBindingHolder helper, TaskResult.CBean item) {
            switch (item.getFinished()) {
                case "-1"://进行中
                    item.setFinished("进行中");
                    break;
                case "0": //完成领取
                    item.setFinished("领取奖励");
                    break;
                case "1": //已完成
                    item.setFinished("已完成");
                    break;
            }
            // For example, a score of "10" becomes "+10金币".
            item.setScore("+" + item.getScore() + "金币");
            helper.binding.setData(item);
            helper.binding.taskBtn.setSelected(!"1".equals(item.getFinished()));
        }

    }

    /**
     * Holder that attaches ItemTaskBinding to the row view, so convert can set data through the
     * generated binding.
     */
    class DataBindingHolder extends BaseViewHolder {

        ItemTaskBinding binding;

        public DataBindingHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }

}
