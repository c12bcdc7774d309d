/*
 * Shows a two-column grid of video items fetched page by page through NetWork.getVideoLikeList,
 * with pull-to-refresh and load-more. The list field is shared with the adapter, so responses
 * append to it and then call notifyDataSetChanged. Every request passes page++, and a failed or
 * empty response writes the requested page back so that the same page is retried.
 */
package com.zalmelix.gamebox.ui.video;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.fragment.BaseLazyLoadFragment;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.GameDetailActivity;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class VideoFootFragment extends BaseLazyLoadFragment {
    private RecyclerView rv;
    private List<VideoResult.CBean.ListsBean> data = new ArrayList<>();
    private VideoFootAdapter adapter;
    /**
     * Next page to request; callers pass page++ so the value is always one past the page last
     * asked for, until a failed request sets it back to that page.
     */
    private int page = 1;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // The spinner is shown from the start and stays until the first response or error from
        // initData clears it.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1: the list is emptied and the adapter is notified
                // before the request, and page then becomes 2.
                page = 1;
                data.clear();
                adapter.notifyDataSetChanged();
                getVideoLikeList(page++);
            }
        });

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(getContext(),2));
        adapter = new VideoFootAdapter(R.layout.item_video_foot,data);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), GameDetailActivity.class);
                // A tap on the cell body opens the game detail screen by game id.
                intent.putExtra("gid", data.get(position).getGameid());
                getContext().startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the cover is registered as a child view, and tapping it opens the player
                // screen.
                if(view.getId() == R.id.iv){
                    Intent intent = new Intent(getContext(), VideoDetailActivity.class);
                    // Passes the whole item under "url", which is the key
                    // VideoDetailActivity.onCreate reads.
                    intent.putExtra("url", data.get(position));
                    getContext().startActivity(intent);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the current next page and advances the counter, for example asking for
                // 2 and leaving 3.
                getVideoLikeList(page++);
            }
        },rv);
    }

    @Override
    protected void initData() {
        // The first load asks for page 1 and leaves page at 2.
        getVideoLikeList(page++);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only shows a warning when the page becomes visible to a user who is not logged in; the
        // list request is not blocked here.
        if(isVisibleToUser && !MyApplication.isLogined){
            Util.toast(getContext(),"请登录后再查看视频足迹");
        }
    }

    private void getVideoLikeList(int page){
        NetWork.getInstance().getVideoLikeList(page, new OkHttpClientManager.ResultCallback<VideoResult>() {
            @Override
            public void onError(Request request, Exception e) {
                refreshLayout.setRefreshing(false);
                // The parameter shadows the field, so the field is named explicitly and set back
                // to the failed page: a failed page 3 leaves page at 3 instead of 4, and the next
                // load-more retries it.
                VideoFootFragment.this.page = page;
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(VideoResult response) {
                refreshLayout.setRefreshing(false);
                // A null response or body is treated as a failed load-more, as an error is.
                if(response!= null && response.getC() != null){
                    data.addAll(response.getC().getLists());
                    adapter.notifyDataSetChanged();
                    // Reaching the last page ends load-more: now_page 3 of total_page 3 calls
                    // loadMoreEnd, while 2 of 3 allows another request.
                    if(response.getC().getNow_page() >= response.getC().getTotal_page()){
                        adapter.loadMoreEnd();
                    }else{
                        adapter.loadMoreComplete();
                    }
                }else{
                    VideoFootFragment.this.page = page;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_foot;
    }
}
