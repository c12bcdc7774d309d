/*
 * Renders each group of editor-picked games as a row holding its own vertical list, built by
 * RecommendGameAdapter over a copy of the group. Tapping a game inside a row opens
 * GameDetailActivity with that game's id and an H5 flag. The row at the last position also sets
 * the view with id "view" to visible.
 */
package com.zalmelix.gamebox.adapter;

import android.content.Intent;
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

public class MainRecommendAdapter extends BaseQuickAdapter<List<MainDataResult.EditorBean>, BaseViewHolder> {

    /**
     * The list given to the constructor; convert compares its size with the row position to find
     * the last row.
     */
    List<List<MainDataResult.EditorBean>> datas;

    public MainRecommendAdapter(List<List<MainDataResult.EditorBean>> data) {
        super(R.layout.weekhot_list_item, data);
        this.datas = data;
    }

    @Override
    protected void convert(BaseViewHolder helper,final List<MainDataResult.EditorBean> item) {
        // A new layout manager and a new adapter are created on every bind, so a recycled row
        // never keeps the games of the group it showed before.
        RecyclerView listview= helper.getView(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        listview.setLayoutManager(linearLayoutManager);
        List<MainDataResult.EditorBean>  games = new ArrayList<>();
        games.addAll(item);
        RecommendGameAdapter recommendGameAdapter = new RecommendGameAdapter(games);
        recommendGameAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, GameDetailActivity.class);
                // position indexes the nested list, which holds the same games as item in the same
                // order, so item.get(position) is the tapped game. The id is sent as a string, and
                // h5 is true only when the field equals "1".
                intent.putExtra("gid", "" + item.get(position).getId());
                intent.putExtra("h5",item.get(position).getH5().equals("1") );
                // FLAG_ACTIVITY_NEW_TASK lets the activity start even when mContext is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        listview.setAdapter(recommendGameAdapter);
        // For example, with 4 groups only the row at adapter position 3 makes the view visible.
        if (datas.size() - 1 == helper.getAdapterPosition()) {
            helper.getView(R.id.view).setVisibility(View.VISIBLE);
        }
    }
}
