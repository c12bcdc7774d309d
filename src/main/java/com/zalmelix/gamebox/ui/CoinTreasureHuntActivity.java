/*
 * Shows the coin treasure hall as two swipeable tabs: a paged list of open rounds, and the user's
 * records from CoinMyRecordFragment built with "0". The list fragment fetches rounds page by page.
 * The first page replaces the rows and later pages are appended. A tap sends the round's id to
 * CoinTreasureDetailActivity.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.CoinTreasureListResult;
import com.zalmelix.gamebox.fragment.BaseFragment;
import com.zalmelix.gamebox.fragment.BaseFragmentAdapter;
import com.zalmelix.gamebox.fragment.CoinMyRecordFragment;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;

import java.util.Arrays;

import okhttp3.Request;

/**
 * 夺宝大厅: the open treasure rounds, and the user's own records.
 */
public class CoinTreasureHuntActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        initTitle("夺宝大厅");
        // Fragments are added in the same order as the titles set below, because tab i takes title
        // i.
        BaseFragmentAdapter<Fragment> adapter = new BaseFragmentAdapter<>(this);
        adapter.addFragment(new HallFragment());
        adapter.addFragment(CoinMyRecordFragment.newInstance("0"));
        adapter.setTitle(Arrays.asList("夺宝大厅", "夺宝记录"));
        ViewPager vp = findViewById(R.id.vp);
        // The adapter is set before the tabs are linked, because TabLayout reads the page titles
        // from the pager's adapter.
        vp.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tab)).setupWithViewPager(vp);
    }

    /** Paged list of rounds; a tap opens the round. */
    public static class HallFragment extends BaseFragment {
        private SwipeRefreshLayout refresh;
        private BaseQuickAdapter<CoinTreasureListResult.CBean.ListsBean, BaseViewHolder> adapter;
        /**
         * Next page to request. It starts at 1, pull-to-refresh resets it to 1, and it moves on
         * only after a usable response.
         */
        private int page = 1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            fragment_view = inflater.inflate(R.layout.fragment_rv, container, false);
            refresh = fragment_view.findViewById(R.id.refresh);
            // Refresh restarts from page 1 so that the response replaces the list instead of being
            // appended to it.
            refresh.setOnRefreshListener(() -> {
                page = 1;
                getData();
            });
            RecyclerView rv = fragment_view.findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(context));
            // The adapter starts with null data, and rows come only from getData's responses.
            adapter = new BaseQuickAdapter<CoinTreasureListResult.CBean.ListsBean, BaseViewHolder>(R.layout.item_coin_treasure, null) {
                @Override
                protected void convert(BaseViewHolder helper, CoinTreasureListResult.CBean.ListsBean item) {
                    Glide.with(mContext).load(item.getIndex_big_pic()).into((ImageView) helper.getView(R.id.image));
                    // Progress reads as joined/total, so num 37 and total 100 give "已参与 37/100".
                    helper.setText(R.id.name, item.getTitle())
                            .setText(R.id.sequence, "期号:" + item.getQishu())
                            .setText(R.id.tv_progress, "已参与 " + item.getNum() + "/" + item.getTotal());
                }
            };
            rv.setAdapter(adapter);
            adapter.setOnItemClickListener((a, view, position) -> {
                Intent intent = new Intent(context, CoinTreasureDetailActivity.class);
                intent.putExtra("id", adapter.getItem(position).getId());
                // A drawn round's prize is asked for by "id2" too.
                intent.putExtra("id2", adapter.getItem(position).getId());
                startActivity(intent);
            });
            // Scrolling to the end calls getData with the current page, which onResponse has
            // already moved to the next one.
            adapter.setOnLoadMoreListener(this::getData, rv);
            adapter.setEmptyView(R.layout.layout_empty);
            // First load, made with page 1.
            getData();
            return fragment_view;
        }

        /**
         * Requests the current page. With total_page 3, three good calls fill pages 1 to 3 and
         * leave page at 4, and the third response calls loadMoreEnd so that no further loads fire.
         */
        private void getData() {
            NetWork.getInstance().getCoinTreasureList(page, new OkHttpClientManager.ResultCallback<CoinTreasureListResult>() {
                @Override
                public void onError(Request request, Exception e) {
                    refresh.setRefreshing(false);
                    // Page is left unchanged, so the next load-more asks for the same page again.
                    adapter.loadMoreFail();
                }

                @Override
                public void onResponse(CoinTreasureListResult response) {
                    refresh.setRefreshing(false);
                    // A null body or a null c counts as a failed load and keeps the page number.
                    if (response == null || response.getC() == null) {
                        adapter.loadMoreFail();
                        return;
                    }
                    // Page 1 replaces the rows, which a refresh needs, and later pages are
                    // appended.
                    if (page == 1) {
                        adapter.setNewData(response.getC().getLists());
                    } else {
                        adapter.addData(response.getC().getLists());
                    }
                    page++;
                    // Load-more ends once now_page reaches total_page. Otherwise the footer resets
                    // and waits for the next page.
                    if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
            });
        }
    }
}
