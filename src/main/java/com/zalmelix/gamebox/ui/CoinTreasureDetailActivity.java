/*
 * Shows one coin treasure round, identified by the "id" intent extra, and lets the user buy codes
 * for it. onCreate binds the views, shows a loading dialog and calls getdata, which fetches the
 * round details. For a finished round (status "-1"), getStartPrize fetches the winner before
 * setview fills the header; any other status goes straight to setview, and the
 * current-participation tab is refreshed a second later. A successful purchase sets isOver and
 * reloads. If the round has then finished, the screen closes with a toast.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.dialog.CoinBuyDialog;
import com.zalmelix.gamebox.dialog.LoadDialog;
import com.zalmelix.gamebox.domain.CoinDetalisResult;
import com.zalmelix.gamebox.domain.CoinStartPrizeResult;
import com.zalmelix.gamebox.fragment.BaseFragmentAdapter;
import com.zalmelix.gamebox.fragment.CoinTreasureNowFragment;
import com.zalmelix.gamebox.fragment.CoinTreeasureHistoryFragment;
import com.zalmelix.gamebox.fragment.WebFragment;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoinTreasureDetailActivity extends BaseActivity {
    private TextView my_code_number, coin_id, treasure_name, sum_number, need, speed, need_number, show_progress, send, coin_title, text_code_jump;
    private TextView luck_code, user_coin_end_time, user_coin_code_number, user_coin_id, win_user_name_value, status0;
    private ImageView iv_back, win_user_icon, top_image;
    private LinearLayout status1, status2, li1;
    private RelativeLayout status_1;
    private TextView tvStatus;
    private TabLayout tab;
    private ViewPager viewPager;
    private BaseFragmentAdapter adapter;
    /**
     * Tab titles in the same order as the fragments added to the adapter; the two lists must stay
     * aligned index by index.
     */
    private List<String> title = new ArrayList<>();
    private CollapsingToolbarLayout collapsingtoolbar;
    private Toolbar toolbar;
    /**
     * Stays null until the first successful details response; the code-list click handler checks
     * this before use.
     */
    private CoinDetalisResult detailResult;
    /**
     * Set only by getStartPrize, which calls setview immediately afterwards, so the "-1" branch of
     * setview always finds it filled.
     */
    private CoinStartPrizeResult prizeResult;
    private ProgressBar progress;
    /**
     * Kept as a field so getdata can ask this tab to reload after each successful details
     * response.
     */
    private CoinTreasureNowFragment coinTreasureNowFragment;
    private LoadDialog loadDialog;
    /**
     * Becomes true only after a purchase succeeds. getdata then closes the screen instead of
     * showing a round that has just finished.
     */
    private boolean isOver = false;
    private AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading dialog is created before getdata and the view setup happens before it, because
        // both response callbacks dismiss the dialog and touch the views.
        setContentView(R.layout.activity_coin_treasure_detailed);
        loadDialog = new LoadDialog(CoinTreasureDetailActivity.this);
        initview();
        loadDialog.show();
        getdata();
    }

    /**
     * Fills the header from detailResult and switches panel visibility by status string; a status
     * other than "1", "-1" or "0" leaves the views as they were. Every branch expects total and
     * all_num to be numeric strings and total to be nonzero, since both are parsed and total is a
     * divisor.
     */
    private void setview() {
        Glide.with(this).load(detailResult.getC().getDetail_big_pic()).into(top_image);
        coin_title.setText(detailResult.getC().getTitle());
        switch (detailResult.getC().getStatus()) {
            case "1"://正在进行中
                status0.setVisibility(View.GONE);
                status1.setVisibility(View.VISIBLE);
                //设置信息
                treasure_name.setText(detailResult.getC().getTitle());
                coin_id.setText("期号:" + detailResult.getC().getQishu());
                sum_number.setText("总需:" + detailResult.getC().getTotal());
                // Remaining count is total minus sold, e.g. total "50" and all_num "17" give 33.
                int needNumber = Integer.valueOf(detailResult.getC().getTotal()) - Integer.valueOf(detailResult.getC().getAll_num());
                need_number.setText(needNumber + "  ");
                SpannableStringBuilder builder = new SpannableStringBuilder("您已经投入" + detailResult.getC().getCodenum() + "个夺宝码");
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                // Prefix "您已经投入" is five characters, so the red span starts at index 5 and runs
                // over the digits of the code count. With count 12 it covers indices 5 to 7.
                builder.setSpan(redSpan, 5, (detailResult.getC().getCodenum() + "").length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                my_code_number.setText(builder);
                // Integer percent rounded down: 17 * 100 / 50 = 34, shown as "34%".
                show_progress.setText(Integer.valueOf(detailResult.getC().getAll_num()) * 100 / Integer.valueOf(detailResult.getC().getTotal()) + "%");
                progress.setMax(Integer.valueOf(detailResult.getC().getTotal()));
                progress.setProgress(Integer.valueOf(detailResult.getC().getAll_num()));
                status2.setVisibility(View.VISIBLE);
                break;
            // Reached only from getStartPrize, after prizeResult is set, so winner fields can be
            // read directly.
            case "-1"://已经结束


                tvStatus.setText("已结束");
                tvStatus.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                // Greys the status badge by overriding its background tint rather than replacing
                // the drawable.
                tvStatus.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ececec")));

                status1.setVisibility(View.VISIBLE);
                status_1.setVisibility(View.VISIBLE);
                status2.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder1 = new SpannableStringBuilder("您已经投入" + detailResult.getC().getCodenum() + "个夺宝码");
                ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.RED);
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                builder1.setSpan(redSpan1, 5, (detailResult.getC().getCodenum() + "").length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                my_code_number.setText(builder1);
                RequestOptions options = new RequestOptions();
                // Circle crop makes the winner avatar round. If loading fails, the no_png image is
                // shown instead.
                options.circleCrop();
                Glide.with(this).load(prizeResult.getC().getAvatar()).apply(options).error(R.mipmap.no_png).into(win_user_icon);
                win_user_name_value.setText(prizeResult.getC().getUser_nicename());
                user_coin_id.setText("期号:" + prizeResult.getC().getTreasure_qishu());
                user_coin_code_number.setText("夺宝码数量:" + prizeResult.getC().getCount() + "个");
                user_coin_end_time.setText("开奖时间:" + detailResult.getC().getTreasure_time());
                luck_code.setText(prizeResult.getC().getTreasure_code() + "");
                progress.setMax(Integer.valueOf(detailResult.getC().getTotal()));
                progress.setProgress(Integer.valueOf(detailResult.getC().getAll_num()));
                treasure_name.setText(detailResult.getC().getTitle());
                coin_id.setText("期号:" + detailResult.getC().getQishu());
                sum_number.setText("总需:" + detailResult.getC().getTotal());
                int needNumber1 = Integer.valueOf(detailResult.getC().getTotal()) - Integer.valueOf(detailResult.getC().getAll_num());
                show_progress.setText(Integer.valueOf(detailResult.getC().getAll_num()) * 100 / Integer.valueOf(detailResult.getC().getTotal()) + "%");
                need_number.setText(needNumber1 + "  ");
                break;
            // Unlike status "1", this state shows status0 and hides status2. The header numbers
            // are computed the same way.
            case "0":
                status0.setVisibility(View.VISIBLE);
                status1.setVisibility(View.VISIBLE);
                status2.setVisibility(View.GONE);
                //设置信息
                treasure_name.setText(detailResult.getC().getTitle());
                coin_id.setText("期号:" + detailResult.getC().getQishu());
                sum_number.setText("总需:" + detailResult.getC().getTotal());
                int needNumber2 = Integer.valueOf(detailResult.getC().getTotal()) - Integer.valueOf(detailResult.getC().getAll_num());
                need_number.setText(needNumber2 + "  ");
                SpannableStringBuilder builder2 = new SpannableStringBuilder("您已经投入" + detailResult.getC().getCodenum() + "个夺宝码");
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.RED);
                builder2.setSpan(redSpan2, 5, (detailResult.getC().getCodenum() + "").length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                my_code_number.setText(builder2);
                show_progress.setText(Integer.valueOf(detailResult.getC().getAll_num()) * 100 / Integer.valueOf(detailResult.getC().getTotal()) + "%");
                progress.setMax(Integer.valueOf(detailResult.getC().getTotal()));
                progress.setProgress(Integer.valueOf(detailResult.getC().getAll_num()));
                break;
        }
    }

    private void initview() {
        progress = findViewById(R.id.progress);
        need_number = findViewById(R.id.need_number);
        show_progress = findViewById(R.id.show_progress);
        text_code_jump = findViewById(R.id.text_code_jump);
        // Opens the code list for the current round; a tap before the first successful load does
        // nothing.
        text_code_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailResult == null) {
                    return;
                }
                // Passes issend false and the round's codes as a JSON string shaped {"c":
                // {"title", "qihao", "countcodelists", "codelists"}}.
                Intent intent = new Intent(CoinTreasureDetailActivity.this, CoinBuyAnswerActivity.class);
                intent.putExtra("issend", false);
                JSONObject object = new JSONObject();
                JSONObject result = new JSONObject();
                try {
                    object.put("title", detailResult.getC().getTitle());
                    object.put("qihao", detailResult.getC().getQishu());
                    object.put("countcodelists", detailResult.getC().getCodenum());
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < detailResult.getC().getCode().size(); i++) {
                        array.put(detailResult.getC().getCode().get(i));
                    }
                    object.put("codelists", array);
                    result.put("c", object);
                } catch (JSONException e) {

                }
                intent.putExtra("data", result.toString());
                startActivity(intent);
            }
        });
        send = findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Round id comes from the same intent extra used by getdata; a missing extra
                // becomes the string "-1".
                CoinBuyDialog coinBuyDialog = new CoinBuyDialog(CoinTreasureDetailActivity.this, getIntent().getIntExtra("id", -1) + "", new BuyCallback() {
                    @Override
                    public void succeed() {
                        // Flag is set before reloading so that getdata can tell this reload
                        // follows a purchase.
                        isOver = true;
                        getdata();
                    }
                });
                Window window = coinBuyDialog.getWindow();
                // Clearing these two flags lets the dialog window take focus and work with the
                // input method. The soft input mode then asks for the keyboard to show as the
                // dialog opens.
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                coinBuyDialog.show();
            }
        });
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> finish());
        coin_title = findViewById(R.id.coin_title);
        luck_code = findViewById(R.id.luck_code);
        user_coin_end_time = findViewById(R.id.user_coin_end_time);
        user_coin_code_number = findViewById(R.id.user_coin_code_number);
        user_coin_id = findViewById(R.id.user_coin_id);
        win_user_name_value = findViewById(R.id.win_user_name_value);
        win_user_icon = findViewById(R.id.win_user_icon);
        speed = findViewById(R.id.speed);
        need = findViewById(R.id.need);
        my_code_number = findViewById(R.id.my_code_number);
        sum_number = findViewById(R.id.sum_number);
        coin_id = findViewById(R.id.coin_id);
        treasure_name = findViewById(R.id.treasure_name);
        status_1 = findViewById(R.id.status_1);
        tvStatus = findViewById(R.id.status);
        status0 = findViewById(R.id.status0);
        status1 = findViewById(R.id.status1);
        status2 = findViewById(R.id.status2);
        viewPager = findViewById(R.id.viewPager);
        tab = findViewById(R.id.tab);
        top_image = findViewById(R.id.top_image);
        //详情viewpager设置
        adapter = new BaseFragmentAdapter<>(this);
        coinTreasureNowFragment = new CoinTreasureNowFragment();
        adapter.addFragment(coinTreasureNowFragment);
        adapter.addFragment(new CoinTreeasureHistoryFragment());
        adapter.addFragment(new WebFragment());
        title.add("本期参与");
        title.add("往期揭晓");
        title.add("开奖规则");
        adapter.setTitle(title);
        viewPager.setAdapter(adapter);
        tab.setupWithViewPager(viewPager);
        tab.setTabIndicatorFullWidth(false);
        collapsingtoolbar = findViewById(R.id.collapsingtoolbar);
        // Fixed title is set at startup; the offset listener below clears it.
        collapsingtoolbar.setTitle("123");
        toolbar = findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);
        //监听appbarlayout
        li1 = findViewById(R.id.li1);
        appBarLayout = findViewById(R.id.detail_appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Clears the title whenever the bar has not scrolled past li1's height divided by
                // 1.2. With li1 240 px tall the threshold is -200, so an offset of -100 clears it.
                // Nothing here restores a title once cleared.
                if (!(verticalOffset <= -li1.getHeight() / 1.2)) {
                    collapsingtoolbar.setTitle("");
                }
            }
        });
        // Limit of 3 exceeds the page count, so all three fragments stay created while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);

    }

    /**
     * Also called from the purchase callback, so it must work on an already populated screen.
     */
    public void getdata() {
        NetWork.getInstance().getCoinDetails(getIntent().getIntExtra("id", -1) + "", new OkHttpClientManager.ResultCallback<CoinDetalisResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // On network error the dialog is closed and the screen keeps whatever it showed
                // before.
                loadDialog.dismiss();
            }

            @Override
            public void onResponse(CoinDetalisResult response) {
                loadDialog.dismiss();
                if (response != null) {
                    // Accepted only when the result code is "1" and the payload exists. Otherwise
                    // the server message from getB is toasted, and a null response is ignored.
                    if (response.getA().equals("1") && response.getC() != null) {
                        detailResult = response;
                        // A finished round needs the winner data, so setview waits for
                        // getStartPrize instead of running here.
                        if (detailResult.getC().getStatus().equals("-1")) {//已经开奖
                            if (isOver) {//是刚交互的订单就返回
                                // After a purchase that finishes the round, the activity closes
                                // and points the user to their prize records.
                                finish();
                                Toast.makeText(CoinTreasureDetailActivity.this, "中奖结果已产生，前往我的中奖记录中查看", Toast.LENGTH_SHORT).show();
                            } else {
                                // Buying is hidden for a finished round before the winner request
                                // starts.
                                send.setVisibility(View.GONE);
                                getStartPrize();
                            }
                        } else {
                            setview();
                            // Participant tab reload is posted through the pager to run one second
                            // later on the UI thread.
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    coinTreasureNowFragment.getdatas();
                                }
                            }, 1000);

                        }
                    } else {
                        Toast.makeText(CoinTreasureDetailActivity.this, response.getB(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 获取开奖结果
     */
    private void getStartPrize() {
        // Winner lookup uses the separate "id2" intent extra, not the round id used by getdata.
        NetWork.getInstance().getStartPrize(getIntent().getIntExtra("id2", -1) + "", new OkHttpClientManager.ResultCallback<CoinStartPrizeResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(CoinStartPrizeResult response) {
                if (response != null) {
                    // Result code "1" stores the prize data and redraws the header; any other code
                    // toasts the server message from getB.
                    if ("1".equals(response.getA())) {
                        prizeResult = response;
                        setview();
                    } else {
                        Toast.makeText(CoinTreasureDetailActivity.this, response.getB(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * 夺宝购买回调接口(购买成功回调)
     */
    public interface BuyCallback {

        /**
         * Called by CoinBuyDialog after a successful purchase; this activity's implementation sets
         * isOver and calls getdata again.
         */
        void succeed();
    }
}
