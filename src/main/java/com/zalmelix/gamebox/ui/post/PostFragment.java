/*
 * Shows a paged list of community posts, filtered by the type picked in a two-tab strip, below a
 * horizontal list of topics. initView finds the views and wires the listeners, initRV and
 * initTopic build the two adapters over the postData and topicData lists, and initData asks for
 * the first page. Every reload path (pull-to-refresh, tab change, a matching activity result)
 * clears postData and calls getData with the shared page counter. getData's callback appends the
 * page and tells the adapter whether more pages remain. Row and child clicks open other screens or
 * send like, report, delete and share requests, and their callbacks change the list in place.
 */
package com.zalmelix.gamebox.ui.post;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.dialog.BaseDialog;
import com.zalmelix.gamebox.dialog.ConfirmDialog;
import com.zalmelix.gamebox.dialog.ShareDialog;
import com.zalmelix.gamebox.domain.ABResult;
import com.zalmelix.gamebox.fragment.BaseLazyLoadFragment;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.BaseActivity;
import com.zalmelix.gamebox.ui.LoginActivity;
import com.zalmelix.gamebox.ui.TopicActivity;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed of community posts with a horizontal topic strip above it. The page counter always holds
 * the next page to request, so every fetch uses getData(page++), every reset sets page back to
 * 1 before that call, and a failed fetch sets it back to the page that failed.
 */
public class PostFragment extends BaseLazyLoadFragment<BaseActivity> implements View.OnClickListener {
    private ImageView ivEdit;
    private TabLayout tabPost;
    private TextView tvMore;
    private SwipeRefreshLayout refreshLayout;

    private RecyclerView rvTopic, rvPost;

    private PostsAdapter postsAdapter;
    private TopicAdapter topicAdapter;

    private List<TopicResult.CBean> topicData = new ArrayList<>();
    private List<PostListResult.CBean.ListsBean> postData = new ArrayList<>();

    /**
     * Next page number to request. It is 1 before the first load and is bumped by each
     * post-increment fetch, so after loading page 1 it reads 2; a failed fetch sets it back.
     */
    private int page = 1;
    /**
     * Post type sent with each list request. Tab 0 sets it to 1 and tab 1 sets it to 2; it starts
     * at 1, the value tab 0 selects.
     */
    private int postType = 1;

    /**
     * Returns a new fragment on each call and sets no arguments.
     */
    public static PostFragment getInstance() {
        return new PostFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.post_fragment;
    }

    @Override
    protected void initView() {
        ivEdit = findViewById(R.id.iv_edit);
        tabPost = findViewById(R.id.tab_community);
        tvMore = findViewById(R.id.tv_more);
        refreshLayout = findViewById(R.id.refresh);
        rvTopic = findViewById(R.id.rv_topic);
        rvPost = findViewById(R.id.rv_community);

        // All three clickable views share onClick, which picks an action by view id.
        ivEdit.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        findViewById(R.id.tv_daily_topic).setOnClickListener(this);

        // The adapters are created here, before the refresh and tab listeners below, because those
        // listeners call notifyDataSetChanged on postsAdapter. initTopic also starts the topic
        // request.
        initRV();
        initTopic();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset runs in this order: page goes to 1, the list and the screen are
                // emptied, and getData(page++) asks for page 1 and leaves page at 2.
                page = 1;
                postData.clear();
                postsAdapter.notifyDataSetChanged();
                getData(page++);
            }
        });

        tabPost.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only positions 0 and 1 change postType. Any other tab keeps the previous type
                // but still reloads.
                switch (tab.getPosition()) {
                    case 0:
                        postType = 1;
                        break;
                    case 1:
                        postType = 2;
                        break;
                }

                // Same reset as pull-to-refresh, so switching tabs starts again from page 1 of the
                // new type.
                page = 1;
                postData.clear();
                postsAdapter.notifyDataSetChanged();
                getData(page++);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing; only onTabSelected reloads.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initTopic() {
        // The adapter is backed by topicData, so getTopic only has to append to that list and
        // notify.
        topicAdapter = new TopicAdapter(R.layout.post_topic_item, topicData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getAttachActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTopic.setLayoutManager(linearLayoutManager);
        rvTopic.setAdapter(topicAdapter);
        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getAttachActivity(), PostTopicFastActivity.class);
                // The tapped topic is passed whole as the "data" extra, and PostTopicFastActivity
                // reads it back with getSerializableExtra.
                intent.putExtra("data", topicData.get(position));
                startActivity(intent);
            }
        });
        // Topics are fetched once, here; pull-to-refresh reloads posts but not topics.
        getTopic();
    }

    private void initRV() {
        // postsAdapter is backed by postData, so every reload reaches the screen by clearing or
        // appending to that list and then calling notify.
        postsAdapter = new PostsAdapter(R.layout.post_item, postData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getAttachActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPost.setLayoutManager(linearLayoutManager);
        rvPost.setAdapter(postsAdapter);
        // Load-more fires while a page is still outstanding only if the adapter allows it. Each
        // call consumes the next page number; a failed request gives it back for the retry.
        postsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(page++);
            }
        }, rvPost);

        postsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getAttachActivity(), PostDetailFastActivity.class);
                intent.putExtra("pid", postData.get(position).getId());
                // Started for a result so that onActivityResult can reload the list when the
                // returned result code is 7856.
                startActivityForResult(intent, 7856);
            }
        });

        postsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every child action needs a logged-in user, including the fallback that opens the
                // detail page. Without one, the login screen opens and nothing else happens.
                if (!MyApplication.isLogined) {
                    Util.skip(getContext(), LoginActivity.class);
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_report:
                        // A post whose full name equals the current username gets the delete flow:
                        // a report dialog of type 1, then a confirmation. Any other post gets the
                        // report flow.
                        if (postData.get(position).getFull_name().equals(MyApplication.username)) {
                            new ReportDialog(getAttachActivity()).setType(1).setListener(new ReportDialog.OnListener() {
                                @Override
                                public void onReport(BaseDialog reportDialog) {
                                    new ConfirmDialog(getAttachActivity()).setText("确定要删除该帖子吗？").setListener(new ConfirmDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog confirmDialog) {
                                            // position is the index captured when the row was
                                            // tapped, and deletePost removes that same index on
                                            // success.
                                            deletePost(postData.get(position).getId(), position);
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
                        } else {
                            new ReportDialog(getAttachActivity()).setListener(new ReportDialog.OnListener() {
                                @Override
                                public void onReport(BaseDialog reportDialog) {
                                    new ConfirmDialog(getAttachActivity()).setListener(new ConfirmDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog confirmDialog) {
                                            // Sends the report only after the user confirms in the
                                            // second dialog.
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
                        }
                        break;
                    case R.id.tv_share:
                        share(postData.get(position).getId());
                        break;
                    case R.id.tv_set_good:
                        // Toggles the post's is_good flag. "0" sends action 1 and any other value
                        // sends 0. The row changes only after the server confirms, in collectPost.
                        int action = "0".equals(postData.get(position).getIs_good()) ? 1 : 0;
                        collectPost(action, postData.get(position).getId(), position);
                        break;
                    default:
                        // Any other child view acts like a tap on the row and opens the post
                        // detail.
                        Intent intent = new Intent(getAttachActivity(), PostDetailFastActivity.class);
                        intent.putExtra("pid", postData.get(position).getId());
                        startActivityForResult(intent, 7856);
                        break;
                }
            }
        });
        // This layout is shown while postData is empty, for example after a reset has cleared the
        // list and before the page arrives.
        postsAdapter.setEmptyView(R.layout.post_empty);

    }

    @Override
    protected void initData() {
        // First load: asks for page 1 and leaves page at 2, so the first load-more asks for page
        // 2.
        getData(page++);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                Intent intent = new Intent(getContext(), EditFastActivity.class);
                // Uses the same request code as the detail screen; onActivityResult looks only at
                // the result code.
                startActivityForResult(intent, 7856);
                break;
            case R.id.tv_more:
                Util.skip(getContext(), TopicListFastActivity.class);
                break;
            case R.id.tv_daily_topic:
                Util.skip(getContext(), TopicActivity.class);
                break;
        }
    }

    // 获取帖子列表
    private void getData(int page) {
        // page is the 1-based page being fetched, and postType picks the post type. This screen
        // passes "0" in the slot where PostTopicFastActivity passes its topic id.
        NetWork.getInstance().getPostList(page, "0", postType, new OkHttpClientManager.ResultCallback<PostListResult>() {
            @Override
            public void onError(okhttp3.Request request, Exception e) {
                // The parameter shadows the field, so this writes the failed page number back. For
                // example, a failed page 3 leaves page at 3, and the retry asks for 3 again.
                PostFragment.this.page = page;
                refreshLayout.setRefreshing(false);
                // Marks the load-more as failed in the adapter so the same page can be requested
                // again.
                postsAdapter.loadMoreFail();
                e.printStackTrace();
            }

            @Override
            public void onResponse(PostListResult response) {
                refreshLayout.setRefreshing(false);
                // An empty response or a missing c stops the spinner and appends nothing.
                if (response == null || response.getC() == null) {
                    return;
                }

                // Pages are appended in the order they arrive, so the list grows by one server
                // page per successful call.
                postData.addAll(response.getC().getLists());
                postsAdapter.notifyDataSetChanged();

                // Paging ends once nowpage reaches totalpage. With totalpage 3, the response for
                // page 3 calls loadMoreEnd, while pages 1 and 2 call loadMoreComplete so scrolling
                // can ask for the next page.
                if (response.getC().getNowpage() >= response.getC().getTotalpage()) {
                    postsAdapter.loadMoreEnd();
                } else {
                    postsAdapter.loadMoreComplete();
                }
            }
        });
    }

    // 获取话题列表
    private void getTopic() {
        // Errors are ignored, which leaves the topic strip empty.
        NetWork.getInstance().getPostTopicList(new OkHttpClientManager.ResultCallback<TopicResult>() {
            @Override
            public void onError(okhttp3.Request request, Exception e) {

            }

            @Override
            public void onResponse(TopicResult response) {
                if (response == null || response.getC() == null) {
                    return;
                }

                // Appends rather than replaces, since getTopic is called once, from initTopic.
                topicData.addAll(response.getC());
                topicAdapter.notifyDataSetChanged();
            }
        });
    }

    // 收藏帖子或取消收藏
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

                // Only on success is the row updated locally rather than reloaded: is_good is
                // flipped and the count string adjusted. For example, "12" becomes "13" when
                // setting the flag and "11" when clearing it.
                if (SUCCESS.equals(response.getA())) {
                    PostListResult.CBean.ListsBean listsBean = postData.get(position);
                    if (isCollect == 0) {
                        listsBean.setIs_good("0");
                        listsBean.setGood(String.valueOf(Integer.valueOf(listsBean.getGood()) - 1));
                    } else {
                        listsBean.setIs_good("1");
                        listsBean.setGood(String.valueOf(Integer.valueOf(listsBean.getGood()) + 1));
                    }
                    // Rebinds only the changed row.
                    postsAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    // 举报帖子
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
                // Shows the server's b message whatever a holds.
                Util.toast(getContext(), response.getB());
            }
        });
    }

    // 删除帖子
    private void deletePost(String pid, final int position) {
        NetWork.getInstance().deletePostDetail(pid, new OkHttpClientManager.ResultCallback<PostDetailResult>() {
            @Override
            public void onError(okhttp3.Request request, Exception e) {

            }

            @Override
            public void onResponse(PostDetailResult response) {
                if (response == null) {
                    return;
                }
                // The message is shown before a is checked, so failures are reported too.
                Util.toast(getContext(), response.getB());
                if (SUCCESS.equals(response.getA())) {
                    // remove drops the item from postData, the adapter's backing list, at the
                    // index captured when the user tapped.
                    postsAdapter.remove(position);
                    postsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 分享
    private void share(String pid) {
        NetWork.getInstance().share(pid, new OkHttpClientManager.ResultCallback<ShareResult>() {
            @Override
            public void onError(okhttp3.Request request, Exception e) {

            }

            @Override
            public void onResponse(ShareResult response) {
                if (response == null || response.getC() == null) {
                    return;
                }

                // The share dialog is built only after the server returns the title, description,
                // link and image for this post.
                new ShareDialog(getAttachActivity()).setTitle(response.getC().getTitle())
                        .setDescribe(response.getC().getDescription())
                        .setUrl(response.getC().getUrl())
                        .setImgUrl(response.getC().getPic()).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. The list is reset to page 1 and
        // fetched again.
        if (resultCode == 7856) {
            page = 1;
            postData.clear();
            getData(page++);
        }
    }
}
