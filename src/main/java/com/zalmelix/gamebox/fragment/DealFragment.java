/*
 * Shows the trade market as a paged list of deals from the server, filtered by sale state and game
 * name and sorted by time or price. Every filter or sort change resets page to 1 and calls
 * getDealList. That call sends the current mGameName, sortWay[index], currentType and page.
 * Pull-to-refresh and the adapter's load-more hook call the same method. Each answer is checked
 * against the requests counter, so only the newest one touches the adapter. The toolbar and icon
 * clicks open related screens, and the game picker answers through onActivityResult.
 */
package com.zalmelix.gamebox.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.DealAdapter;
import com.zalmelix.gamebox.domain.DealBean;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.DealDetailActivity;
import com.zalmelix.gamebox.ui.DealDynamicActivity;
import com.zalmelix.gamebox.ui.DealGameFilterActivity;
import com.zalmelix.gamebox.ui.DealNoticeActivity;
import com.zalmelix.gamebox.ui.DealRecordActivity;
import com.zalmelix.gamebox.ui.DealSellActivity;
import com.zalmelix.gamebox.ui.DealServiceActivity;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;
import com.zalmelix.gamebox.view.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class DealFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Sort codes sent to the server; sortWay lists them in the order the sort button cycles
     * through: time descending, price descending, price ascending.
     */
    public static final String PRICE_POSITIVE = "2";
    public static final String PRICE_NEGATIVE = "1";
    public static final String TIME_NEGATIVE = "0";

    /**
     * Intent extra key under which the game picker returns the chosen name; it is read in
     * onActivityResult.
     */
    public static final String GAME_NAME = "gameName";
    /**
     * Sale state codes sent as currentType; they also pick the mode DealDetailActivity opens with.
     */
    public static final String TYPE_SELLING = "0";
    public static final String TYPE_SELLOUT = "1";

    private TextView textMore;
    private TextView filtrateStatus;
    private TextView filtrateGame;
    private TextView filtrateGameName;
    private TextView rankPrice;

    private ImageView imageNotice;
    private ImageView imageSell;
    private ImageView imageRecord;
    private ImageView imageService;

    private SwipeRefreshLayout swipeRefreshLayout;
    private DealAdapter dealAdapter;

    /**
     * Game name filter; empty means all games, the value restored whenever the state popup closes.
     */
    private String mGameName = "";
    private String sortWay[] = new String[]{TIME_NEGATIVE, PRICE_NEGATIVE, PRICE_POSITIVE};
    /**
     * Position in sortWay, kept between 0 and 2 by the wrap in
     * ascendingOrderWayChangedListenerImpl.
     */
    private int index = 0;
    private String currentType = TYPE_SELLING;
    /**
     * Next page to request. Refresh sets it to 1 and each accepted answer raises it by one, so
     * load-more asks for the following page.
     */
    private int page= 1;
    /**
     * Counts the list requests sent. Only the answer to the latest one is used, so a late answer
     * to an earlier filter, sort or page cannot replace or extend the list.
     */
    private int requests = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.activity_deal,null);
        // Views and the adapter must exist before the first request, because its callbacks use
        // dealAdapter and swipeRefreshLayout.
        initViews();
        getDealList();
        return fragment_view;
    }


    private void initViews() {
        textMore = fragment_view.findViewById(R.id.toolbar_more);
        textMore.setOnClickListener(this);
        filtrateStatus = fragment_view.findViewById(R.id.filtrate_status);
        filtrateStatus.setOnClickListener(this);
        filtrateGame = fragment_view.findViewById(R.id.filtrate_game);
        filtrateGame.setOnClickListener(this);
        filtrateGameName = fragment_view.findViewById(R.id.filtrate_game_name);
        filtrateGameName.setOnClickListener(this);
        // The state filter starts highlighted and the game filter dimmed, matching the empty
        // mGameName.
        filtrateStatus.setTextColor(getResources().getColor(R.color.common_text_gray_h));
        filtrateGame.setTextColor(getResources().getColor(R.color.common_text_gray_l));
        filtrateGameName.setTextColor(getResources().getColor(R.color.common_text_gray_l));
        rankPrice = fragment_view.findViewById(R.id.rank_price);
        rankPrice.setOnClickListener(this);

        imageNotice = fragment_view.findViewById(R.id.image_notice);
        imageSell = fragment_view.findViewById(R.id.image_sell);
        imageRecord= fragment_view.findViewById(R.id.image_deal_record);
        imageService= fragment_view.findViewById(R.id.image_contact_service);
        imageNotice.setOnClickListener(this);
        imageSell.setOnClickListener(this);
        imageRecord.setOnClickListener(this);
        imageService.setOnClickListener(this);


        swipeRefreshLayout = fragment_view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::getDealList_refresh);
        // The adapter starts with no data; the first answer fills it through setNewData.
        dealAdapter= new DealAdapter(R.layout.item_deal,null);
        dealAdapter.setOnItemClickListener((adapter, view, position) -> {
            DealBean.CBean.ListsBean item = dealAdapter.getItem(position);
            if(item != null){
                // Detail opens in mode 10 for a listing on sale and 20 for a sold one, chosen by
                // the filter in force rather than by the item.
                if(currentType.equals(TYPE_SELLING)){
                    DealDetailActivity.startSelf(context,item.getId(),10);
                }else if(currentType.equals(TYPE_SELLOUT)){
                    DealDetailActivity.startSelf(context,item.getId(),20);
                }
            }
        });
        RecyclerView recyclerView= fragment_view.findViewById(R.id.deal_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(dealAdapter);
        // Load-more does not reset page, so it fetches the page after the last one accepted.
        dealAdapter.setOnLoadMoreListener(() -> getDealList(),recyclerView);
        dealAdapter.setEmptyView(R.layout.layout_empty);
    }

    /**
     * Restarts paging; the page 1 answer then replaces the whole list instead of appending to it.
     */
    private void getDealList_refresh(){
        page = 1;
        getDealList();
    }

    private void getDealList() {
        // Each call takes a new number, and any later call makes this one's answer stale, so both
        // callbacks return early when sent no longer matches requests.
        final int sent = ++requests;
        NetWork.getInstance().requestDealList(mGameName, MyApplication.id,sortWay[index],currentType,String.valueOf(page), new OkHttpClientManager.ResultCallback<DealBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (sent != requests) {
                    return;
                }
                // The failure goes to the adapter's load-more footer and the refresh spinner is
                // stopped, so the user can retry either way.
                dealAdapter.loadMoreFail();
                swipeRefreshLayout.setRefreshing(false);
                LogUtils.e(e.getMessage());
            }
            @Override
            public void onResponse(DealBean response) {
                if (sent != requests) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // A missing body counts as a load-more failure; page stays unchanged, so the same
                // page is asked for again.
                if (response == null || response.getC() == null) {
                    dealAdapter.loadMoreFail();
                    return;
                }

                // Collects answer items whose id is not yet in the adapter, so overlapping pages
                // do not show a deal twice. Example: the adapter holds ids 4 and 5 and the answer
                // has 5 and 6, so realAddList ends with only 6.
                List<DealBean.CBean.ListsBean> realAddList= new ArrayList<>();
                for (int i =0 ; i < response.getC().getLists().size() ; i++){
                    boolean exist= false;
                    for (int j =0 ; j < dealAdapter.getData().size(); j++){
                        if(response.getC().getLists().get(i).getId().equals(dealAdapter.getData().get(j).getId())){
                            exist = true;
                            break;
                        }
                    }
                    if(!exist){
                        realAddList.add(response.getC().getLists().get(i));
                    }
                }
                // The first page replaces the adapter data with the whole answer list; only later
                // pages use the filtered list.
                if(page == 1){
                    dealAdapter.setNewData(response.getC().getLists());
                }else{
                    if(realAddList.size() != 0){
                        dealAdapter.addData(realAddList);
                    }
                }

                // Raised only after a usable answer, so a failed page is requested again on the
                // next load-more.
                page++;
                // With now_page 3 and total_page 3, the footer shows the end and load-more stops.
                // With now_page 2, it stays ready for page 3.
                if(response.getC().getNow_page() >= response.getC().getTotal_page()){
                    dealAdapter.loadMoreEnd();
                }else{
                    dealAdapter.loadMoreComplete();
                }

            }

        });
    }

    /*--------------------------------------------筛选控制-----------------------------------------------------*/

    private  void changeType(){
        // Drops down a two-choice popup under the state filter, with the current choice colored as
        // primary.
        new BasePopupWindow.Builder<BasePopupWindow.Builder>(context)
                .setContentView(R.layout.pop_deal_status)
                .setTextColor(currentType.equals(TYPE_SELLING)?R.id.tv1:R.id.tv2, context.getResources().getColor(R.color.colorPrimary))
                .setOnClickListener(R.id.tv1, (popupWindow, view) -> {
                    currentType = TYPE_SELLING;
                    filtrateStatus.setText("最新出售");
                    popupWindow.dismiss();
                })
                .setOnClickListener(R.id.tv2, (popupWindow, view) -> {
                    currentType = TYPE_SELLOUT;
                    filtrateStatus.setText("最新成交");
                    popupWindow.dismiss();
                })
                .addOnDismissListener(popupWindow -> {
                    // The dismiss listener, not the choice clicks, does the reload, so it runs on
                    // any dismissal. It clears the game filter to all, restores the state-filter
                    // colors and reloads from page 1.
                    filtrateGame.setText("游戏筛选 : ");
                    filtrateGameName.setText("全部");
                    mGameName = "";
                    filtrateStatus.setTextColor(getResources().getColor(R.color.common_text_gray_h));
                    filtrateGame.setTextColor(getResources().getColor(R.color.common_text_gray_l));
                    filtrateGameName.setTextColor(getResources().getColor(R.color.common_text_gray_l));
                    getDealList_refresh();

                })
                .showAsDropDown(filtrateStatus);
    }

    private void filtrateGameInputListenerImpl() {
        Intent intent = new Intent(context,DealGameFilterActivity.class);
        // Request code 1 is not checked on return; onActivityResult acts on result code 2 alone.
        startActivityForResult(intent,1);
    }


    private void ascendingOrderWayChangedListenerImpl() {
        // Cycles index from 0 to 1 to 2 and back to 0; for example, from 2 the sum 3 % 3 gives 0,
        // time descending.
        index++;
        index %= 3;

        Drawable drawable = null;

        if (index == 0) {

            rankPrice.setText("时间");
            drawable = getResources().getDrawable(R.mipmap.rank_down);
        } else if (index == 1) {

            rankPrice.setText("价格");
            drawable = getResources().getDrawable(R.mipmap.rank_down);
        } else if (index == 2) {

            rankPrice.setText("价格");
            drawable = getResources().getDrawable(R.mipmap.rank_up);
        }

        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // natural size first, or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rankPrice.setCompoundDrawables(null, null, drawable, null);
        }

        // A sort change restarts from page 1 with the new sortWay entry.
        getDealList_refresh();

    }

    @Override
    public void onClick(View v) {
        // Both the game filter label and the selected name open the same picker. The sell and
        // record pages go through skipWithLogin, the others through skip.
        switch (v.getId()){
            case R.id.filtrate_status:
                changeType();
                break;
            case R.id.filtrate_game_name:
            case R.id.filtrate_game:
                filtrateGameInputListenerImpl();
                break;
            case R.id.rank_price:
                ascendingOrderWayChangedListenerImpl();
                break;
            case R.id.toolbar_more:
                Util.skip(context,DealNoticeActivity.class);
                break;
            case R.id.image_notice:
                Util.skip(context,DealDynamicActivity.class);
                break;
            case R.id.image_sell:
                Util.skipWithLogin(context,DealSellActivity.class);
                break;
            case R.id.image_deal_record:
                Util.skipWithLogin(context,DealRecordActivity.class);
                break;
            case R.id.image_contact_service:
                Util.skip(context,DealServiceActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 means a game was chosen, and data must then carry GAME_NAME. The game
        // filter becomes highlighted and the list reloads from page 1 with that name.
        if(resultCode == 2){
            mGameName = data.getStringExtra(GAME_NAME);
            filtrateGameName.setText(mGameName);
            filtrateStatus.setTextColor(getResources().getColor(R.color.common_text_gray_l));
            filtrateGame.setTextColor(getResources().getColor(R.color.common_text_gray_h));
            filtrateGameName.setTextColor(getResources().getColor(R.color.colorPrimary));

            getDealList_refresh();
        }
    }
}
