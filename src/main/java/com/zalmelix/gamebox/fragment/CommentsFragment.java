/*
 * Shows one game's question-and-answer page: a score summary with five distribution bars and an
 * average rating, a list of strategy links, and a paged list of comments with nested replies.
 * onCreateView binds the views, sets up the strategy list, then creates the comment adapter and
 * requests page 1. The network callback fills the score summary and the strategy list only for
 * page 1, and appends comments for every page. Scrolling the NestedScrollView to its bottom
 * increments pagecode and requests the next page until isDateOver is set. Tapping a comment posts
 * a converted copy as a sticky EventBus event and opens the answer screen; tapping a like area
 * sends a like request in the background and updates that row on success.
 */
package com.zalmelix.gamebox.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ABResult;
import com.zalmelix.gamebox.domain.CommentsResult;
import com.zalmelix.gamebox.domain.GameDtailsCommentResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.AnswerDetailActivity;
import com.zalmelix.gamebox.ui.GameDetailActivity;
import com.zalmelix.gamebox.ui.MessageDetailsActivity;
import com.zalmelix.gamebox.util.Util;
import com.zalmelix.gamebox.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * fragment_view, context and SUCCEED are used here without being declared here, so they come from
 * BaseFragment or its ancestors.
 */
public class CommentsFragment extends BaseFragment {
    private RecyclerView rvComments;
    private ProgressBar pb_1, pb_2, pb_3, pb_4, pb_5;
    private TextView score_number;
    private AppCompatRatingBar ratingbar;
    private TextView game_score;
    private LinearLayout li_answer;
    private NestedScrollView scrollView;
    /**
     * Starts at 1 and is only incremented by the scroll listener; page 1 is the only page whose
     * response also fills the score summary and the strategy list.
     */
    private int pagecode = 1;
    /**
     * Passed unchanged to the comment request, the like request and the answer screen's intent.
     */
    private boolean ish5 = false;
    private String gid;
    private GameDetailActivity.CommentAnswer commentAnswer;
    /**
     * Sum of the five score counts from the page-1 response, used as the maximum of all five bars
     * so each bar shows its share of all ratings; with counts 10, 5, 3, 1, 1 it is 20, and the bar
     * holding 10 is half full.
     */
    private int maxscore = 0;
    private TextView gamename;
    private String gamenamestring;
    /**
     * Backing list of the comment adapter; responses append to it in place and then notify, so the
     * adapter only sees new rows while this same list object is kept.
     */
    private List<GameDtailsCommentResult.CBean.CommentsBean.ListsBean> mCommentsDatas;
    private CommentAdapter adapter;
    private RecyclerView strategy_list;
    private DetailsStrategyAdapter strateAdapter;
    /**
     * Filled only from the page-1 response; the strategy click listener reads it by position, so
     * it must stay in step with strateAdapter.
     */
    private List<GameDtailsCommentResult.CBean.DatanewsBean.GlBean> StrategyData = new ArrayList<>();
    /**
     * Set once the last page has arrived; from then on the scroll listener requests nothing more,
     * and nothing here clears it again.
     */
    private boolean isDateOver = false;

    public CommentsFragment() {
    }

    /**
     * The arguments and fields are set on the new fragment before it is returned. gid, ish5 and
     * the game name go into the Bundle, so a fragment the system recreates keeps them; the
     * callback lives in a field only.
     */
    public static Fragment getInstance(String gid, boolean ish5, GameDetailActivity.CommentAnswer commentAnswer, String gamenamestring) {
        CommentsFragment commentsFragment = new CommentsFragment();
        commentsFragment.commentAnswer = commentAnswer;
        Bundle args = new Bundle();
        commentsFragment.gid = gid;
        commentsFragment.ish5 = ish5;
        commentsFragment.gamenamestring = gamenamestring;
        args.putString("gid", gid);
        args.putBoolean("ish5", ish5);
        args.putString("gamename", gamenamestring);
        commentsFragment.setArguments(args);
        return commentsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the values back from the arguments, which restores them when the system recreates
        // the fragment through the empty constructor; it needs arguments to be present, as
        // getInstance always sets them.
        gid = getArguments().getString("gid");
        ish5 = getArguments().getBoolean("ish5");
        gamenamestring = getArguments().getString("gamename");
    }


    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView binds rvComments and the summary views, and initData needs
        // rvComments to be bound before it attaches the adapter.
        fragment_view = mInflater.inflate(R.layout.fragment_comments, container, false);
        initView();
        initlist();
        initData();
        return fragment_view;
    }

    private void initlist() {
        strategy_list = fragment_view.findViewById(R.id.strategy_list);
        strategy_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        strateAdapter = new DetailsStrategyAdapter(StrategyData);
        strategy_list.setAdapter(strateAdapter);
        strateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, MessageDetailsActivity.class);
                // The tapped item's openurl is passed under "url" to the message detail screen.
                intent.putExtra("url", StrategyData.get(position).getOpenurl());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        mCommentsDatas = new ArrayList<>();
        // The first page is requested before the adapter exists, so the callback's use of adapter
        // depends on the response arriving after initData has finished.
        getCommentsData(pagecode);
        adapter = new CommentAdapter(mCommentsDatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComments.setHasFixedSize(true);
        rvComments.setItemAnimator(null);
        rvComments.setLayoutManager(linearLayoutManager);
        rvComments.setAdapter(adapter);
        // Binding first lets setEmptyView inflate the empty layout by its id against this
        // RecyclerView; the empty view shows while mCommentsDatas has no rows.
        adapter.bindToRecyclerView(rvComments);
        adapter.setEmptyView(R.layout.layout_empty);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A sticky post keeps the converted comment held by EventBus, so
                // AnswerDetailActivity can still receive it after it starts and registers; a plain
                // post would be delivered before that subscriber exists.
                EventBus.getDefault().postSticky(movedata(mCommentsDatas.get(position)));
                Intent intent = new Intent(context, AnswerDetailActivity.class);
                intent.putExtra("ish5", ish5);
                intent.putExtra("gid", gid);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        scrollView = fragment_view.findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //子布局的高度与scrollView本身的高度差，判断是否已经滚动到底部
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()&&!isDateOver) {
                    pagecode++;
                    getCommentsData(pagecode);
                }
            }
        });
        gamename = fragment_view.findViewById(R.id.gamename);
        // The title is the game name followed by a fixed suffix with two spaces between them.
        gamename.setText(gamenamestring + "  游戏问答");
        pb_1 = fragment_view.findViewById(R.id.pb_1);
        pb_2 = fragment_view.findViewById(R.id.pb_2);
        pb_3 = fragment_view.findViewById(R.id.pb_3);
        pb_4 = fragment_view.findViewById(R.id.pb_4);
        pb_5 = fragment_view.findViewById(R.id.pb_5);
        score_number = fragment_view.findViewById(R.id.score_number);
        ratingbar = fragment_view.findViewById(R.id.ratingbar);
        game_score = fragment_view.findViewById(R.id.game_score);
        li_answer = fragment_view.findViewById(R.id.li_answer);
        li_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fragment the system recreated has lost its callback and takes its page's.
                (commentAnswer != null ? commentAnswer : ((GameDetailActivity) getActivity()).commentAnswer).jump();
            }
        });
        pb_1 = fragment_view.findViewById(R.id.pb_1);
        pb_2 = fragment_view.findViewById(R.id.pb_2);
        pb_3 = fragment_view.findViewById(R.id.pb_3);
        pb_4 = fragment_view.findViewById(R.id.pb_4);
        pb_5 = fragment_view.findViewById(R.id.pb_5);
        rvComments = fragment_view.findViewById(R.id.fragment_comments);
    }

    /**
     * Copies a comment into the bean type the answer screen receives. The good count, id and reply
     * count are turned into strings by concatenating them with "", so a count of 12 becomes "12".
     * getDataflag must not be null, because its four flags are read without a check.
     */
    private CommentsResult.CBean.ListsBean movedata(GameDtailsCommentResult.CBean.CommentsBean.ListsBean listsBean) {
        CommentsResult.CBean.ListsBean beans = new CommentsResult.CBean.ListsBean();
        CommentsResult.CBean.ListsBean.DataflagBean dataflagBean = new CommentsResult.CBean.ListsBean.DataflagBean();
        dataflagBean.setFz(listsBean.getDataflag().getFz());
        dataflagBean.setPl(listsBean.getDataflag().getPl());
        dataflagBean.setQd(listsBean.getDataflag().getQd());
        dataflagBean.setTh(listsBean.getDataflag().getTh());
        beans.setAvatar(listsBean.getAvatar());
        beans.setContent(listsBean.getContent());
        beans.setCreatetime(listsBean.getCreatetime());
        beans.setDataflag(dataflagBean);
        beans.setFull_name(listsBean.getFull_name());
        beans.setGood(listsBean.getGood() + "");
        beans.setId(listsBean.getId() + "");
        beans.setIsgood(listsBean.getIsgood());
        beans.setNumber_reply(listsBean.getNumber_reply() + "");
        return beans;
    }

    class CommentAdapter extends BaseQuickAdapter<GameDtailsCommentResult.CBean.CommentsBean.ListsBean, BaseViewHolder> {

        public CommentAdapter(@Nullable List<GameDtailsCommentResult.CBean.CommentsBean.ListsBean> data) {
            super(R.layout.rv_comments_item, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, GameDtailsCommentResult.CBean.CommentsBean.ListsBean listsBean) {
            List<GameDtailsCommentResult.CBean.CommentsBean.ListsBean.ListscommentsBean> listscomments = new ArrayList<>();
            final AppCompatRatingBar ratingGame = baseViewHolder.getView(R.id.ratingbar);
            // The score is halved to fit a five-star bar, so a score of 8 shows as 4 stars.
            ratingGame.setRating(listsBean.getGamescore() / 2);
            // A score of 0 hides the stars entirely instead of showing an empty bar.
            if (listsBean.getGamescore() == 0) {
                ratingGame.setVisibility(View.GONE);
            } else {
                ratingGame.setVisibility(View.VISIBLE);
            }
            baseViewHolder.setText(R.id.rv_comments_tv_username, listsBean.getFull_name());
            baseViewHolder.setText(R.id.rv_comments_tv_comments, listsBean.getContent());
            baseViewHolder.setText(R.id.rv_comments_tv_time, listsBean.getCreatetime());
            baseViewHolder.setText(R.id.comment_num, listsBean.getNumber_reply() + "");
            CircleImageView userIcon = baseViewHolder.getView(R.id.rv_comments_iv_usericon);
            Glide.with(mContext).load(listsBean.getAvatar())
                    .apply(new RequestOptions().error(R.mipmap.user_logo)
                            .placeholder(R.mipmap.user_logo)).into(userIcon);
            // The VIP icon is cleared first, so a recycled row keeps no earlier commenter's badge.
            // A level of -1 keeps it cleared. Levels 0 to 5 map to icons 1 to 6; any other value
            // shows none.
            baseViewHolder.setImageResource(R.id.rv_comments_iv_vip, 0);
            if (listsBean.getSupermemberlevel() != -1) {
                ImageView rvvip = baseViewHolder.getView(R.id.rv_comments_iv_vip);
                switch (listsBean.getSupermemberlevel()) {
                    case 0:
                        rvvip.setImageResource(R.mipmap.wan_vip_1);
                        break;
                    case 1:
                        rvvip.setImageResource(R.mipmap.wan_vip_2);
                        break;
                    case 2:
                        rvvip.setImageResource(R.mipmap.wan_vip_3);
                        break;
                    case 3:
                        rvvip.setImageResource(R.mipmap.wan_vip_4);
                        break;
                    case 4:
                        rvvip.setImageResource(R.mipmap.wan_vip_5);
                        break;
                    case 5:
                        rvvip.setImageResource(R.mipmap.wan_vip_6);
                        break;
                }
            }
            // Both branches give the nested list a fresh reply adapter; with no replies it gets
            // the empty list from above and the reply block is hidden, so a recycled row never
            // shows another comment's replies.
            if (listsBean.getListscomments() != null) {
                listscomments = listsBean.getListscomments();
                baseViewHolder.getView(R.id.ll_reply).setVisibility(View.VISIBLE);
                RecyclerView myrv = baseViewHolder.getView(R.id.rv_reply);
                CommetReplayAdapter adapter = new CommetReplayAdapter(listscomments);
                LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(mContext);
                linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
                myrv.setLayoutManager(linearLayoutManagers);
                myrv.setAdapter(adapter);
            } else {
                baseViewHolder.getView(R.id.ll_reply).setVisibility(View.GONE);
                RecyclerView myrv = baseViewHolder.getView(R.id.rv_reply);
                CommetReplayAdapter adapter = new CommetReplayAdapter(listscomments);
                LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(mContext);
                linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
                myrv.setLayoutManager(linearLayoutManagers);
                myrv.setAdapter(adapter);
            }
            // The reply-count line shows only for 4 or more replies: a count of 3 hides it, 4
            // shows it, and 0 hides it through the else branch.
            if (listsBean.getNumber_reply() != 0) {
                if (Integer.valueOf(listsBean.getNumber_reply()) < 4) {
                    baseViewHolder.getView(R.id.tv_reply_num).setVisibility(View.GONE);
                } else {
                    baseViewHolder.getView(R.id.tv_reply_num).setVisibility(View.VISIBLE);
                }
            } else {
                baseViewHolder.getView(R.id.tv_reply_num).setVisibility(View.GONE);
            }
            baseViewHolder.setText(R.id.rv_comments_tv_praise, listsBean.getGood() + "");
            baseViewHolder.setText(R.id.rv_comments_tv_comments_count, listsBean.getNumber_reply() + "");
            // The reward block and its coin amount appear only when the comment's score is
            // nonzero.
            if (listsBean.getScore() != 0) {
                baseViewHolder.getView(R.id.rl_reward).setVisibility(View.VISIBLE);
                baseViewHolder.setText(R.id.rv_comments_tv_coin, listsBean.getScore() + "");
            } else {
                baseViewHolder.getView(R.id.rl_reward).setVisibility(View.GONE);
            }

            final TextView tvNum = baseViewHolder.getView(R.id.comment_item_like_num);
            tvNum.setText(listsBean.getGood() + "");
            final ImageView likeImg = baseViewHolder.getView(R.id.comment_item_like);
            // An isgood value of 1 marks the comment as already liked by the user; any other value
            // shows the plain icon.
            if (listsBean.getIsgood() == 1) {
                likeImg.setImageResource(R.mipmap.ic_new_game_comment_like_select);
            } else {
                likeImg.setImageResource(R.mipmap.ic_new_game_comment_like);
            }
            LinearLayout ll_like = baseViewHolder.getView(R.id.comment_item_like_parent);
            // A final copy lets the anonymous listener and the AsyncTask reach this row's bean
            // after convert returns.
            final GameDtailsCommentResult.CBean.CommentsBean.ListsBean itemrs = listsBean;

            ll_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AsyncTask<Void, Void, ABResult>() {
                        @Override
                        protected ABResult doInBackground(Void... params) {
                            // Runs on a background thread; the comment id is sent as a string
                            // together with the same ish5 and gid as the page request.
                            return GetDataImpl.getInstance(mContext).likeCommentUrl(ish5, gid, itemrs.getId() + "");
                        }

                        @Override
                        protected void onPostExecute(ABResult result) {
                            super.onPostExecute(result);
                            // A null result, such as a request that produced nothing, leaves the
                            // row unchanged with no message shown.
                            if (result == null) {
                                return;
                            }
                            // Only "1" counts as success, and the toast shows the server's message
                            // b in both cases. On success the shown count is old good + 1, and the
                            // bean is updated to match, so a later rebind keeps it: good 12 shows
                            // 13, stores 13 and sets isgood to 1.
                            if (result.getA().equals("1")) {
                                likeImg.setImageResource(R.mipmap.ic_new_game_comment_like_select);
                                Util.toast(mContext, result.getB());
                                tvNum.setText(itemrs.getGood() + 1 + "");
                                itemrs.setGood(itemrs.getGood() + 1);
                                itemrs.setIsgood(1);
                            } else {
                                Util.toast(mContext, result.getB());
                            }
                        }
                    }.execute();

                }
            });
        }
    }

    /**
     * The parameter shadows the pagecode field, so the callback tests the page that was actually
     * requested even if the field has moved on since.
     */
    private void getCommentsData(final int pagecode) {
        NetWork.getInstance().getH5CommentUrl(ish5, gid, pagecode, new OkHttpClientManager.ResultCallback<GameDtailsCommentResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request tells the adapter that loading more failed; the comment list
                // keeps its current rows.
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(GameDtailsCommentResult response) {
                if (response != null) {
                    // Only a response whose a equals SUCCEED is used; any other value leaves the
                    // lists and the summary unchanged.
                    if (response.getA() != null && response.getA().equals(SUCCEED)) {
                        if (pagecode == 1) {
                            // getC, getGame and getComments are read without null checks, so a
                            // successful response must carry all of them.
                            maxscore = response.getC().getGame().getScorenumber1() + response.getC().getGame().getScorenumber2() + response.getC().getGame().getScorenumber3() + response.getC().getGame().getScorenumber4() + response.getC().getGame().getScorenumber5();
                            game_score.setText(response.getC().getGame().getScoreavg() + "");
                            ratingbar.setRating(response.getC().getGame().getScoreavg() / 2.0F);
                            score_number.setText((response.getC().getGame().getScorenumber1() + response.getC().getGame().getScorenumber2() + response.getC().getGame().getScorenumber3() + response.getC().getGame().getScorenumber4() + response.getC().getGame().getScorenumber5()) + "次评论");
                            pb_1.setMax(maxscore);
                            pb_2.setMax(maxscore);
                            pb_3.setMax(maxscore);
                            pb_4.setMax(maxscore);
                            pb_5.setMax(maxscore);
                            // The bars are filled in reverse order: pb_5 gets scorenumber1 and
                            // pb_1 gets scorenumber5, so with counts 10, 5, 3, 1, 1 pb_5 shows 10
                            // of 20 and pb_1 shows 1 of 20.
                            pb_5.setProgress(response.getC().getGame().getScorenumber1());
                            pb_4.setProgress(response.getC().getGame().getScorenumber2());
                            pb_3.setProgress(response.getC().getGame().getScorenumber3());
                            pb_2.setProgress(response.getC().getGame().getScorenumber4());
                            pb_1.setProgress(response.getC().getGame().getScorenumber5());
                            // Strategy links are added only when datanews is present and its gl
                            // list is non-empty; getGl itself must not be null.
                            if (response.getC().getDatanews() != null) {
                                if (response.getC().getDatanews().getGl().size() > 0) {
                                    StrategyData.addAll(response.getC().getDatanews().getGl());
                                    strateAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Rows from every page are appended after the earlier pages, and the whole
                        // list is redrawn afterwards.
                        mCommentsDatas.addAll(response.getC().getComments().getLists());
                        adapter.notifyDataSetChanged();
                        // The last page is reached once now_page is at least total_page; with 3
                        // pages in total, the response for page 3 sets the flag.
                        if (response.getC().getComments().getNow_page()>=response.getC().getComments().getTotal_page()){
                            isDateOver = true;
                        }
                    }
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Renders a single reply as the replier's name followed by the content, with a full-width
     * colon placed before the content.
     */
    class CommetReplayAdapter extends BaseQuickAdapter<GameDtailsCommentResult.CBean.CommentsBean.ListsBean.ListscommentsBean, BaseViewHolder> {

        public CommetReplayAdapter(@Nullable List<GameDtailsCommentResult.CBean.CommentsBean.ListsBean.ListscommentsBean> data) {
            super(R.layout.item_comments_reply, data);

        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, GameDtailsCommentResult.CBean.CommentsBean.ListsBean.ListscommentsBean listsBean) {
            baseViewHolder.setText(R.id.reply_name, listsBean.getFull_name()).setText(R.id.reply_content, "：" + listsBean.getContent());
        }
    }

    /**
     * Each strategy row shows the post title and a button whose tint and label are the same for
     * every row; clicks are handled by the listener set in initlist.
     */
    class DetailsStrategyAdapter extends BaseQuickAdapter<GameDtailsCommentResult.CBean.DatanewsBean.GlBean, BaseViewHolder> {


        public DetailsStrategyAdapter(@Nullable List<GameDtailsCommentResult.CBean.DatanewsBean.GlBean> data) {
            super(R.layout.item_game_activity, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameDtailsCommentResult.CBean.DatanewsBean.GlBean item) {
            helper.setText(R.id.activity_name, item.getPost_title());
            TextView startButton = helper.getView(R.id.start);
            startButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6fbffd")));
            startButton.setText("攻略");
        }
    }
}
