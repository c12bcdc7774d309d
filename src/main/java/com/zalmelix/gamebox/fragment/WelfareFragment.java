/*
 * Shows a game's welfare page: a horizontal row of coupons, a list of activities, free and paid
 * gift packs under two tabs, and the rebate and box texts. onCreate reads gid and ish5 from the
 * arguments, and onCreateView builds every list before getdata asks the server for the page. The
 * reply fills lists that the adapters hold by reference, so changing a list and notifying its
 * adapter updates the screen. Tapping a coupon, when logged in, runs ReceiveCoupon, which claims
 * it in the background and drops it from the row on success. Tapping a gift opens a details
 * dialog, and tapping an activity opens its openurl in MessageDetailsActivity.
 */
package com.zalmelix.gamebox.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.DetailGiftAdapter;
import com.zalmelix.gamebox.adapter.DetailsActivityAdapter;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.WelfareResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.MessageDetailsActivity;
import com.zalmelix.gamebox.ui.RebateActivity;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class WelfareFragment extends BaseFragment{
    private String gid;
    private boolean ish5;
    private View view;
    private RecyclerView djq_list;
    private TextView fanli;
    private TextView jianjie_tv_fuli;
    private Button apply_fanli_btn;
    private TabLayout giftTab;
    private DjqAdapter djqAdapter;
    private DetailsActivityAdapter activityAdapter;
    private DetailGiftAdapter giftAdapter;
    private RecyclerView listActivity;
    private RecyclerView listGift;
    private List<WelfareResult.CBean.CardBean> giftDatas = new ArrayList();
    private List<WelfareResult.CBean.CardBean> giftPayDatas = new ArrayList();
    private List<WelfareResult.CBean.ListsBean> dataActivity = new ArrayList<>();

    /**
     * gid and ish5 are kept in the arguments, so a fragment the system recreates reads them back
     * in onCreate.
     */
    public static WelfareFragment newInstance(String gid, boolean ish5) {
        WelfareFragment newFragment = new WelfareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        bundle.putBoolean("ish5", ish5);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must come from newInstance: a fragment built any other way has none, so
        // getArguments returns null and this line throws.
        gid = getArguments().getString("gid");
        ish5 = getArguments().getBoolean("ish5");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView and initDjq must run before getdata, because the reply handler writes to the
        // text views and adapters they create.
        view = inflater.inflate(R.layout.fragment_welfare, container, false);
        initView();
        initDjq();
        getdata();
        return view;
    }

    /**
     * Builds the coupon row, which scrolls sideways and stays empty until getdata hands its
     * coupons to the adapter with setNewData.
     */
    private void initDjq(){
        djq_list = view.findViewById(R.id.djq_list);
        //设置布局管理器
        djq_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        djqAdapter = new DjqAdapter(null);
        djq_list.setAdapter(djqAdapter);
        djqAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the login flag is checked here; when it is false the claim is never sent
                // and only the toast is shown.
                if (MyApplication.isLogined) {
                    // The coupon itself is passed, as its position may change before the claim's
                    // reply arrives.
                    ReceiveCoupon(djqAdapter.getItem(position).getId()+"",djqAdapter.getItem(position));
                } else {
                    Toast.makeText(context, "需要登录后才可领取抵扣券。", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Binds the rebate button and the two text views that the reply fills, then builds the gift
     * and activity lists.
     */
    private void initView(){
        apply_fanli_btn=view.findViewById(R.id.apply_fanli_btn);
        // Util.skipWithLogin is given the context and RebateActivity as its target.
        apply_fanli_btn.setOnClickListener(v -> Util.skipWithLogin(context, RebateActivity.class));
        jianjie_tv_fuli=view.findViewById(R.id.jianjie_tv_fuli);
        fanli=view.findViewById(R.id.fanli);
        initGift();
        initActivity();
    }

    /**
     * The activity adapter is built on dataActivity itself, so getdata only needs to refill that
     * list and call notifyDataSetChanged.
     */
    private void initActivity() {
        listActivity = view.findViewById(R.id.jianjie_activity);
        activityAdapter = new DetailsActivityAdapter(R.layout.item_game_activity, dataActivity);
        // With no item animator, a full refresh of the list redraws its rows without running
        // change animations.
        listActivity.setHasFixedSize(true);
        listActivity.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listActivity.setLayoutManager(layoutManager);
        listActivity.setAdapter(activityAdapter);
        // Nested scrolling is turned off, so the list does not scroll on its own.
        listActivity.setNestedScrollingEnabled(false);
        activityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                 Intent intent= new Intent(context, MessageDetailsActivity.class);
                 // The position indexes dataActivity directly, because that list is the adapter's
                 // own data.
                 intent.putExtra("url",dataActivity.get(position).getOpenurl());
                 startActivity(intent);
            }
        });

    }

    /**
     * Builds the gift list and its tabs; the tabs pick which shared list the single adapter shows.
     */
    private void initGift() {
        giftTab = view.findViewById(R.id.gift_tab);
        giftTab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    // setNewData makes the adapter show the given list, so tab 0 shows the free
                    // gifts and any other tab shows the paid ones.
                    giftAdapter.setNewData(giftDatas);
                } else {
                    giftAdapter.setNewData(giftPayDatas);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        listGift = view.findViewById(R.id.jianjie_gift);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listGift.setLayoutManager(layoutManager);
        // The adapter starts on giftDatas, the list that tab 0 shows.
        giftAdapter = new DetailGiftAdapter(R.layout.item_detail_gift, giftDatas,ish5);
        listGift.setAdapter(giftAdapter);
        listGift.setNestedScrollingEnabled(false);
        giftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter shows either the free or the paid gift list, depending on the selected tab
                WelfareResult.CBean.CardBean detailsGift = (WelfareResult.CBean.CardBean) adapter.getData().get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_gift_details,
                        null);
                builder.setView(dialogView);
                builder.setCancelable(true);
                // The dialog is built from its own layout and fills its fields from the tapped
                // gift.
                final AlertDialog customAlert = builder.create();

                ImageView game_icon = dialogView.findViewById(R.id.game_icon);
                try {
                    Glide.with(context).load(detailsGift.getCard_image()).into(game_icon);
                } catch (Exception e) {
                }
                TextView game_name = dialogView.findViewById(R.id.game_name);
                game_name.setText(detailsGift.getName());
                TextView gift_deadline = dialogView.findViewById(R.id.gift_deadline);
                gift_deadline.setText("有效期至:"+detailsGift.getEnd_time());
                TextView gift_info = dialogView.findViewById(R.id.gift_info);
                gift_info.setText(detailsGift.getExcerpt());
                TextView gift_use_info = dialogView.findViewById(R.id.gift_use_info);
                gift_use_info.setText(detailsGift.getCard_context());
                Button receive_btn = dialogView.findViewById(R.id.receive_btn);
                customAlert.show();
                // The receive button only closes the dialog; it sends no request.
                receive_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customAlert.dismiss();
                    }
                });
            }
        });
        giftAdapter.bindToRecyclerView(listGift);
        // The empty layout is shown whenever the list being shown has no entries.
        giftAdapter.setEmptyView(R.layout.layout_empty);
    }


    /**
     * 获取详情数据
     */
    public void getdata() {
        // Each list that the reply fills is cleared first, so a second call, from a view made
        // again, does not show its entries twice.
        NetWork.getInstance().getGameDateilsFuli(ish5, gid, MyApplication.imei, MyApplication.phoneType, new OkHttpClientManager.ResultCallback<WelfareResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(WelfareResult data) {
                // The reply is used only when A equals "1" and C is present; in every other case
                // the page is left as it is.
                if (data != null && "1".equals(data.getA()) && data.getC() != null) {
                    // Each section is replaced only when the reply has entries for it, so an empty
                    // or missing section keeps what the page already showed.
                    if (data.getC().getLists() != null && data.getC().getLists().size() > 0) {
                        dataActivity.clear();
                        dataActivity.addAll(data.getC().getLists());
                        activityAdapter.notifyDataSetChanged();
                    }
                    if (data.getC().getCard() != null && data.getC().getCard().size() > 0) {
                        giftDatas.clear();
                        giftDatas.addAll(data.getC().getCard());
                        giftAdapter.notifyDataSetChanged();

                    }
                    // Paid gifts go only into giftPayDatas; they are shown once the paid tab hands
                    // that list to giftAdapter through setNewData.
                    if (data.getC().getCardpay() != null && data.getC().getCardpay().size() > 0) {
                        giftPayDatas.clear();
                        giftPayDatas.addAll(data.getC().getCardpay());
                    }
                    if (data.getC().getCoupons() != null && data.getC().getCoupons().size() > 0) {
                        djqAdapter.setNewData(data.getC().getCoupons());
                    }
                    // The rebate and box texts are set on every accepted reply, even when its
                    // lists were empty.
                    fanli.setText(data.getC().getFanli());
                     jianjie_tv_fuli.setText(data.getC().getBox_content());
                }
            }
        });
    }

    /**
     * Claims one coupon: ReceiveDjq runs on a background thread, and onPostExecute shows the
     * result on the main thread.
     */
    private void ReceiveCoupon(String cid, WelfareResult.CBean.CouponsBean coupon) {
        new AsyncTask<Void, Void, ABCResult>() {
            @Override
            protected ABCResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(context).ReceiveDjq(cid);
            }

            @Override
            protected void onPostExecute(ABCResult result) {
                super.onPostExecute(result);
                if (result != null) {
                    // B is shown whatever the outcome, so the server's message reaches the user
                    // for both success and failure.
                    Toast.makeText(context, result.getB(), Toast.LENGTH_SHORT).show();
                    if ("1".equals(result.getA())) {
                        // The coupon is removed from the list only when A is "1", so a failed
                        // claim leaves it there to retry; it is looked up now, as an earlier claim
                        // may have removed it or the rows before it.
                        int position = djqAdapter.getData().indexOf(coupon);
                        if (position >= 0) {
                            djqAdapter.remove(position);
                        }
                    }
                } else {
                    Toast.makeText(context, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Each coupon row shows the coupon amount, a "满…可以用" line built from the pay money, and the
     * coupon's time text.
     */
    class DjqAdapter extends BaseQuickAdapter<WelfareResult.CBean.CouponsBean, BaseViewHolder> {
        public DjqAdapter(List<WelfareResult.CBean.CouponsBean> data) {
            super(R.layout.discount_item3, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, WelfareResult.CBean.CouponsBean item) {
            // Appending an empty string turns the amount into text for setText.
            baseViewHolder.setText(R.id.coupon_number, item.getCoupon_money() + "");
            baseViewHolder.setText(R.id.need_number, "满" + item.getPay_money() + "可以用");
            baseViewHolder.setText(R.id.time, item.getTime());
        }
    }

}
