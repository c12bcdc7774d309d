/*
 * Binds each outer item, a group of games, to a row that holds its own vertical list. Every bind
 * builds a new NewGameAdapter over a copy of the group and wires taps to open the game detail
 * screen. The outer list kept from the constructor is used only to find the last row, whose extra
 * view is then shown.
 */
package com.zalmelix.gamebox.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.MainDataResult;
import com.zalmelix.gamebox.ui.GameDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 周最热二级Adapter
 *
 */
public class WeeklyTwoAdapter extends BaseQuickAdapter<List<MainDataResult.HomegamelistsBean>, BaseViewHolder> {
    /**
     * Held so convert can compare the bound position with its size.
     */
    private List<List<MainDataResult.HomegamelistsBean>> datas;

    public WeeklyTwoAdapter(@Nullable List<List<MainDataResult.HomegamelistsBean>> data) {
        super(R.layout.weekhot_list_item, data);
        datas = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, List<MainDataResult.HomegamelistsBean> item) {
        RecyclerView recyclerView = helper.getView(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        List<MainDataResult.HomegamelistsBean> gameList = new ArrayList<>();
        gameList.addAll(item);
        NewGameAdapter newGameAdapter = new NewGameAdapter(gameList);
        newGameAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, GameDetailActivity.class);
                // The tapped position indexes the group passed to convert, whose order matches the
                // copied list shown in the inner adapter; the id is passed on as a string.
                intent.putExtra("gid", item.get(position).getId() + "");
                // True only when the game's h5 value is exactly "1".
                intent.putExtra("h5", item.get(position).getH5().equals("1"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        recyclerView.setAdapter(newGameAdapter);
        if (datas.size() - 1 == helper.getAdapterPosition()) {
            helper.getView(R.id.view).setVisibility(View.VISIBLE);
        }
    }
}
