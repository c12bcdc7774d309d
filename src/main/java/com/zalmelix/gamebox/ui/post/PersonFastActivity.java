/*
 * Shows another user's profile, identified by the "uid" and "username" intent extras, with a
 * follow toggle and a paged list of that user's posts. initView reads the extras, binds the views,
 * sets up the post list in initRV, then starts two independent requests: getData fills the
 * counters, names, avatar and follow state from getMyInfo, and getList appends pages from
 * getMyPost into postData. The follow button's own text serves as the follow state: onClick reads
 * it to pick the action, and setAttention rewrites it after a successful call.
 */
package com.zalmelix.gamebox.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ABResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.BaseFastActivity;
import com.zalmelix.gamebox.ui.LoginActivity;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class PersonFastActivity extends BaseFastActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvNickname;
    private TextView tvUsername;
    private TextView tvNumGood;
    private TextView tvNumCare;
    private TextView tvNumFans;
    private TextView tvCare;
    private ImageView ivUser;

    private PostsAdapter postsAdapter;
    private RecyclerView rvPost;
    /**
     * uid is what setCare receives; username is what the profile and post requests use.
     */
    private String uid;
    private String username;

    private List<PostListResult.CBean.ListsBean> postData = new ArrayList<>();
    /**
     * Next post page; passed as page++, so each request uses the current value and the field moves
     * ahead. A failed request sets it back, so a retry asks for the same page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colors the status bar with colorPrimary and switches its icons to dark.
        ImmersionBar.with(mContext).statusBarColor(R.color.colorPrimary).statusBarDarkFont(true).init();
    }

    @Override
    protected void initView() {
        username = getIntent().getStringExtra("username");
        uid = getIntent().getStringExtra("uid");

        ivBack = findViewById(R.id.iv_back);
        tvCare = findViewById(R.id.tv_care);
        tvNickname = findViewById(R.id.tv_nickname);
        tvUsername = findViewById(R.id.tv_username);
        tvNumGood = findViewById(R.id.tv_num_good);
        tvNumCare = findViewById(R.id.tv_num_care);
        tvNumFans = findViewById(R.id.tv_num_fans);
        ivUser = findViewById(R.id.iv_user);

        rvPost = findViewById(R.id.rv);

        // initRV must run before getList, because the list callbacks call postsAdapter.
        initRV();
        getData();
        getList(page++);

        ivBack.setOnClickListener(this);
        tvCare.setOnClickListener(this);
    }

    private void initRV() {
        postsAdapter = new PostsAdapter(R.layout.post_item, postData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPost.setLayoutManager(linearLayoutManager);
        rvPost.setAdapter(postsAdapter);

        postsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getList(page++);
            }
        }, rvPost);

        // Tapping a row opens the post detail without a login check, unlike the child-view click
        // below.
        postsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(mContext, PostDetailFastActivity.class);
                i.putExtra("pid", postData.get(position).getId());
                startActivityForResult(i, 7856);
            }
        });

        postsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child-view taps need a logged-in user; otherwise the login screen opens and the
                // detail is not started.
                if (!MyApplication.isLogined) {
                    Util.skip(mContext, LoginActivity.class);
                    return;
                }
                Intent i = new Intent(mContext, PostDetailFastActivity.class);
                i.putExtra("pid", postData.get(position).getId());
                startActivityForResult(i, 7856);
            }
        });
        // post_empty is shown while postData has no rows.
        postsAdapter.setEmptyView(R.layout.post_empty);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_care:
                // The label is the follow state: while it reads 关注 the tap sends action 1, and any
                // other text sends action 0.
                if ("关注".equals(tvCare.getText().toString())) {
                    setAttention(1);
                } else {
                    setAttention(0);
                }
                break;
        }
    }

    private void setAttention(int action) {
        // onError only logs, so the label stays unchanged when the request fails.
        NetWork.getInstance().setCare(action, uid, new OkHttpClientManager.ResultCallback<ABResult>() {
            @Override
            public void onError(Request request, Exception e) {
                Log("失败");
                e.printStackTrace();
                Log(e.toString());
            }

            @Override
            public void onResponse(ABResult response) {
                if (response == null) {
                    return;
                }
                // The server's message is shown whatever the result; the label only changes when
                // getA equals SUCCESS, to 关注 after action 0 and 已关注 after action 1.
                toast(response.getB());
                if (SUCCESS.equals(response.getA())) {
                    if (action == 0) {
                        tvCare.setText("关注");
                    } else {
                        tvCare.setText("已关注");
                    }
                }
            }
        });
    }

    private void getData() {
        NetWork.getInstance().getMyInfo(username, new OkHttpClientManager.ResultCallback<MyResult>() {
            @Override
            public void onResponse(MyResult response) {
                if (response == null || response.getC() == null) {
                    return;
                }
                tvNumCare.setText(response.getC().getCollect());
                tvNumFans.setText(response.getC().getFans());
                tvNumGood.setText(response.getC().getGetgood());
                tvNickname.setText(response.getC().getUinfo().getNicename());
                tvUsername.setText(response.getC().getUinfo().getLogin2());
                // Only the followed case changes the label here; otherwise it keeps whatever text
                // it already has.
                if (SUCCESS.equals(response.getC().getIscollect())) {
                    tvCare.setText("已关注");
                }
                glide(response.getC().getUinfo().getAvatar(), ivUser, new RequestOptions()
                        .error(R.mipmap.user_logo)
                        .circleCrop());
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    private void getList(int page) {
        NetWork.getInstance().getMyPost(username, page, new OkHttpClientManager.ResultCallback<PostListResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // page is the number just requested; writing it back undoes the page++ at the call
                // site.
                PersonFastActivity.this.page = page;
                postsAdapter.loadMoreFail();
                e.printStackTrace();
            }

            @Override
            public void onResponse(PostListResult response) {
                // A missing body or missing c block counts as a failure: the server's b message is
                // shown if present, the page is rewound and load-more is marked failed.
                if (response == null || response.getC() == null) {
                    if (response != null && response.getB() != null) {
                        toast(response.getB());
                    }
                    PersonFastActivity.this.page = page;
                    postsAdapter.loadMoreFail();
                    return;
                }
                postData.addAll(response.getC().getLists());
                postsAdapter.notifyDataSetChanged();

                // Example: nowpage 1 of totalpage 1 stops further loading; 1 of 4 re-arms
                // load-more for page 2.
                if (response.getC().getNowpage() >= response.getC().getTotalpage()) {
                    postsAdapter.loadMoreEnd();
                } else {
                    postsAdapter.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_activity;
    }
}
