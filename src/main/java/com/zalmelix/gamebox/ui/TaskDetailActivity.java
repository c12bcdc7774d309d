/*
 * Shows one trial task, found by the task id passed in the launching intent, and drives its single
 * action button from the task's status code. onResume calls getData, which fills the views and
 * stores the game id and status in gid and flag. onClick reads those two fields, so until the
 * first response arrives the download and action clicks do nothing. Accepting a task or claiming
 * its reward runs on an AsyncTask. On success it sets the button text and flag at once, then
 * reloads the whole task through getData.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.TaskDetailResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;

import okhttp3.Request;

public class TaskDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvDownload;
    private TextView tvGet;
    private ImageView gameIcon;
    private TextView gameName, finishNum, taskTime, benefit1, benefit2, benefit3;
    private TextView taskContent, taskReward, taskRule;
    /**
     * Game id from the last task response; while it is empty, both routes to GameDetailActivity
     * return early.
     */
    private String gid = "";
    /**
     * Task id, read again from the intent at each action click and passed to the accept and reward
     * calls.
     */
    private String tid = "";
    /**
     * Task status code from the response's finished field; it sets the button text and chooses
     * what a click on the button does.
     */
    private String flag = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        // Sets the context field inherited from BaseActivity, which Glide, the Toasts and the
        // intents in the callbacks below use.
        context = this;
        InitView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(false).init();
    }

    private void InitView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvDownload = findViewById(R.id.tv_download);
        tvDownload.setOnClickListener(this);
        tvGet = findViewById(R.id.tv_get);
        tvGet.setOnClickListener(this);
        gameIcon = findViewById(R.id.game_icon);
        gameName = findViewById(R.id.game_name);
        finishNum = findViewById(R.id.finish_num);
        taskTime = findViewById(R.id.task_time);
        benefit1 = findViewById(R.id.benefit_1);
        benefit2 = findViewById(R.id.benefit_2);
        benefit3 = findViewById(R.id.benefit_3);
        taskContent = findViewById(R.id.task_content);
        taskReward = findViewById(R.id.task_reward);
        taskRule = findViewById(R.id.task_rule);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_download:
                if (gid.equals("")) {
                    return;
                }
                Intent intent = new Intent(context, GameDetailActivity.class);
                intent.putExtra("gid", gid);
                startActivity(intent);
                break;
            case R.id.tv_get:
                // The task id is taken from the intent on each click, not from the response.
                tid = getIntent().getStringExtra("tid");
                if (tid.equals("")) {
                    return;
                }
                // Only status -1 (accept), 0 (in progress, opens the game page so it can be
                // played) and 1 (claim reward) act; any other status, such as ended, finished or
                // full, ignores the click.
                switch (flag) {
                    case "-1":
                        acceptTask();
                        break;
                    case "0":
                        if (gid.equals("")) {
                            return;
                        }
                        Intent in = new Intent(context, GameDetailActivity.class);
                        in.putExtra("gid", gid);
                        startActivity(in);
                        break;
                    case "1":
                        getReward();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests the detail for the intent's tid and fills the screen; onError is empty, so a failed
     * request leaves the previous content, gid and flag as they were.
     */
    private void getData() {
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.no_png).error(R.mipmap.no_png);
        NetWork.getInstance().getTryTaskDetail(getIntent().getStringExtra("tid"), new OkHttpClientManager.ResultCallback<TaskDetailResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(TaskDetailResult response) {
                if (response != null && response.getC() != null) {
                    Glide.with(context).load(response.getC().getPic()).apply(options)
                            .into(gameIcon);
                    gameName.setText(response.getC().getGamename());
                    // The cases fall through on purpose: with 3 items benefit3, then benefit2,
                    // then benefit1 are shown, and with 2 items it starts at benefit2. Any other
                    // size matches no case and touches none of the three views.
                    switch (response.getC().getFuli().size()) {
                        case 3:
                            benefit3.setVisibility(View.VISIBLE);
                            benefit3.setText(response.getC().getFuli().get(2));
                        case 2:
                            benefit2.setVisibility(View.VISIBLE);
                            benefit2.setText(response.getC().getFuli().get(1));
                        case 1:
                            benefit1.setVisibility(View.VISIBLE);
                            benefit1.setText(response.getC().getFuli().get(0));
                            break;
                    }
                    finishNum.setText(response.getC().getPeople() + "人完成");
                    taskTime.setText(response.getC().getTimeString());
                    taskContent.setText("任务要求：" + response.getC().getTaskString());
                    taskReward.setText("任务奖励：" + response.getC().getScore() + "金币");
                    taskRule.setText(response.getC().getRule());
                    // gid and flag are replaced on every response, so the reload after an accept
                    // or a reward overwrites the values set locally there with the server's.
                    gid = response.getC().getGameid();
                    flag = response.getC().getFinished();
                    String buttonText = "";
                    // Values with no case leave buttonText empty, so the button shows blank text.
                    switch (flag) {
                        case "-2":
                            buttonText = "已结束";
                            break;
                        case "-1":
                            buttonText = "领取任务";
                            break;
                        case "0":
                            buttonText = "进行中";
                            break;
                        case "1":
                            buttonText = "领取奖励";
                            break;
                        case "2":
                            buttonText = "已完成";
                            break;
                        case "-9":
                            buttonText = "人数已满";
                            break;
                    }
                    tvGet.setText(buttonText);
                }
            }
        });
    }

    private void acceptTask() {
        // Runs the accept call off the main thread; onPostExecute then updates the views on the
        // main thread.
        new AsyncTask<Void, Void, ABCResult>() {
            @Override
            protected ABCResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(context).AcceptTask(tid);
            }

            @Override
            protected void onPostExecute(ABCResult result) {
                super.onPostExecute(result);
                if (result == null) {
                    return;
                }
                // A result whose a field is "1" counts as success: the button shows in-progress at
                // once and getData refreshes the page. The server message in b is shown whether or
                // not it succeeded.
                if ("1".equals(result.getA())) {
                    tvGet.setText("进行中");
                    flag = "0";
                    getData();
                }
                Toast.makeText(context, result.getB(), Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }

    /**
     * Claims the reward the same way acceptTask accepts the task; a success moves the local status
     * to 2, finished.
     */
    private void getReward() {
        new AsyncTask<Void, Void, ABCResult>() {
            @Override
            protected ABCResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(context).getReward(tid);
            }

            @Override
            protected void onPostExecute(ABCResult result) {
                super.onPostExecute(result);
                if (result == null) {
                    return;
                }
                if ("1".equals(result.getA())) {
                    tvGet.setText("已完成");
                    flag = "2";
                    getData();
                }
                Toast.makeText(context, result.getB(), Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the game page picks up any status the
        // server has changed, such as 0 becoming 1.
        getData();
    }
}
