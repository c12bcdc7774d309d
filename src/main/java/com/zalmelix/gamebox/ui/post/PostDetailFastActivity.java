/*
 * Shows one post with its images, the avatars of users who liked it, and a paged list of comments.
 * It also lets the user like, comment on, share, report or delete the post. initView reads the
 * post id from the "pid" extra, builds the three lists, then starts getData for the header and
 * getComments for the first comment page. Network callbacks append to the shared lists (picBeans,
 * goodListsBeans, comments) and notify their adapters, while `page` tracks the next comment page
 * to request. Every click handler first requires a logged-in user, and deleting the post or a
 * "-1001" header response sets result code 7856 and finishes.
 */
package com.zalmelix.gamebox.ui.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.dialog.BaseDialog;
import com.zalmelix.gamebox.dialog.CommentDialog;
import com.zalmelix.gamebox.dialog.ConfirmDialog;
import com.zalmelix.gamebox.dialog.ShareDialog;
import com.zalmelix.gamebox.domain.ABResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.BaseFastActivity;
import com.zalmelix.gamebox.ui.ImageActivity;
import com.zalmelix.gamebox.ui.LoginActivity;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class PostDetailFastActivity extends BaseFastActivity implements View.OnClickListener {
    private CommentAdapter adapter;
    private GoodAdapter goodAdapter;
    private PicAdapter picAdapter;
    /**
     * These lists are handed by reference to the adapters in initPic, initGoodRV and initRV, so
     * the network callbacks only append to them and then call notify on the matching adapter.
     */
    private List<PostDetailResult.CBean.GoodListsBean> goodListsBeans;
    private List<PostDetailResult.CBean.PicBean> picBeans;
    private List<PostListResult.CBean.ListsBean> comments;

    private SwipeRefreshLayout refreshLayout;
    private TextView tvUsername, tvTime, tvContent, tvNumGood, tvNumComments, tvShare, tvComment, tvSetGood;
    private ImageView ivUser, ivReport;
    private RecyclerView rvPic, rvGood, rvComment;
    private AppBarLayout appBarLayout;

    /**
     * Used as the post key for the header, comment, like-the-post and share requests;
     * getStringExtra returns null when the "pid" extra is absent, replacing this empty default.
     */
    private String id = "";  //帖子ID
    /**
     * Stays null until getData receives a response with a non-null c; the user, report and delete
     * paths check or read it.
     */
    private PostDetailResult.CBean data;
    /**
     * Mirrors whether the current user has liked the post and picks the request type on the next
     * tap: true sends 0 (unlike), false sends 1 (like).
     */
    private boolean isGood = false;
    /**
     * Always holds the next page number to ask for: each request is made with page++, so after the
     * first call for page 1 it reads 2.
     */
    private int page = 1;  //评论页码

    @Override
    protected int getLayoutId() {
        return R.layout.post_detail_activity2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("详情");
    }

    @Override
    protected void initView() {
        // The id must be read before getData and getComments run below, because both send it with
        // their requests.
        id = getIntent().getStringExtra("pid");
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads comments only. It resets to page 1 and empties the
                // list, notifying at once so old rows vanish. It then requests page 1 and leaves
                // page at 2. The header from getData is not reloaded.
                page = 1;
                comments.clear();
                adapter.notifyDataSetChanged();
                getComments(page++);
            }
        });
        // The spinner stays on until the first comment response or error, both of which switch it
        // off.
        refreshLayout.setRefreshing(true);

        ivUser = findViewById(R.id.iv_user);
        ivReport = findViewById(R.id.iv_report);
        tvUsername = findViewById(R.id.tv_username);
        tvTime = findViewById(R.id.tv_time);
        tvContent = findViewById(R.id.tv_content);
        rvPic = findViewById(R.id.rv_pic);
        rvGood = findViewById(R.id.rv_good);
        tvNumGood = findViewById(R.id.tv_num_good);
        tvNumComments = findViewById(R.id.tv_num_comments);
        rvComment = findViewById(R.id.rv_comment);
        tvShare = findViewById(R.id.tv_share);
        tvComment = findViewById(R.id.tv_comment);
        tvSetGood = findViewById(R.id.tv_set_good);
        ivUser.setOnClickListener(this);
        ivReport.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvSetGood.setOnClickListener(this);

        // The lists must exist before getData and getComments start, because their callbacks
        // append to picBeans, goodListsBeans and comments.
        initPic();  //初始化图片列表
        initGoodRV();   //初始化点赞列表
        initRV();   //初始化评论列表

        getData();  //初始化上半部分数据
        getComments(page++);  //加载第一页评论
        appBarLayout = findViewById(R.id.app_bar);
        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0); any
        // negative offset means it is partly collapsed, so a downward drag then expands the bar
        // instead of starting a refresh.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * 初始化图片列表
     */
    private void initPic() {
        picBeans = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPic.setLayoutManager(layoutManager);
        picAdapter = new PicAdapter(picBeans);
        rvPic.setAdapter(picAdapter);
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, ImageActivity.class);
                // Each tap copies every image URL into an array and passes the tapped position as
                // "index", so the viewer gets the whole set and opens at the tapped image.
                String[] url = new String[picBeans.size()];
                for (int i = 0; i < picBeans.size(); i++) {
                    url[i] = picBeans.get(i).getUrl();
                }
                intent.putExtra("imgurl", url);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化点赞列表
     */
    private void initGoodRV() {
        goodListsBeans = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Liker avatars scroll in a single horizontal row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGood.setLayoutManager(layoutManager);
        goodAdapter = new GoodAdapter(goodListsBeans);
        rvGood.setAdapter(goodAdapter);
    }

    /**
     * 初始化评论列表
     */
    private void initRV() {
        comments = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        adapter = new CommentAdapter(R.layout.post_comment_item, comments);
        rvComment.setAdapter(adapter);
        rvComment.setLayoutManager(layoutManager);
        // Load-more is bound to rvComment, so the adapter fires it when that list is scrolled to
        // its end, until loadMoreEnd is called.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more asks for the page after the last one requested and advances
                // `page` for the next call; a failed request sets `page` back for the retry.
                getComments(page++);
            }
        }, rvComment);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_set_good:
                        // A comment whose is_good is "0" is liked (type 1); any other value is
                        // taken as already liked and is unliked (type 0), with its row position
                        // passed so the result updates that row.
                        boolean notGood = "0".equals(comments.get(position).getIs_good());
                        collectPost(notGood ? 1 : 0, comments.get(position).getId(), position);
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped comment bean itself is passed as the "data" extra to the comment
                // detail screen.
                startActivity(new Intent(PostDetailFastActivity.this, PostCommentDetailFastActivity.class)
                        .putExtra("data", comments.get(position)));
            }
        });
        // This layout replaces the list whenever comments is empty, for example before the first
        // page arrives or when the post has no comments.
        adapter.setEmptyView(R.layout.post_comment_empty);
    }

    /**
     * 初始化上半部分数据
     */
    private void getData() {
        // Errors are ignored here, so on failure the header stays blank and `data` stays null,
        // which leaves the user and report clicks inert.
        NetWork.getInstance().getPostDetail(id, new OkHttpClientManager.ResultCallback<PostDetailResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(PostDetailResult result) {
                if (result == null) {
                    return;
                }
                // For code "-1001" a dialog shows message b, and either button sets result 7856
                // and finishes; the method does not return, so the rest still runs if c is
                // present.
                if ("-1001".equals(result.getA())) {
                    new ConfirmDialog(PostDetailFastActivity.this).setText(result.getB()).setListener(new ConfirmDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            setResult(7856,new Intent());
                            finish();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            setResult(7856,new Intent());
                            finish();
                        }
                    }).show();
                }
                if (result.getC() == null) {
                    return;
                }
                // The post is kept in `data` for the click handlers (user page, report), which wait
                // for it.
                data = result.getC();
                //设置布局
                glide(data.getAvatar(), ivUser, new RequestOptions().circleCrop().placeholder(R.mipmap.user_logo).error(R.mipmap.user_logo));
                tvUsername.setText(data.getUser_nicename());
                tvTime.setText(data.getCreatetime());
                tvNumGood.setText("已有" + data.getGood() + "人点赞");
                tvNumComments.setText("评论(" + data.getTotal() + ")");

                //是否已点赞
                isGood = SUCCESS.equals(data.getIs_good());

                //图片列表
                if (data.getPic() != null) {
                    // Images and likers are appended rather than replaced, and only initView calls
                    // getData, so each list is filled once per screen.
                    picBeans.addAll(data.getPic());
                    picAdapter.notifyDataSetChanged();
                }

                //点赞列表
                if (data.getGood_lists() != null) {
                    goodListsBeans.addAll(data.getGood_lists());
                    goodAdapter.notifyDataSetChanged();
                }

                //帖子详情
                String text;
                // The title is joined to the content with no separator; for title "Hi" and content
                // "there" the text is "Hithere", with the first two characters later coloured.
                if (data.getTitle() != null) {
                    text = data.getTitle() + data.getContent();
                } else {
                    text = data.getContent();
                }
                SpannableStringBuilder sb = new SpannableStringBuilder(text);
                ForegroundColorSpan fcs = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
                // The colour span covers [0, title length) and is applied only for a non-empty
                // title; otherwise the plain string is shown.
                if (data.getTitle() != null && data.getTitle().length() != 0) {
                    sb.setSpan(fcs, 0, data.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setText(sb);
                } else {
                    tvContent.setText(text);
                }

                //是否点过赞
                if (!SUCCESS.equals(data.getIs_good())) {
                    // setBounds is needed because setCompoundDrawables draws a drawable using its
                    // own bounds, which are empty for a freshly loaded drawable; the unfilled icon
                    // means not liked and the primary-coloured one means liked.
                    isGood = false;
                    Drawable drawable = getResources().getDrawable(R.mipmap.post_good);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvSetGood.setCompoundDrawables(drawable, null, null, null);
                } else {
                    isGood = true;
                    Drawable drawable = getResources().getDrawable(R.mipmap.post_good_primary);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvSetGood.setCompoundDrawables(drawable, null, null, null);
                }
            }
        });
    }

    /**
     * 加载一页评论
     */
    private void getComments(int page) {
        // The page parameter shadows the field; the callbacks write it back into the field on
        // failure so the failed page is requested again.
        NetWork.getInstance().getPostComments(page, id, new OkHttpClientManager.ResultCallback<PostListResult>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // Rollback example: a load-more asks for page 3 and the field becomes 4; this
                // error sets it back to 3 so the retry asks for 3 again.
                PostDetailFastActivity.this.page = page;
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(PostListResult result) {
                // Any response ends the refresh spinner, including the empty-result path below.
                refreshLayout.setRefreshing(false);
                if (result == null || result.getC() == null) {
                    PostDetailFastActivity.this.page = page;
                    adapter.loadMoreFail();
                    return;
                }
                // New comments are appended after those already shown; a refresh empties the list
                // first, so page 1 never lands on top of old rows.
                comments.addAll(result.getC().getLists());
                adapter.notifyDataSetChanged();
                // When the current page reaches the total (for example nowpage 2 of totalpage 2),
                // loadMoreEnd stops further load-more calls; otherwise loadMoreComplete lets the
                // next scroll to the end request another page.
                if (result.getC().getNowpage() >= result.getC().getTotalpage()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    /**
     * 点赞或取消点赞，position 为 -1 时表示帖子本身
     */
    private void collectPost(int type, String id, final int position) {
        // type 1 likes and type 0 unlikes the item with the given id; position picks what to
        // update locally afterwards: a comment row index, or -1 for the post.
        NetWork.getInstance().collectPost(type, id, new OkHttpClientManager.ResultCallback<ABResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ABResult result) {
                if (result == null) {
                    return;
                }
                // Local state changes only when the server answers SUCCESS; errors and other codes
                // leave the icon and counts as they were, and nothing is re-fetched.
                if (SUCCESS.equals(result.getA())) {
                    if (position != -1) {
                        // The comment's like count is kept as a string and adjusted by one, for
                        // example "5" becomes "6" on like and "4" on unlike, then only that row is
                        // redrawn.
                        PostListResult.CBean.ListsBean listsBean = comments.get(position);
                        if (type == 0) {
                            listsBean.setIs_good("0");
                            listsBean.setGood(String.valueOf(Integer.valueOf(listsBean.getGood()) - 1));
                        } else {
                            listsBean.setIs_good("1");
                            listsBean.setGood(String.valueOf(Integer.valueOf(listsBean.getGood()) + 1));
                        }
                        adapter.notifyItemChanged(position);
                    } else {
                        // The post's icon and isGood flip together, so the next tap on the like
                        // button sends the opposite type.
                        if (type == 0) {
                            isGood = false;
                            Drawable drawable = getResources().getDrawable(R.mipmap.post_good);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvSetGood.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            isGood = true;
                            Drawable drawable = getResources().getDrawable(R.mipmap.post_good_primary);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvSetGood.setCompoundDrawables(drawable, null, null, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * 发送评论
     */
    private void sendComment(String content) {
        // Sends the text against this post with two empty extra arguments; only message b is
        // shown, and the comment list is not reloaded, so a new comment appears after a refresh.
        NetWork.getInstance().commitPost(content, id, "", "", new OkHttpClientManager.ResultCallback<ABResult>() {
            @Override
            public void onError(Request request, Exception e) {
                toast("提交失败");
            }

            @Override
            public void onResponse(ABResult result) {
                if (result == null) {
                    return;
                }
                toast(result.getB());
            }
        });
    }

    /**
     * 分享
     *
     * @param id 帖子ID
     */
    private void share(String id) {
        // The share dialog is built entirely from the server's reply (title, description, url,
        // pic); a failed or empty reply shows nothing.
        NetWork.getInstance().share(id, new OkHttpClientManager.ResultCallback<ShareResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ShareResult result) {
                if (result == null || result.getC() == null) {
                    return;
                }
                new ShareDialog(PostDetailFastActivity.this).setTitle(result.getC().getTitle()).setDescribe(result.getC().getDescription()).setUrl(result.getC().getUrl())
                        .setImgUrl(result.getC().getPic()).show();
            }
        });
    }

    /**
     * 举报
     *
     * @param id 帖子ID
     */
    private void reportPost(String id) {
        // A non-null reply's message b is shown whatever its result code; errors are ignored.
        NetWork.getInstance().report(id, new OkHttpClientManager.ResultCallback<ABResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ABResult result) {
                if (result != null) {
                    Util.toast(mContext, result.getB());
                }
            }
        });
    }

    /**
     * 删除帖子
     *
     * @param id 帖子ID
     */
    private void deletePost(String id) {
        // The reply is read as PostDetailResult, but only its code a and message b are used here.
        NetWork.getInstance().deletePostDetail(id, new OkHttpClientManager.ResultCallback<PostDetailResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(PostDetailResult result) {
                if(result==null){
                    return;
                }
                toast(result.getB());
                // Only a SUCCESS reply closes the screen, with result code 7856 so the caller is
                // told; other codes just show the message.
                if(SUCCESS.equals(result.getA())){
                    setResult(7856,new Intent());
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This check runs before the switch, so a logged-out user is always sent to login from any
        // of the five clickable views.
        if (!MyApplication.isLogined) {
            startActivity(LoginActivity.class);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_user:    //用户个人部分
                // Before the header has loaded there is no user id to open, so the tap is ignored.
                if (data == null) {
                    break;
                }
                if (MyApplication.isLogined) {
                    Intent intent = new Intent(this, PersonFastActivity.class);
                    intent.putExtra("username", data.getFull_name());
                    intent.putExtra("uid", data.getUid());
                    startActivity(intent);
                } else {
                    Util.skip(this, LoginActivity.class);
                }
                break;
            case R.id.tv_comment:    //评论
                new CommentDialog(this).setListener(new CommentDialog.OnListener() {
                    @Override
                    public void onConfirm(String text) {
                        sendComment(text);
                    }
                }).show();
                break;
            case R.id.tv_set_good:   //点赞
                // Liking the post uses the post id and position -1, so collectPost updates the
                // post's icon rather than a comment row.
                collectPost(isGood ? 0 : 1, id, -1);
                break;
            case R.id.iv_report:   //举报
                if (data == null) {
                    break;
                }
                // When the post's full_name equals the logged-in username, the dialog is opened
                // with setType(1) and leads to a confirm dialog labelled "删除" that deletes the
                // post. For anyone else it leads to a confirm dialog that reports it.
                if (data.getFull_name().equals(MyApplication.username)) {
                    new ReportDialog(this).setType(1).setListener(new ReportDialog.OnListener() {
                        @Override
                        public void onReport(BaseDialog reportDialog) {
                            new ConfirmDialog(PostDetailFastActivity.this).setText("删除").setListener(new ConfirmDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    deletePost(data.getId());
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
                } else {
                    new ReportDialog(this).setListener(new ReportDialog.OnListener() {
                        @Override
                        public void onReport(BaseDialog reportDialog) {
                            new ConfirmDialog(PostDetailFastActivity.this).setListener(new ConfirmDialog.OnListener() {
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
                }
                break;
            case R.id.tv_share:   //分享
                share(id);
                break;
        }
    }

    /**
     * 点赞列表
     */
    class GoodAdapter extends BaseQuickAdapter<PostDetailResult.CBean.GoodListsBean, BaseViewHolder> {
        public GoodAdapter(List<PostDetailResult.CBean.GoodListsBean> data) {
            super(R.layout.post_detail_good_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PostDetailResult.CBean.GoodListsBean item) {
            // Each liker's avatar is loaded circle-cropped, with the default user logo shown while
            // loading and on failure.
            Glide.with(mContext).load(item.getAvatar())
                    .apply(new RequestOptions().error(R.mipmap.user_logo).placeholder(R.mipmap.user_logo).circleCrop())
                    .into((ImageView) helper.getView(R.id.iv_good));
            // Tapping an avatar opens that user's page with their username and user_id when logged
            // in, otherwise the login screen.
            helper.setOnClickListener(R.id.iv_good, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.isLogined) {
                        Intent intent = new Intent(mContext, PersonFastActivity.class);
                        intent.putExtra("username", item.getUsername());
                        intent.putExtra("uid", item.getUser_id());
                        mContext.startActivity(intent);
                    } else {
                        Util.skip(mContext, LoginActivity.class);
                    }
                }
            });
        }
    }

    /**
     * 图片列表
     */
    class PicAdapter extends BaseQuickAdapter<PostDetailResult.CBean.PicBean, BaseViewHolder> {
        public PicAdapter(List<PostDetailResult.CBean.PicBean> data) {
            super(R.layout.post_detail_pic_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PostDetailResult.CBean.PicBean item) {
            // override asks Glide to decode each image at the width and height the server reports
            // for it, with the default picture used while loading and on error.
            Glide.with(mContext).load(item.getUrl())
                    .apply(new RequestOptions().override(item.getWidth(), item.getHeight()).placeholder(R.mipmap.wancms_default_pic).error(R.mipmap.wancms_default_pic))
                    .into((ImageView) helper.getView(R.id.iv_pic));
        }
    }
}
