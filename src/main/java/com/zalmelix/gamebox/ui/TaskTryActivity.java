/*
 * Shows the trial tasks in two groups, each led by a header row, and the number of people who
 * finished. onResume sets page back to 1 and calls getTasks, which rebuilds the list on page 1 and
 * on later pages appends only the second group's tasks. page advances only after a usable
 * response. Tapping a task row opens TaskDetailActivity with its tid, while header rows ignore
 * taps. The navigation bar's more text opens TaskRecordActivity.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.TaskTryResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.Util;
import com.zalmelix.gamebox.view.Navigation;

import java.util.List;

import okhttp3.Request;

public class TaskTryActivity extends BaseActivity {
    /**
     * Next page to request; reset to 1 on every resume and advanced only after a usable response.
     */
    private int page = 1;
    private TextView emptyView;
    private TextView tvNum;
    private ListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_try);
        initNavigation();
        initView();
    }

    private void initNavigation() {
        Navigation navigation = findViewById(R.id.navigation);
        navigation.setFinish(this);
        navigation.setTitle("试玩任务");
        navigation.setMoreText("记录");
        navigation.setMoreTextColor(getResources().getColor(R.color.colorPrimary));
        navigation.setMoreClickListener(v -> Util.skip(TaskTryActivity.this, TaskRecordActivity.class));
    }

    private void initView() {
        emptyView = new TextView(this);
        emptyView.setText("暂无数据");
        emptyView.setGravity(Gravity.CENTER);
        tvNum = findViewById(R.id.finish_num);
        initRv();
    }

    private void initRv() {
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; items arrive through getTasks, and the empty layout set below shows
        // while the list has none.
        listAdapter = new ListAdapter(null);
        rv.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Type 1 items are the header rows built by getHeadView and carry no tid.
            if (listAdapter.getItem(position).getItemType() == 1) {
                return;
            }
            Intent intent = new Intent(context, TaskDetailActivity.class);
            intent.putExtra("tid", listAdapter.getItem(position).getTid());
            startActivity(intent);
        });
        // Load-more uses the page field as it stands, so after a failure the same page is asked
        // for again.
        listAdapter.setOnLoadMoreListener(() -> getTasks(), rv);
        listAdapter.setEmptyView(R.layout.layout_empty);
    }

    private void getTasks() {
        NetWork.getInstance().getTryTasks(String.valueOf(page), new OkHttpClientManager.ResultCallback<TaskTryResult>() {
            @Override
            public void onError(Request request, Exception e) {
                listAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(TaskTryResult response) {
                if ((response != null && response.getC() != null)) {
                    tvNum.setText(response.getC().getPeople() + "人完成");
                    if (page == 1) {
                        // Page 1 builds the whole list anew: group 0 and group 1 each get a header
                        // row in front, then are shown together. This assumes getAa() holds at
                        // least two groups.
                        listAdapter.setNewData(null);
                        // Each group is checked for null and emptiness on its own; if the first
                        // group is empty its header is left out, and the second group, when
                        // present, starts the list.
                        if (response.getC().getAa().get(0) != null && response.getC().getAa().get(0).size() > 0) {
                            response.getC().getAa().get(0).add(0, getHeadView(0));
                            listAdapter.setNewData(response.getC().getAa().get(0));
                        }
                        if (response.getC().getAa().get(1) != null && response.getC().getAa().get(1).size() > 0) {
                            response.getC().getAa().get(1).add(0, getHeadView(1));
                            listAdapter.addData(response.getC().getAa().get(1));
                        }
                    } else {
                        // Later pages add only group 1 and no header; group 0 and both headers
                        // come only with page 1.
                        if (response.getC().getAa().get(1).size() > 0) {
                            listAdapter.addData(response.getC().getAa().get(1));
                        }
                    }
                    // page moves on only here; onError and the else branch leave it, so the next
                    // load-more repeats the request.
                    page++;
                    // Loading ends once the reported page reaches the total, for example page 2 of
                    // 2.
                    if (response.getC().getPage() >= response.getC().getTotalPage()) {
                        listAdapter.loadMoreEnd();
                    } else {
                        listAdapter.loadMoreComplete();
                    }
                } else {
                    listAdapter.loadMoreFail();
                }
            }
        });
    }

    //列表头部
    private TaskTryResult.CBean.AaBean getHeadView(int position) {
        // Builds a header item of type 1 with fixed title and text; position 0 gives the first
        // group's header and any other value the second's.
        TaskTryResult.CBean.AaBean aaBean = new TaskTryResult.CBean.AaBean();
        aaBean.setItemType(1);
        if (position == 0) {
            aaBean.setTitle("首发新游");
            aaBean.setContent("本栏任务每天只可领取一次");
        } else {
            aaBean.setTitle("精品热游");
            aaBean.setContent("本栏任务每天领取次数不限");
        }
        return aaBean;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting page sends getTasks down the page-1 path so the list is rebuilt, and status
        // changes made in the detail screen show on return.
        page = 1;
        getTasks();
    }

    /**
     * Maps item type 0 to the task row layout and type 1 to the header layout, and binds each type
     * in convert.
     */
    class ListAdapter extends BaseMultiItemQuickAdapter<TaskTryResult.CBean.AaBean, BaseViewHolder> {

        public ListAdapter(List<TaskTryResult.CBean.AaBean> data) {
            super(data);
            addItemType(0, R.layout.item_task_try);
            addItemType(1, R.layout.layout_task_head);
        }

        @Override
        protected void convert(BaseViewHolder helper, TaskTryResult.CBean.AaBean item) {
            switch (item.getItemType()) {
                // The default branch renders type 0 rows and any type other than 1; a finished
                // value with no case leaves the button text empty.
                default:
                    String buttonText = "";
                    switch (item.getFinished()) {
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

                    RequestOptions options = new RequestOptions().placeholder(R.mipmap.no_png).error(R.mipmap.no_png);
                    Glide.with(mContext).load(item.getPic()).apply(options)
                            .into((ImageView) helper.getView(R.id.game_icon));
                    helper.setText(R.id.task_name, item.getTitle())
                            .setText(R.id.task_describe, item.getTimeString())
                            .setText(R.id.task_reward, "+" + item.getScore() + "金币")
                            .setText(R.id.task_btn, buttonText);
                    break;
                case 1:
                    // Header rows show only the title and content set by getHeadView.
                    helper.setText(R.id.tv_title, item.getTitle())
                            .setText(R.id.tv_describe, item.getContent());
                    break;
            }
        }
    }
}
