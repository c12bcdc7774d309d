/*
 * Shows the trade records for the user id in MyApplication.id and the mode given as the "model"
 * argument, as a paged list with pull-to-refresh and load-more. getDealRecord fetches page_next
 * and appends records not already in allRecordData, the list the adapter was built on. It then
 * advances page_next and stores page_total. Changes to the load-more footer go through delayed
 * handler messages. Tapping a record opens its detail with a mapped status code, and item buttons
 * open a usage dialog, take a listing off the shelf or open the edit screen.
 */
package com.zalmelix.gamebox.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.DealRecordAdapter;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.DealRecordBean;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.DealDetailActivity;
import com.zalmelix.gamebox.ui.DealSellActivity;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 显示交易记录
 *
 */
public class DealRecordFragment extends BaseFragment {

    private LinearLayout dealLayout;
    private ConstraintLayout emptyLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private DealRecordAdapter adapter;
    /**
     * Backing list shared with the adapter; it is changed in place and the adapter notified, never
     * replaced.
     */
    private List<DealRecordBean.CBean.ListsBean> allRecordData;
    private int mModel;
    /**
     * page_next is the page to ask for next and page_total the count from the last accepted
     * answer. Both start at 1, so the first load-more check passes.
     */
    private int page_next = 1;
    private int page_total = 1;

    /**
     * Message codes: 101 ends load-more, 102 marks the page loaded and 103 marks it failed. The
     * request callbacks post these with a delay instead of calling the adapter directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    adapter.loadMoreEnd();
                    break;
                case 102:
                    adapter.loadMoreComplete();
                    break;
                case 103:
                    adapter.loadMoreFail();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_deal_record, container, false);

        // The fragment needs a "model" int argument, which is sent as the record mode on every
        // request.
        mModel = getArguments().getInt("model");
        allRecordData = new ArrayList<>();
        page_next = 1;
        page_total = 1;

        initViews(view);
        getDealRecord();

        return view;
    }

    private void initViews(View view) {
        dealLayout = view.findViewById(R.id.deal_root);
        emptyLayout = view.findViewById(R.id.empty_root);
        swipeRefreshLayout = view.findViewById(R.id.deal_record_root);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the shown list first, so items come back only as page 1 arrives
                // again.
                allRecordData.clear();
                adapter.notifyDataSetChanged();
                page_next = 1;
                page_total = 1;
                getDealRecord();
            }
        });
        adapter = new DealRecordAdapter(R.layout.item_deal_record, allRecordData);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Maps the record's status string to the code DealDetailActivity takes; for
                // example, status "1" opens with 3 and "-2" with 0. The result is unboxed to int,
                // so the status must be one of these six keys.
                Map<String, Integer> status_map = new HashMap<String, Integer>();
                status_map.put("-2", 0);
                status_map.put("-1", 1);
                status_map.put("0", 2);
                status_map.put("1", 3);
                status_map.put("2", 4);
                status_map.put("3", 5);
                int status = status_map.get(allRecordData.get(position).getStatus());

                DealDetailActivity.startSelf(context, allRecordData.get(position).getId(), status);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.text_howtouse:
                        //如何使用
                        DialogDealHowtouse.showDialog(getActivity().getSupportFragmentManager());
                        break;
                    case R.id.text_offshelf:
                        //点击了下架
                        offShelfListenerImpl(allRecordData.get(position).getId());
                        break;
                    case R.id.text_modify:
                        //修改
                        DealSellActivity.startSelfModify(context, allRecordData.get(position).getId());
                        break;
                }
            }
        });
        recyclerView = view.findViewById(R.id.recycler_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Adds 5 px below each row and paints those gaps in the divider color.
        recyclerView.addItemDecoration(new SpacesItemDecoration(5));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fetches while pages remain. With page_total 2, after pages 1 and 2 page_next is
                // 3, so the footer is ended a second later instead.
                if (page_next <= page_total) {
                    getDealRecord();
                } else {
                    handler.sendEmptyMessageDelayed(101, 1000);
                }
            }
        }, recyclerView);
    }

    private void getDealRecord() {
        NetWork.getInstance().requestDealRecord(MyApplication.id, String.valueOf(mModel), String.valueOf(page_next), new OkHttpClientManager.ResultCallback<DealRecordBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // Failure is posted 100 ms later through handler, like completion below.
                handler.sendEmptyMessageDelayed(103, 100);
                swipeRefreshLayout.setRefreshing(false);
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(DealRecordBean response) {
                // Load-more is marked complete before the answer is checked, so a rejected answer
                // still frees the footer.
                handler.sendEmptyMessageDelayed(102, 100);
                swipeRefreshLayout.setRefreshing(false);
                // A positive a code means success; total_page 0 leaves the views as they are.
                if (Integer.parseInt(response.getA()) > 0) {
                    if (response.getC().getTotal_page() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        dealLayout.setVisibility(View.VISIBLE);
                        int now_page = response.getC().getNow_page();
                        // Only an answer for the page asked for is merged. An answer for any other
                        // page changes nothing, so a repeated or late answer cannot skip pages.
                        if (page_next == now_page) {
                            // Adds records whose id is not yet listed; for example, when holding
                            // ids 7 and 8, an answer of 8 and 9 adds only 9.
                            for (int i = 0; i < response.getC().getLists().size(); i++) {
                                boolean is_exist = false;
                                for (int j = 0; j < allRecordData.size(); j++) {
                                    if (response.getC().getLists().get(i).getId().equals(allRecordData.get(j).getId())) {
                                        is_exist = true;
                                        break;
                                    }
                                }
                                if (!is_exist) {
                                    allRecordData.add(response.getC().getLists().get(i));
                                }
                            }
                            adapter.notifyDataSetChanged();
                            page_next++;
                            // page_total is refreshed from each accepted answer for the load-more
                            // check.
                            page_total = response.getC().getTotal_page();
                        }
                    }
                } else {
                    LogUtils.e("获取交易记录返回数据失败");
                }
            }
        });

    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;
        private Paint dividerPaint;

        public SpacesItemDecoration(int dividerHeight) {
            this.dividerHeight = dividerHeight;
            dividerPaint = new Paint();
            dividerPaint.setColor(getResources().getColor(R.color.common_line_gray_l));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every row gets dividerHeight pixels below it, including the last.
            outRect.bottom = dividerHeight;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // Stops at childCount - 1, so no bar is painted under the last attached row. Each bar
            // fills the gap from the child's bottom edge across the padded width.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);

                int top = child.getBottom();
                int bottom = top + dividerHeight;
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    private void offShelfListenerImpl(final String deal_id) {

        NetWork.getInstance().requestDealsealOff(deal_id, MyApplication.id, new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "提交下架失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ABCResult response) {
                // A code of 0 or more counts as success. Every local record with that id is then
                // marked off the shelf with status "-2", the status that maps to 0 on tap, and its
                // row is redrawn. Otherwise the server message b is shown.
                if (Integer.parseInt(response.getA()) >= 0) {
                    for(int i = 0; i < allRecordData.size(); i++){
                        if(allRecordData.get(i).getId().equals(deal_id)){
                            allRecordData.get(i).setStatus_str("已下架");
                            allRecordData.get(i).setStatus("-2");
                            adapter.notifyItemChanged(i);
                        }
                    }
                    Toast.makeText(context, "下架成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, response.getB(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
