/*
 * Shows one paged list of messages; the index from the arguments picks the source. Index 4 uses
 * EventGameAdapter and every other index uses EventAdapter. Both read the shared datas list and
 * open MessageDetailsActivity with the tapped id. Swipe-to-refresh asks for page 1, which clears
 * datas first. Coming to rest on the last row asks for the next page until the server reports the
 * last one.
 */
package com.zalmelix.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.EventAdapter;
import com.zalmelix.gamebox.adapter.EventGameAdapter;
import com.zalmelix.gamebox.domain.EventBean;
import com.zalmelix.gamebox.domain.MessageNewsResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.MessageDetailsActivity;
import com.zalmelix.gamebox.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MessageChildFragment extends BaseFragment implements EventAdapter.OnItemClickListener,
        EventGameAdapter.OnItemClickListener {
    // 当前显示的是哪一个内容
    private int index;

    /**
     * Set once a response's now_page equals its total_page. While it is set, scroll loads stop,
     * and only a refresh clears it.
     */
    private boolean isDataOver = false;

    /**
     * Position of the last visible row, updated on every scroll and compared with the item count
     * when scrolling stops.
     */
    private int lastVisibleItem = 0;

    /**
     * Page most recently asked for by scrolling. A refresh resets it to 1, and a failed request
     * sets it back one.
     */
    private int pagecode = 1;

    private List<EventBean.ListsBean> mBeans;

    private LinearLayoutManager mLayoutManager;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private EventAdapter eventAdapter;
    private EventGameAdapter eventGameAdapter;

    /**
     * Backing list for whichever adapter is in use. Page 1 empties it and every answer appends to
     * it.
     */
    private List<MessageNewsResult.ListsBean> datas = new ArrayList<>();

    public static MessageChildFragment getInstance(int index) {
        MessageChildFragment messageChildFragment = new MessageChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        messageChildFragment.setArguments(bundle);
        return messageChildFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_message_child, container, false);
        initView();
        return fragment_view;
    }

    private void initView() {
        mBeans = new ArrayList<>();
        // Only one of the two adapters is made; the scroll listener and getAllMessageData choose
        // the same one through the same index check.
        if (index == 4) {
            eventGameAdapter = new EventGameAdapter(datas, new EventGameAdapter.OnItemClickListener() {
                @Override
                public void onClick(String id, String url) {
                    MessageDetailsActivity.startSelf(getContext(), id);
                }
            });
        } else {
            eventAdapter = new EventAdapter(datas, this);
        }

        recyclerView = fragment_view.findViewById(R.id.message_rv);
        refreshLayout = fragment_view.findViewById(R.id.message_srl);
        // 加载指示器下拉刷新
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // A refresh allows paging again, asks for page 1, and restarts the counter.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.e("swipeRefreshLayout刷新");
                isDataOver = false;
                getAllMessageData(1);
                pagecode = 1;
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (index == 4) {
                    // Loads when scrolling stops with the last row in view. With 20 rows, a last
                    // visible position of 19 gives 19 + 1 == 20 and asks for the next page.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == eventGameAdapter.getItemCount()) {

                        if (!isDataOver) {
                            // pagecode goes up before the request; onError takes it back if
                            // the request fails.
                            pagecode++;
                            // Any swipe spinner is stopped, since this load is not tied to it.
                            refreshLayout.setRefreshing(false);
                            LogUtils.e("onScrollStateChanged刷新");
                            //访问数据
                            getAllMessageData(pagecode);

                        }
                    }
                } else {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == eventAdapter.getItemCount()) {

                        if (!isDataOver) {
                            pagecode++;
                            refreshLayout.setRefreshing(false);
                            LogUtils.e("onScrollStateChanged刷新");
                            //访问数据
                            getAllMessageData(pagecode);

                        }
                    }

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mLayoutManager is assigned further down, but before any scroll can happen, so it
                // is set by the time this runs.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });


        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (index == 4) {
            recyclerView.setAdapter(eventGameAdapter);
        } else {
            recyclerView.setAdapter(eventAdapter);
        }
        // The first page is asked for as soon as the list is set up.
        getAllMessageData(1);


    }


    /**
     * For page 1, clears the shown rows before asking the server, then appends whatever the answer
     * holds.
     */
    private void getAllMessageData(final int page) {
        if (page == 1) {
            if (datas != null) {
                datas.clear();
                // The list is told at once, so it never lays out or scrolls over rows that are gone.
                if (index == 4) {
                    eventGameAdapter.notifyDataSetChanged();
                } else {
                    eventAdapter.notifyDataSetChanged();
                }
            }
        }
        NetWork.getInstance().getGameMessageUrl(index, page,
                new OkHttpClientManager.ResultCallback<MessageNewsResult>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // The failed page is asked for again by the next scroll to the end.
                        pagecode = page - 1;
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(MessageNewsResult response) {
                        if (response == null) {
                            return;
                        }
                        // Uses strict equality. Page 3 of 3 ends paging; a page past the total
                        // leaves it open.
                        if (response.getNow_page() == response.getTotal_page()) {
                            isDataOver = true;
                        }
                        LogUtils.e(response.getNow_page() + "传的值=" + response.getTotal_page());
                        if (response != null) {
                            if (response.getLists() != null) {
                                datas.addAll(response.getLists());
                                if (index == 4) {
                                    eventGameAdapter.notifyDataSetChanged();
                                } else {
                                    eventAdapter.notifyDataSetChanged();
                                }
                                // On an answer the refresh spinner stops only when lists is
                                // present; a null list leaves it running.
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }

    /**
     * Click path for the EventAdapter lists; it opens the detail screen by id only.
     */
    @Override
    public void onClick(String id, String url) {
        MessageDetailsActivity.startSelf(getContext(), id);
    }
}
