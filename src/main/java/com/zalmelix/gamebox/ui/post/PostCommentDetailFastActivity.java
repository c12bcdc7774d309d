/*
 * Shows one post or comment item, passed in as the serializable "data" extra, above a paged list
 * of its replies, and lets the user like it or a reply, report it, or write a reply. initView
 * fills the header from data, builds the reply list and requests page 1; getComments appends later
 * pages into comments. collectPost serves both like buttons: a real position updates that reply
 * row, while -1 updates the header item and its tvGood view. Reporting passes through ReportDialog
 * and then ConfirmDialog before reportPost, and writing goes through CommentDialog into
 * sendComment.
 */
package com.zalmelix.gamebox.ui.post;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.dialog.BaseDialog;
import com.zalmelix.gamebox.dialog.CommentDialog;
import com.zalmelix.gamebox.dialog.ConfirmDialog;
import com.zalmelix.gamebox.domain.ABResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.BaseFastActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class PostCommentDetailFastActivity extends BaseFastActivity implements View.OnClickListener {
    /**
     * The item this screen is about; its id keys the reply, like, report and comment requests, and
     * its like fields are updated in place.
     */
    private PostListResult.CBean.ListsBean data;

    private RecyclerView rv;
    private CommentAdapter adapter;
    private List<PostListResult.CBean.ListsBean> comments = new ArrayList<>();
    /**
     * Next comment page; each call passes page++ and so moves the counter ahead before the
     * response. A failed request sets it back, so a retry asks for the same page.
     */
    private int page = 1;

    private ImageView ivReport;
    private ImageView ivUser;
    private TextView tvUsername;
    private TextView tvContent;
    private TextView tvTime;
    private TextView tvGood;
    private LinearLayout llBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("详情");
    }

    @Override
    protected void initView() {
        // The caller must supply the data extra; every header line below dereferences it
        // immediately.
        data = (PostListResult.CBean.ListsBean) getIntent().getSerializableExtra("data");


        ivUser = findViewById(R.id.iv_user);
        ivReport = findViewById(R.id.iv_report);
        llBottom = findViewById(R.id.bottom);
        rv = findViewById(R.id.rv);
        tvUsername = findViewById(R.id.tv_username);
        tvContent = findViewById(R.id.tv_content);
        tvTime = findViewById(R.id.tv_time);
        tvGood = findViewById(R.id.tv_good);

        glide(data.getAvatar(), ivUser, new RequestOptions().circleCrop());
        tvUsername.setText(data.getUser_nicename());
        tvContent.setText(data.getContent());
        tvTime.setText(data.getCreatetime());
        tvGood.setText(data.getGood());
        // Only the liked state swaps the icon; the unliked state leaves tvGood's drawable
        // untouched.
        if (SUCCESS.equals(data.getIs_good())) {
            Drawable drawable = getResources().getDrawable(R.mipmap.post_good_primary);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvGood.setCompoundDrawables(null, null, drawable, null);
        }
        tvGood.setOnClickListener(this);
        llBottom.setOnClickListener(this);
        ivReport.setOnClickListener(this);


        adapter = new CommentAdapter(R.layout.post_comment_item, comments);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(mContext));

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more waits 3000 ms before requesting; page++ runs when the Runnable
                // does, not when the footer appears.
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getComments(page++);
                    }
                }, 3000);
            }
        }, rv);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_set_good:
                        int action = 0;
                        // A reply counts as unliked only when is_good is exactly "0"; then action
                        // 1 likes it, and any other value sends action 0 to unlike.
                        if ("0".equals(comments.get(position).getIs_good())) {
                            action = 1;
                        }
                        collectPost(action, comments.get(position).getId(), position);
                        break;
                }
            }
        });

        getComments(page++);
    }

    /**
     * position selects the target: -1 means the header item, any other value indexes comments.
     */
    private void collectPost(final int action, String pid, final int position) {
        NetWork.getInstance().collectPost(action, pid, new OkHttpClientManager.ResultCallback<ABResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ABResult response) {
                if (response == null) {
                    return;
                }
                // Local state changes only when the server reports SUCCESS; other results and
                // errors leave counts and icons as they were.
                if (SUCCESS.equals(response.getA())) {
                    if (position != -1) {
                        PostListResult.CBean.ListsBean comment = comments.get(position);
                        if (action == 0) {
                            comment.setIs_good("0");
                            // The count is parsed with Integer.valueOf, so getGood must hold a
                            // decimal integer; e.g. "5" becomes "4" on unlike or "6" on like, and
                            // a non-numeric value throws NumberFormatException inside the
                            // callback.
                            comment.setGood(String.valueOf(Integer.valueOf(comment.getGood()) - 1));

                        } else {
                            comment.setIs_good("1");
                            comment.setGood(String.valueOf(Integer.valueOf(comment.getGood()) + 1));
                        }
                        adapter.notifyItemChanged(position);
                    } else {
                        // The header has its icon swapped by hand, whereas a reply row redraws
                        // itself through notifyItemChanged.
                        Drawable drawable;
                        if (action == 0) {
                            drawable = getResources().getDrawable(R.mipmap.post_good);
                            data.setIs_good("0");
                            data.setGood(String.valueOf(Integer.valueOf(data.getGood()) - 1));
                        } else {
                            drawable = getResources().getDrawable(R.mipmap.post_good_primary);
                            data.setIs_good("1");
                            data.setGood(String.valueOf(Integer.valueOf(data.getGood()) + 1));
                        }
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvGood.setCompoundDrawables(null, null, drawable, null);
                        tvGood.setText(data.getGood());
                    }
                }
            }
        });
    }

    private void getComments(int page) {
        NetWork.getInstance().getPostComments(page, data.getId(), new OkHttpClientManager.ResultCallback<PostListResult>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // page is the requested number, so this rewinds the field past the call site's
                // page++.
                PostCommentDetailFastActivity.this.page = page;
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(PostListResult response) {
                // A missing body or c block is handled like a network error: the page is rewound
                // and load-more is marked failed.
                if (response == null || response.getC() == null) {
                    PostCommentDetailFastActivity.this.page = page;
                    adapter.loadMoreFail();
                    return;
                }
                comments.addAll(response.getC().getLists());
                adapter.notifyDataSetChanged();

                // For example nowpage 2 of totalpage 2 ends paging, while 1 of 2 allows another
                // load.
                if (response.getC().getNowpage() >= response.getC().getTotalpage()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    private void sendComment(String edit) {
        // Sends the reply text against data's id with two empty string arguments; only the
        // server's message is shown, and the reply list is not reloaded here.
        NetWork.getInstance().commitPost(edit, data.getId(), "", "", new OkHttpClientManager.ResultCallback<ABResult>() {
            @Override
            public void onError(Request request, Exception e) {
                toast("提交失败");
            }

            @Override
            public void onResponse(ABResult response) {
                if (response == null) {
                    return;
                }
                toast(response.getB());
            }
        });
    }

    /**
     * The report result is only toasted; an error is ignored.
     */
    private void reportPost(String pid) {
        NetWork.getInstance().report(pid, new OkHttpClientManager.ResultCallback<ABResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ABResult response) {
                if (response != null) {
                    toast(response.getB());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_report:
                // Reporting takes two confirmations: the report dialog's choice opens a confirm
                // dialog, and only its confirm sends the request.
                new ReportDialog(this).setListener(new ReportDialog.OnListener() {
                    @Override
                    public void onReport(BaseDialog dialog) {
                        new ConfirmDialog(PostCommentDetailFastActivity.this).setListener(new ConfirmDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                reportPost(data.getId());
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        }).show();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
                break;
            case R.id.tv_good:
                int action = 0;
                // The header uses a different test from the rows: any is_good other than SUCCESS
                // sends action 1.
                if (!SUCCESS.equals(data.getIs_good())) {
                    action = 1;
                }
                collectPost(action, data.getId(), -1);
                break;
            case R.id.bottom:
                // The bottom bar opens the comment dialog, and its confirmed text goes to
                // sendComment.
                new CommentDialog(this).setListener(new CommentDialog.OnListener() {
                    @Override
                    public void onConfirm(String edit) {
                        sendComment(edit);
                    }
                }).show();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.post_comment_detail_activity;
    }
}
