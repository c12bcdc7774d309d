/*
 * Lists the posts of one topic, which arrives as the serialized "data" extra, with
 * pull-to-refresh, paging and an edit button that opens the post editor set to this topic.
 * initView reads the topic, wires refresh and the adapter, shows the spinner and asks for page 1.
 * getData uses the same page-counter scheme as PostFragment: each call takes page++, and a failure
 * or an empty response writes the failed page back. Report and like actions send requests whose
 * callbacks either toast the server message or update the tapped row.
 */
package com.zalmelix.gamebox.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.dialog.BaseDialog;
import com.zalmelix.gamebox.dialog.ConfirmDialog;
import com.zalmelix.gamebox.domain.ABResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.BaseFastActivity;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PostTopicFastActivity extends BaseFastActivity implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;

    private PostsAdapter adapter;

    private RecyclerView rv;

    private ImageView ivEdit,ivTitleBg;

    private List<PostListResult.CBean.ListsBean> postData = new ArrayList<>();

    /**
     * Next page number to request, following the same scheme as PostFragment.page.
     */
    private int page = 1;

    /**
     * Topic from the launching intent. Its id filters the post list and is passed to the editor.
     */
    private TopicResult.CBean data;

    private String title = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_topic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate reads the topic's title after super.onCreate, so data must already be assigned
        // from the intent by then.
        title=data.getTitle();
        TextView tvtitle=findViewById(R.id.navigation_title);
        tvtitle.setText(title);

        initTitle(title);
        //沉浸式状态栏
        ImmersionBar.with(mContext)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void initView() {
        // Read first because getData, called at the end of this method, uses data.getId().
        data = (TopicResult.CBean) getIntent().getSerializableExtra("data");
        ivTitleBg=findViewById(R.id.iv_title_bg);
        ivEdit = findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);
        rv = findViewById(R.id.rv);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                postData.clear();
                adapter.notifyDataSetChanged();
                getData(page++);
            }
        });

        // Shows the spinner for the first load; getData's callbacks turn it off on both success
        // and error.
        refreshLayout.setRefreshing(true);
        initRV();

        // First request, for page 1; afterwards page reads 2.
        getData(page++);
    }

    private void initRV() {
        adapter = new PostsAdapter(R.layout.post_item, postData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more takes the next page number, and getData gives it back if the
                // request fails.
                getData(page++);
            }
        }, rv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, PostDetailFastActivity.class);
                intent.putExtra("pid", postData.get(position).getId());
                // Uses plain startActivity, so coming back from a detail page does not reload this
                // list, unlike PostFragment.
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Unlike PostFragment, there is no login check and no delete or share branch here.
                // Child views other than these two are ignored.
                switch (view.getId()) {
                    case R.id.iv_report:
                        new ReportDialog(PostTopicFastActivity.this).setListener(new ReportDialog.OnListener() {
                            @Override
                            public void onReport(BaseDialog reportDialog) {
                                new ConfirmDialog(PostTopicFastActivity.this).setListener(new ConfirmDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog confirmDialog) {
                                        reportPost(postData.get(position).getId());
                                    }

                                    @Override
                                    public void onCancel(BaseDialog confirmDialog) {

                                    }
                                }).show();
                            }

                            @Override
                            public void onCancel(BaseDialog reportDialog) {

                            }
                        }).show();
                        break;
                    case R.id.tv_set_good:
                        // Same toggle as PostFragment: is_good "0" sends 1, and anything else
                        // sends 0.
                        int action = "0".equals(postData.get(position).getIs_good()) ? 1 : 0;
                        collectPost(action, postData.get(position).getId(), position);
                        break;
                }
            }
        });
    }

    // 获取数据
    private void getData(int page) {
        // Sends the topic id where PostFragment sends "0", and always uses post type 1.
        NetWork.getInstance().getPostList(page, data.getId(), 1, new OkHttpClientManager.ResultCallback<PostListResult>() {
            @Override
            public void onError(okhttp3.Request request, Exception e) {
                // Writes the failed page back into the field the parameter shadows, so the next
                // load-more retries the same page.
                PostTopicFastActivity.this.page = page;
                refreshLayout.setRefreshing(false);
                adapter.loadMoreFail();
                e.printStackTrace();
            }

            @Override
            public void onResponse(PostListResult response) {
                refreshLayout.setRefreshing(false);
                if (response == null || response.getC() == null) {
                    // A response without c counts as a failure. The server's b message is toasted
                    // if present, page is restored and the adapter is marked failed.
                    if (response != null && response.getB() != null) {
                        toast(response.getB());
                    }
                    PostTopicFastActivity.this.page = page;
                    adapter.loadMoreFail();
                    return;
                }
                postData.addAll(response.getC().getLists());
                adapter.notifyDataSetChanged();

                // Same end-of-paging test as PostFragment: once nowpage is at or past totalpage,
                // loadMoreEnd is called instead of loadMoreComplete.
                if (response.getC().getNowpage() >= response.getC().getTotalpage()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    // 举报
    private void reportPost(String pid) {
        NetWork.getInstance().report(pid, new OkHttpClientManager.ResultCallback<ABResult>() {
            @Override
            public void onError(okhttp3.Request request, Exception e) {

            }

            @Override
            public void onResponse(ABResult response) {
                if (response == null) {
                    return;
                }
                // Toasts the server message whatever the outcome.
                Util.toast(mContext, response.getB());
            }
        });
    }

    // 收藏帖子
    private void collectPost(int isCollect, String tid, final int position) {
        NetWork.getInstance().collectPost(isCollect, tid, new OkHttpClientManager.ResultCallback<ABResult>() {
            @Override
            public void onError(okhttp3.Request request, Exception e) {

            }

            @Override
            public void onResponse(ABResult response) {
                if (response == null) {
                    return;
                }

                // On success the row is changed locally. is_good is flipped and the count string
                // moves by one, for example from "5" to "6" when setting the flag.
                if (SUCCESS.equals(response.getA())) {
                    PostListResult.CBean.ListsBean listsBean = postData.get(position);
                    if (isCollect == 0) {
                        listsBean.setIs_good("0");
                        listsBean.setGood(String.valueOf(Integer.valueOf(listsBean.getGood()) - 1));
                    } else {
                        listsBean.setIs_good("1");
                        listsBean.setGood(String.valueOf(Integer.valueOf(listsBean.getGood()) + 1));
                    }
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Passes the topic id and title so the editor starts in this topic. The returned result
        // code drives the reload in onActivityResult.
        if (v.getId() == R.id.iv_edit) {
            Intent intent = new Intent(this, EditFastActivity.class);
            intent.putExtra("topicId", data.getId());
            intent.putExtra("topicText", data.getTitle());
            startActivityForResult(intent, 7856);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A published post (result 7856) reloads the list, as in PostFragment.
        if (resultCode == 7856) {
            page = 1;
            postData.clear();
            adapter.notifyDataSetChanged();
            getData(page++);
        }
    }
}
