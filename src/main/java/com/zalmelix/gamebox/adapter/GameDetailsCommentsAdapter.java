/*
 * Binds one comment row per item: name, text, time, reply count, avatar, super-member badge, a
 * nested reply list, a more-replies link, like count and state, and a reward score. convert runs
 * on each bind of a possibly recycled row, so most views are set again every time. A tap on the
 * like area runs GetDataImpl.likeCommentUrl on an AsyncTask with the gid from the constructor and
 * the comment's id. onPostExecute then updates both the row and the item, so a later rebind still
 * shows the new count and icon.
 */
package com.zalmelix.gamebox.adapter;

import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ABResult;
import com.zalmelix.gamebox.domain.CommentsResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.util.Util;
import com.zalmelix.gamebox.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情评论Adapter
 */
public class GameDetailsCommentsAdapter extends BaseQuickAdapter<CommentsResult.CBean.ListsBean, BaseViewHolder> {

    /**
     * 游戏ID
     */
    private String gid;

    private boolean ish5 = false;

    /**
     * gid is kept for the like request, which sends it together with each comment's id.
     */
    public GameDetailsCommentsAdapter(int layoutResId, @Nullable List<CommentsResult.CBean.ListsBean> data, String gid) {
        super(layoutResId, data);
        this.gid = gid;
    }

    public GameDetailsCommentsAdapter(int layoutResId, @Nullable List<CommentsResult.CBean.ListsBean> data, String gid, boolean ish5) {
        super(layoutResId, data);
        this.gid = gid;
        this.ish5 = ish5;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentsResult.CBean.ListsBean item) {
        // Empty list that the no-reply branch hands to a fresh reply adapter, so a recycled row
        // shows no replies from the comment it showed before.
        List<CommentsResult.CBean.ListsBean.listscomments> datas = new ArrayList<>();
        //评论评分
        AppCompatRatingBar ratingBar = helper.getView(R.id.ratingbar);
        // The rating bar is hidden on every row, and nothing here sets its rating.
        ratingBar.setVisibility(View.GONE);

        //评论用户名
        helper.setText(R.id.rv_comments_tv_username, item.getFull_name());
        //评论内容
        helper.setText(R.id.rv_comments_tv_comments, item.getContent());
        //评论时间
        helper.setText(R.id.rv_comments_tv_time, item.getCreatetime());
        // comment_num and rv_comments_tv_comments_count both show number_reply exactly as the item
        // holds it.
        helper.setText(R.id.comment_num, item.getNumber_reply());
        //评论者头像
        CircleImageView circleImageView = helper.getView(R.id.rv_comments_iv_usericon);
        // The same user_logo is both placeholder and error image, so a slow or failed avatar load
        // shows the default logo.
        Glide.with(mContext)
                .load(item.getAvatar())
                .apply(new RequestOptions().error(R.mipmap.user_logo).placeholder(R.mipmap.user_logo))
                .into(circleImageView);

        // 超级会员
        // The badge is cleared first, so a recycled row keeps no earlier commenter's badge.
        helper.setImageResource(R.id.rv_comments_iv_vip, 0);
        if (item.getSupermemberlevel() != -1) {
            // A level of -1 means no membership and keeps the cleared badge.
            ImageView imageviewVip = helper.getView(R.id.rv_comments_iv_vip);
            // Levels 0 to 5 map to wan_vip_1 to wan_vip_6. Other values show no badge.
            switch (item.getSupermemberlevel()) {
                case 0:
                    imageviewVip.setImageResource(R.mipmap.wan_vip_1);
                    break;
                case 1:
                    imageviewVip.setImageResource(R.mipmap.wan_vip_2);
                    break;
                case 2:
                    imageviewVip.setImageResource(R.mipmap.wan_vip_3);
                    break;
                case 3:
                    imageviewVip.setImageResource(R.mipmap.wan_vip_4);
                    break;
                case 4:
                    imageviewVip.setImageResource(R.mipmap.wan_vip_5);
                    break;
                case 5:
                    imageviewVip.setImageResource(R.mipmap.wan_vip_6);
                    break;
            }
        }

        //回复列表
        if (item.getListscomments() != null) {
            // With replies, the section is shown and the reply list gets a new CommetReplayAdapter
            // and a vertical LinearLayoutManager on every bind.
            List<CommentsResult.CBean.ListsBean.listscomments> data = item.getListscomments();
            helper.getView(R.id.ll_reply).setVisibility(View.VISIBLE);
            //回复列表
            RecyclerView recyclerView = helper.getView(R.id.rv_reply);
            CommetReplayAdapter mRvAdapter = new CommetReplayAdapter(data);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(mRvAdapter);
        } else {
            // Without replies, the section is hidden, but the list still gets an adapter over the
            // empty datas so it holds no earlier rows.
            helper.getView(R.id.ll_reply).setVisibility(View.GONE);
            //回复列表
            RecyclerView recyclerView = helper.getView(R.id.rv_reply);
            CommetReplayAdapter mRvAdapter = new CommetReplayAdapter(datas);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(mRvAdapter);
        }
        //回复数小于4，就隐藏查看更多，反之显示
        if (!item.getNumber_reply().equals("0")) {
            if (Integer.valueOf(item.getNumber_reply()) < 4) {
                helper.getView(R.id.tv_reply_num).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_reply_num).setVisibility(View.VISIBLE);
            }
        } else {
            helper.getView(R.id.tv_reply_num).setVisibility(View.GONE);
        }
        //点赞数
        helper.setText(R.id.rv_comments_tv_praise, item.getGood());
        //回复数
        helper.setText(R.id.rv_comments_tv_comments_count, item.getNumber_reply());
        // A null score leaves rl_reward as it was; "0" hides it, and any other value shows it with
        // the score as its text.
        if (item.getScore() != null) {
            if (!item.getScore().equals("0")) {
                helper.getView(R.id.rl_reward).setVisibility(View.VISIBLE);
                //评论分数
                helper.setText(R.id.rv_comments_tv_coin, item.getScore());
            } else {
                helper.getView(R.id.rl_reward).setVisibility(View.GONE);
            }
        }
        //点赞
        TextView tvLike = helper.getView(R.id.comment_item_like_num);
        tvLike.setText(item.getGood());
        ImageView imgLike = helper.getView(R.id.comment_item_like);
        // Only isgood 1 shows the selected icon; every other value shows the plain one.
        if (item.getIsgood() == 1) {
            imgLike.setImageResource(R.mipmap.ic_new_game_comment_like_select);
        } else {
            imgLike.setImageResource(R.mipmap.ic_new_game_comment_like);
        }

        LinearLayout llLike = helper.getView(R.id.comment_item_like_parent);
        // A new listener is set on each bind, replacing the earlier one, so a tap acts on the item
        // now bound and on this bind's tvLike and imgLike.
        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Void, Void, ABResult>() {
                    @Override
                    protected ABResult doInBackground(Void... voids) {
                        // Runs off the main thread; its return value reaches onPostExecute on the
                        // main thread.
                        return GetDataImpl.getInstance(mContext).likeCommentUrl(gid, item.getId());
                    }

                    @Override
                    protected void onPostExecute(ABResult result) {
                        super.onPostExecute(result);
                        // A null result ends here with no toast and no change to the row.
                        if (null == result) return;
                        // Only a equal to "1" counts as success; in both branches b is shown as a
                        // toast.
                        if (result.getA().equals("1")) {
                            imgLike.setImageResource(R.mipmap.ic_new_game_comment_like_select);
                            Util.toast(mContext, result.getB());
                            // The count is parsed from the item, so "12" becomes 13, which is
                            // written both to the view and to the item with isgood 1; a rebind
                            // then shows 13 and the selected icon.
                            int num = Integer.parseInt(item.getGood()) + 1;
                            tvLike.setText(num + "");
                            item.setGood(num + "");
                            item.setIsgood(1);
                        } else {
                            Util.toast(mContext, result.getB());
                        }
                    }
                }.execute();
            }
        });
    }
}
