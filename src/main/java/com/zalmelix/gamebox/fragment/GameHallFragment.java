/*
 * Shows a filtered, paged game list beside a list of game types. initView reads the starting
 * edition and game type from the arguments, hooks up the rank tabs and the two filter buttons, and
 * builds both lists; initData then loads the types and the first page. Every filter change (tab,
 * sort popup, type popup or type row) writes one of the shared query fields edition, ranknumber or
 * gametype, resets page to 1 and calls getGame. getGame numbers each request so only the latest
 * reply changes the list. Load-more calls getGame with the page the previous reply already
 * advanced.
 */
package com.zalmelix.gamebox.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.TypeAdapter;
import com.zalmelix.gamebox.domain.AllGameScreenResult;
import com.zalmelix.gamebox.domain.GameTpeAllResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.BaseActivity;
import com.zalmelix.gamebox.util.Util;
import com.zalmelix.gamebox.view.HallGameSelectPopup;

import java.util.List;

import okhttp3.Request;

/**
 * 游戏大厅
 */
public class GameHallFragment extends BaseLazyLoadFragment<BaseActivity> implements View.OnClickListener {

    private ListGameAdapter gameAdapter;
    private RecyclerView gameList;
    private TypeAdapter typeadapter;
    /**
     * 1-based page the next getGame asks for; filters reset it to 1 and each accepted reply raises
     * it by one.
     */
    private int page = 1;
    // Counts the list requests, so a reply to one that a later request replaced is dropped.
    private int requests = 0;
    private String edition = "0";
    /**
     * Sort key sent as a 1-based string: tab position 0 gives "1", and sort popup choice 2 gives
     * "3".
     */
    private String ranknumber = "1";
    private String gametype = "全部游戏";
    private TextView tvSort, tvType;

    @Override
    protected void initView() {
        findViewById(R.id.title).setVisibility(View.GONE);
        if (getArguments() != null) {
            // Missing keys keep the field defaults, so the screen opens with edition "0" and the
            // all-games type.
            edition = getArguments().getString("edition", edition);
            gametype = getArguments().getString("gametype", gametype);
        }
        TabLayout tabLayout = findViewById(R.id.tab);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tabs and the sort popup both write ranknumber, so whichever was used last
                // decides the order.
                ranknumber = String.valueOf(tab.getPosition() + 1);
                page = 1;
                getGame();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tvSort = findViewById(R.id.tv_sort);
        tvType = findViewById(R.id.tv_type);
        tvSort.setOnClickListener(this);
        tvType.setOnClickListener(this);
        initGameList();
        initTypeList();
    }

    @Override
    protected void initData() {
        getTypeData();
        getGame();
    }

    private void initGameList() {
        gameAdapter = new ListGameAdapter(null);
        gameList = findViewById(R.id.game_list);
        gameList.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        gameList.setAdapter(gameAdapter);
        // Load-more runs getGame with the current page, which the last accepted reply has already
        // moved forward.
        gameAdapter.setOnLoadMoreListener(() -> getGame(), gameList);
        // The flag passed to Util.skipGame is whether edition is "3"; it is read at tap time, so
        // it follows the latest type filter.
        gameAdapter.setOnItemClickListener((adapter, view, position) ->
                Util.skipGame(getAttachActivity(), gameAdapter.getItem(position).getId() + "", "3".equals(edition)));
        gameAdapter.setEmptyView(R.layout.layout_empty);
    }

    private void initTypeList() {
        RecyclerView typeList = findViewById(R.id.type_list);
        typeList.setLayoutManager(new LinearLayoutManager(getAttachActivity(), LinearLayoutManager.VERTICAL, false));
        typeadapter = new TypeAdapter(null);
        typeList.setAdapter(typeadapter);
        typeadapter.bindToRecyclerView(typeList);
        typeadapter.setOnItemClickListener((adapter, view, position) -> {
            // The old index is saved before the change so that only the previously selected row
            // and the newly selected row are redrawn, not the whole list.
            int oldTypeSelect = typeadapter.getTypeSelect();
            typeadapter.setTypeSelect(position);
            page = 1;
            // The tapped type's name becomes the gametype filter sent with the next request.
            gametype = typeadapter.getItem(position).getName();
            getGame();
            typeadapter.notifyItemChanged(oldTypeSelect);
            typeadapter.notifyItemChanged(position);
        });
    }

    private void getTypeData() {
        NetWork.getInstance().getGameTypeAll(new OkHttpClientManager.ResultCallback<GameTpeAllResult>() {
            @Override
            public void onResponse(GameTpeAllResult response) {
                if (response == null) return;
                // Each type whose name equals gametype sets select to its index, so the last match
                // wins and no match leaves 0. setTypeSelect comes before setNewData so the first
                // bind already shows the selection.
                if ("1".equals(response.getA()) && response.getC().size() > 0) {
                    int select = 0;
                    for (int i = 0; i < response.getC().size(); i++) {
                        if (gametype.equals(response.getC().get(i).getName())) {
                            select = i;
                        }
                    }
                    typeadapter.setTypeSelect(select);
                    typeadapter.setNewData(response.getC());

                }
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    private void getGame() {
        final int current = ++requests;
        NetWork.getInstance().getAllGameData(edition, page + "", ranknumber + "", gametype, new OkHttpClientManager
                .ResultCallback<AllGameScreenResult>() {
            @Override
            public void onError(Request request, Exception e) {
                if (current != requests) return;
                gameAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(AllGameScreenResult response) {
                if (current != requests) return;
                if (response != null) {
                    // Page 1 replaces all rows, which is how a filter change clears the old
                    // results; later pages append only non-empty lists.
                    if (page == 1) {
                        gameAdapter.setNewData(response.getLists());
                    } else {
                        if (response.getLists() != null && response.getLists().size() > 0) {
                            gameAdapter.addData(response.getLists());
                        }
                    }
                    page++;
                    // Loading stops once now_page reaches total_page; for example, now_page 2 of
                    // total_page 5 lets the next scroll ask for page 3.
                    if (response.getNow_page() >= response.getTotal_page()) {
                        gameAdapter.loadMoreEnd();
                    } else {
                        gameAdapter.loadMoreComplete();
                    }
                } else {
                    gameAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sort:
                // The tag holds the popup's last chosen index and starts at 0 on the first open.
                if (tvSort.getTag() == null) {
                    tvSort.setTag(0);
                }
                tvSort.setSelected(!tvSort.isSelected());
                tvType.setSelected(false);
                // The popup is as wide as the game list and drops below the button. Selected state
                // marks the open button: the other button is cleared, and a dismiss clears this
                // one again.
                new HallGameSelectPopup(getAttachActivity(), HallGameSelectPopup.POPUP_SORT, (int) tvSort.getTag())
                        .setListener((sortType, sortTypeStr) -> {
                            ranknumber = String.valueOf(sortType + 1);
                            tvSort.setTag(sortType);
                            tvSort.setText(sortTypeStr);
                            tvSort.setSelected(false);
                            page = 1;
                            getGame();
                        }).addOnDismissListener(window -> tvSort.setSelected(false))
                        .setWidth(gameList.getWidth()).showAsDropDown(tvSort);
                break;
            case R.id.tv_type:
                if (tvType.getTag() == null) {
                    // Popup index 2 stands for edition "3", and other editions use their own
                    // number, so edition "1" opens with index 1. The listener maps back the same
                    // way, so type 2 gives edition "3".
                    tvType.setTag(edition.equals("3") ? 2 : Integer.parseInt(edition));
                }
                tvType.setSelected(!tvType.isSelected());
                tvSort.setSelected(false);
                new HallGameSelectPopup(getAttachActivity(), 0, (int) tvType.getTag())
                        .setListener((type, typeStr) -> {
                            edition = type == 2 ? "3" : String.valueOf(type);
                            tvType.setTag(type);
                            tvType.setText(typeStr);
                            tvType.setSelected(false);
                            page = 1;
                            getGame();
                        }).addOnDismissListener(window -> tvType.setSelected(false))
                        .setWidth(gameList.getWidth()).showAsDropDown(tvType);
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_allgeme_layout;
    }

    class ListGameAdapter extends BaseQuickAdapter<AllGameScreenResult.ListsBean, BaseViewHolder> {

        ListGameAdapter(List<AllGameScreenResult.ListsBean> data) {
            super(R.layout.week_hot_game_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllGameScreenResult.ListsBean item) {
            // setGone with true shows the view, so the score appears only when ranknumber is "3",
            // and the discount tag only when it is not empty.
            helper.setText(R.id.game_score, item.getScoreavg() + "分")
                    .setGone(R.id.game_score, ranknumber.equals("3"));
            ImageView imageView = helper.getView(R.id.game_item_sdv);
            Glide.with(mContext).load(item.getPic1()).error(R.mipmap.no_png).into(imageView);
            helper.setText(R.id.game_item_discount, item.getGame_tag())
                    .setGone(R.id.game_item_discount, !TextUtils.isEmpty(item.getGame_tag()));
            helper.setText(R.id.tv_game_name, item.getGamename())
                    .setText(R.id.game_type, item.getGametype())
                    .setText(R.id.game_size, item.getGamesize())
                    .setText(R.id.game_number, item.getDownloadnum() + "人在玩");

            LinearLayout ll = helper.getView(R.id.ll_benefit);
            // Rows are recycled, so the previous item's benefit words are removed first; a null or
            // empty list leaves the row blank.
            ll.removeAllViews();
            if (item.getFuli() != null && item.getFuli().size() > 0) {
                for (int i = 0; i < item.getFuli().size(); i++) {
                    Util.addBenefitWord(mContext, i, item.getFuli().get(i), ll);
                }
            }
        }
    }
}
