/*
 * Shows one question with its paged list of answers, and lets a logged-in user who has played the
 * game open a dialog to answer it. The question arrives as a sticky EventBus event. When one was
 * posted beforehand, registering in onCreate hands it at once to onEventComments, which stores it
 * in mData and fills the header. Only after that does initRV send the first page request, whose
 * query needs mData's id. Each page is appended to datas, the one list the adapter shows, and the
 * isgame flag from the responses decides what a click on the bottom bar does.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.SecondCommentAdapter;
import com.zalmelix.gamebox.domain.CommentsResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.view.AskDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView user_icon, vip_logo;
    private TextView username, ask_question, ask_time, answer_numbers, detail_page_do_comment;
    /** Static like id: the game of the detail opened last, which AskDialog's answer is sent for. */
    public static String gid;
    private RecyclerView rv_answer;
    private List<CommentsResult.CBean.ListsBean> datas;
    private SecondCommentAdapter adapter;
    /**
     * The question on show, set only by onEventComments; getData reads its id, so it must be set
     * before the first request goes out.
     */
    private CommentsResult.CBean.ListsBean mData;
    private LinearLayout nobody, ll_bottom;
    /**
     * Compared with the response's A field; any other value is handled like a network error and
     * rolls the page counter back.
     */
    private String SUCCED = "1";
    /**
     * Id of the question shown last, copied from mData when the event arrives; being static, it is
     * shared by every instance.
     */
    public static String id;
    private boolean isEnd = false;
    /**
     * Turns true once any page reports isgame 1 and is never set back to false; it decides whether
     * the bottom bar opens the answer dialog.
     */
    private boolean isPlayed = false;
    /**
     * Next page to request. Callers pass page++ so the counter advances before the response
     * arrives; a request that fails sets it back, so the page is asked for again.
     */
    private int page = 1;
    /**
     * Read from the intent; picks the H5 endpoint in getData and is passed to the adapter and to
     * the answer dialog.
     */
    private boolean ish5 = false;

    /**
     * The list is created before onCreate and never replaced, so the adapter and the response
     * callbacks always work on the same instance.
     */
    public AnswerDetailActivity() {
        datas = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
        context = this;
        // Must be read before initRV, which passes gid to the adapter and to every page request.
        gid = getIntent().getStringExtra("gid");
        ish5 = getIntent().getBooleanExtra("ish5", false);
        // Registration has to come before initRV: a sticky question is delivered to
        // onEventComments during this call, and getData reads mData.getId() straight away.
        EventBus.getDefault().register(this);
        APPUtil.settoolbar(getWindow(), this);
        initTitle(R.id.navigation_title, R.id.iv_back, "问答详情");
        initRV();

    }


    /**
     * Binds the header and bottom-bar views and fills them; it is called only from
     * onEventComments, so it runs only once a question has arrived.
     */
    private void initView() {

        user_icon = findViewById(R.id.user_icon);
        username = findViewById(R.id.username);
        vip_logo = findViewById(R.id.vip_logo);
        ask_question = findViewById(R.id.ask_question);
        ask_time = findViewById(R.id.ask_time);
        answer_numbers = findViewById(R.id.answer_number);
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_bottom.setOnClickListener(this);
        nobody = findViewById(R.id.nobody);
        detail_page_do_comment = findViewById(R.id.detail_page_do_comment);

        setData();

    }

    private void initRV() {
        rv_answer = findViewById(R.id.rv_answer);
        // Runs before the adapter exists, so a response arriving too early would reach a null
        // adapter. The callback is asynchronous, which normally gives the adapter time to be
        // assigned first.
        getData(page++);
        adapter = new SecondCommentAdapter(datas, gid, ish5);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_answer.setLayoutManager(linearLayoutManager);
        rv_answer.setAdapter(adapter);
        // Each load-more request fetches the page after the last one requested. Page 1 comes from
        // the call above, so the first scroll asks for page 2.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(page++);
            }
        }, rv_answer);
        // The adapter shows this layout while datas is empty, for example before the first page
        // arrives or when the question has no answers.
        adapter.setEmptyView(R.layout.layout_empty);
    }


    /**
     * Requires mData to be set. The reply count is put into the answer_number string resource and
     * rendered as HTML, so markup in that resource takes effect.
     */
    private void setData() {

        answer_numbers.setText(Html.fromHtml(getResources().getString(R.string.answer_number, mData.getNumber_reply() + "")));
        username.setText(mData.getFull_name());
        ask_question.setText(mData.getContent());
        ask_time.setText(mData.getCreatetime());

        // The default user_logo is shown both while the avatar loads and when loading fails.
        Glide.with(context).load(mData.getAvatar())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.user_logo)
                        .error(R.mipmap.user_logo)).into(user_icon);

    }

    /**
     * The parameter shadows the field: inside the callbacks, page is the number that was requested
     * and AnswerDetailActivity.this.page is the counter. Both branches handle the response the
     * same way and differ only in the endpoint, which ish5 selects.
     */
    private void getData(int page) {
        if (ish5) {
            //H5
            NetWork.getInstance().getH5AnswerList(page, gid, mData.getId(), new OkHttpClientManager.ResultCallback<CommentsResult>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Rolls the counter back to the failed page: a failed request for page 3 has
                    // left the counter at 4, and this sets it to 3 so the next load-more asks for
                    // page 3 again.
                    AnswerDetailActivity.this.page = page;
                    // Puts the adapter's load-more footer into its failed state, so it no longer
                    // waits for this page.
                    adapter.loadMoreFail();
                }

                @Override
                public void onResponse(CommentsResult response) {
                    // A null response counts as a failure and also makes the nobody view visible.
                    if (response == null) {
                        nobody.setVisibility(View.VISIBLE);
                        AnswerDetailActivity.this.page = page;
                        adapter.loadMoreFail();
                        return;
                    }
                    // A carries the status; C carries the isgame flag, the answer list and the
                    // paging numbers.
                    if (response.getA().equals(SUCCED)) {
                        if (response.getC().getIsgame() == 1) {
                            isPlayed = true;
                        }
                        if (!isPlayed) {
                            detail_page_do_comment.setText("这个游戏你还没玩过，暂时无法回答");
                        }
                        // New answers go after those already shown, and then the whole list is
                        // redrawn.
                        datas.addAll(response.getC().getLists());
                        adapter.notifyDataSetChanged();
                        // With now_page 3 and total_page 3, loadMoreEnd stops further load-more
                        // calls; with now_page 2 of 3, loadMoreComplete lets the next scroll ask
                        // for page 3.
                        if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // Any status other than SUCCED is treated like a network error.
                        AnswerDetailActivity.this.page = page;
                        adapter.loadMoreFail();
                    }

                }
            });
        } else {
            // Same handling as the H5 branch above, sent to the regular answer endpoint.
            NetWork.getInstance().getAnswerList(page, gid, mData.getId(), new OkHttpClientManager.ResultCallback<CommentsResult>() {
                @Override
                public void onError(Request request, Exception e) {
                    AnswerDetailActivity.this.page = page;
                    adapter.loadMoreFail();
                }

                @Override
                public void onResponse(CommentsResult response) {
                    if (response == null) {
                        nobody.setVisibility(View.VISIBLE);
                        AnswerDetailActivity.this.page = page;
                        adapter.loadMoreFail();
                        return;
                    }
                    if (response.getA().equals(SUCCED)) {
                        if (response.getC().getIsgame() == 1) {
                            isPlayed = true;
                        }

                        if (!isPlayed) {
                            detail_page_do_comment.setText("这个游戏你还没玩过，暂时无法回答");
                        }
                        datas.addAll(response.getC().getLists());
                        adapter.notifyDataSetChanged();
                        if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        AnswerDetailActivity.this.page = page;
                        adapter.loadMoreFail();
                    }

                }
            });
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bottom:
                // A user who is not logged in gets a toast and the login screen; a logged-in user
                // who has not played the game gets only a toast.
                if (MyApplication.isLogined) {
                    if (isPlayed) {

                        // A new dialog is built on each click and shown as a full-width sheet
                        // anchored to the bottom of the screen.
                        AskDialog commentDialog = new AskDialog(context, R.style.style_dialog, "2", ish5);
                        commentDialog.show();
                        Window window = commentDialog.getWindow();
                        window.setGravity(Gravity.BOTTOM);
                        window.setWindowAnimations(R.style.BottomDialog_Animation);
                        // Zero decor padding lets the MATCH_PARENT width set below reach the
                        // screen edges.
                        window.getDecorView().setPadding(0, 0, 0, 0);
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);

                        // Clearing this flag lets the dialog's window take input-method focus, so
                        // the soft keyboard can appear over it.
                        commentDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    } else {
                        Toast.makeText(context, "这个游戏你还没玩过，暂时无法回答", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "登录之后才能回答", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * POSTING delivery runs on the thread that posts; for a sticky event delivered at
     * registration, that is onCreate's thread, so mData is set before initRV runs.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventComments(CommentsResult.CBean.ListsBean bean) {
        mData = bean;
        id = mData.getId();
        initView();
        setData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
