/*
 * Lists one game's questions with pull-to-refresh and paged loading, and lets a logged-in user ask
 * a new one. The game header arrives as a sticky GameDetail event, which also sets the player
 * count passed to AskDialog. The list comes from the H5 or the regular answer endpoint, chosen by
 * ish5. page is the next page to request: refresh resets it to 1 so the reply replaces the list,
 * and each good reply advances it. A tapped question is posted sticky before AnswerDetailActivity
 * starts.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.AnswerAdapter;
import com.zalmelix.gamebox.domain.CommentsResult;
import com.zalmelix.gamebox.domain.GameDetail;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;
import com.zalmelix.gamebox.view.AskDialog;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问答: a game's questions ("gid", "ish5"); the game header comes as a sticky GameDetail.
 */
public class AnswerActivity extends BaseActivity {

    /** Game of the questions; AskDialog sends with it. */
    public static String gid;
    private boolean ish5;
    /**
     * Stays 0 until a GameDetail with a parseable download count arrives.
     */
    private int playerNum;
    /**
     * Next page to request; 1 means the reply replaces the list instead of appending.
     */
    private int page = 1;
    private SwipeRefreshLayout refresh;
    private AnswerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        initTitle("问答");
        gid = getIntent().getStringExtra("gid");
        ish5 = getIntent().getBooleanExtra("ish5", false);
        // Registration comes after setContentView because a pending sticky GameDetail can be
        // delivered during register, and onEvent looks up views in this layout.
        EventBus.getDefault().register(this);

        refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(() -> {
            page = 1;
            getData();
        });
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AnswerAdapter(null);
        rv.setAdapter(adapter);
        // Load-more requests whatever page currently holds, which the last good reply advanced.
        adapter.setOnLoadMoreListener(this::getData, rv);
        adapter.setEmptyView(R.layout.layout_empty);
        adapter.setOnItemClickListener((a, view, position) -> {
            // Posted sticky so the detail screen receives the question when it registers.
            EventBus.getDefault().postSticky(adapter.getItem(position));
            Intent intent = new Intent(this, AnswerDetailActivity.class);
            intent.putExtra("gid", gid);
            intent.putExtra("ish5", ish5);
            startActivity(intent);
        });
        findViewById(R.id.tv_ask).setOnClickListener(v -> ask());
        getData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(GameDetail detail) {
        // Removed so that a later registration does not redraw the header from this old event.
        EventBus.getDefault().removeStickyEvent(detail);
        GameDetail.CBean game = detail.getC();
        Glide.with(this).load(game.getPic1()).into((ImageView) findViewById(R.id.iv_game));
        ((TextView) findViewById(R.id.tv_game_name)).setText(game.getGamename());
        ((TextView) findViewById(R.id.tv_players)).setText(game.getDownloadnum() + "人在玩");
        String num = game.getDownloadnum() + "";
        // isDigitsOnly is true for an empty string, hence the length check. Keeping under 10
        // digits holds the value within int range, e.g. "12345" gives 12345, while "1.2万" leaves
        // playerNum unchanged.
        if (TextUtils.isDigitsOnly(num) && num.length() > 0 && num.length() < 10) {
            playerNum = Integer.parseInt(num);
        }
    }

    private void getData() {
        OkHttpClientManager.ResultCallback<CommentsResult> callback = new OkHttpClientManager.ResultCallback<CommentsResult>() {
            @Override
            public void onError(Request request, Exception e) {
                refresh.setRefreshing(false);
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(CommentsResult response) {
                refresh.setRefreshing(false);
                // Anything other than status "1" with a non-null payload counts as a failed page.
                if (response == null || !"1".equals(response.getA()) || response.getC() == null) {
                    adapter.loadMoreFail();
                    return;
                }
                if (page == 1) {
                    adapter.setNewData(response.getC().getLists());
                } else {
                    adapter.addData(response.getC().getLists());
                }
                // Advanced only after a good reply, so a failed page is requested again on the
                // next load-more.
                page++;
                // e.g. now_page 3 of total_page 3 ends paging, while 2 of 3 allows another load.
                if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        };
        // Parent id "0" lists the questions themselves.
        if (ish5) {
            // Chosen by ish5 so H5 games read their questions from their own list endpoint.
            NetWork.getInstance().getH5AnswerList(page, gid, "0", callback);
        } else {
            NetWork.getInstance().getAnswerList(page, gid, "0", callback);
        }
    }

    private void ask() {
        // Guests are sent to the login screen instead of seeing the dialog.
        if (!MyApplication.isLogined) {
            Util.toast(this, "登录之后才能提问");
            Util.skip(this, LoginActivity.class);
            return;
        }
        AskDialog dialog = new AskDialog(this, R.style.style_dialog, playerNum, ish5);
        dialog.show();
        // The window settings are applied after show and make the dialog a full-width sheet docked
        // at the bottom.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Clearing this flag lets the soft keyboard work with the dialog's input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }
}
