/*
 * Shows a paged, pull-to-refresh list of users fetched with NetWork.getFansList for the mode given
 * by the "type" intent extra, and opens PersonFastActivity for a tapped user. initView wires the
 * adapter, load-more, item-click and refresh listeners, reads the type and asks for page 1.
 * getData's callbacks append each page to the shared data list that FansAdapter renders, and tell
 * the adapter whether more pages remain.
 */
package com.zalmelix.gamebox.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.BaseFastActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class FansFastActivity extends BaseFastActivity {
    /**
     * Compared with the "type" extra; TYPE_FANS is also the default when the extra is absent, and
     * any other value is handled like TYPE_CARE.
     */
    public static int TYPE_FANS = 777;
    public static int TYPE_CARE = 666;
    private int type;

    /**
     * Next page to request; each call site passes page++, so the request carries the current value
     * and the field already points at the following page. A failed request sets it back, so a retry
     * asks for the same page.
     */
    private int page = 1;
    private RecyclerView rv;
    private FansAdapter adapter;
    /**
     * Backing list handed to FansAdapter, so clearing or appending here and then notifying the
     * adapter is how the rows change.
     */
    private List<FansResult.CBean.ListsBean> data = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        rv = findViewById(R.id.rv);
        refreshLayout = findViewById(R.id.refresh);

        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FansAdapter(R.layout.fans_item, data);
        rv.setAdapter(adapter);

        // The listener reads the type field when it fires, so it sees the value assigned further
        // down in this method.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(type, page++);
            }
        }, rv);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(mContext, PersonFastActivity.class);
                // Which id the profile page gets depends on the mode: user_id in fans mode,
                // collect_id otherwise.
                i.putExtra("uid", type == TYPE_FANS ? data.get(position).getUser_id() : data.get(position).getCollect_id());
                i.putExtra("username", data.get(position).getUsername());
                startActivity(i);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows and resets paging before re-requesting, so a refresh starts from
                // page 1 instead of appending to the old rows.
                page = 1;
                data.clear();
                adapter.notifyDataSetChanged();
                getData(type, page++);
            }
        });
        // Shows the spinner for the first load; both getData callbacks turn it off.
        refreshLayout.setRefreshing(true);

        type = getIntent().getIntExtra("type", TYPE_FANS);

        if (type == TYPE_FANS) {
            initTitle("粉丝");
        } else {
            initTitle("关注");
        }

        adapter.setEmptyView(R.layout.layout_empty);
        getData(type, page++);
    }

    private void getData(int type, int page) {
        NetWork.getInstance().getFansList(type, page, new OkHttpClientManager.ResultCallback<FansResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // The page here is the parameter, the number just requested, so writing it to the
                // field undoes the caller's page++.
                FansFastActivity.this.page = page;
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(FansResult response) {
                refreshLayout.setRefreshing(false);
                if (response == null || response.getC() == null) {
                    return;
                }
                data.addAll(response.getC().getLists());
                adapter.notifyDataSetChanged();

                // For example nowpage 3 of totalpage 3 ends loading more, while 2 of 3 lets the
                // adapter ask for the next page.
                if (response.getC().getNowpage() >= response.getC().getTotalpage()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fans_activity;
    }

    class FansAdapter extends BaseQuickAdapter<FansResult.CBean.ListsBean, BaseViewHolder> {

        public FansAdapter(int layoutResId, List<FansResult.CBean.ListsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FansResult.CBean.ListsBean item) {
            // Shows getUsername2 while the click handler passes getUsername; the avatar is cropped
            // to a circle and falls back to user_logo while loading or on error.
            helper.setText(R.id.tv_username, item.getUsername2());
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.user_logo)
                    .error(R.mipmap.user_logo)
                    .circleCrop();
            Glide.with(mContext).load(item.getPic()).apply(options).into((ImageView) helper.getView(R.id.iv_user));
        }
    }
}
