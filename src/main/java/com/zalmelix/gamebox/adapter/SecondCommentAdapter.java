/*
 * Binds one reply comment per row: avatar, author name, text, time, like count, a VIP badge chosen
 * from the member level, and a liked or unliked icon. Tapping the like area sends a like request
 * off the main thread through GetDataImpl, using the game id and H5 flag given to the constructor.
 * On success, the row and the bound item both show one more like; the server's message is shown as
 * a toast in either case.
 */
package com.zalmelix.gamebox.adapter;

import android.os.AsyncTask;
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

import java.util.List;

public class SecondCommentAdapter extends BaseQuickAdapter<CommentsResult.CBean.ListsBean, BaseViewHolder> {
    /**
     * The game id sent with every like request.
     */
    private String gid;
    /**
     * Stays false unless the three-argument constructor is used, and is passed as the first
     * argument of likeCommentUrl.
     */
    private boolean ish5 = false;

    public SecondCommentAdapter(List<CommentsResult.CBean.ListsBean> data, String gid) {
        super(R.layout.item_second_comments, data);
        this.gid = gid;
    }

    public SecondCommentAdapter(List<CommentsResult.CBean.ListsBean> data, String gid, boolean ish5) {
        super(R.layout.item_second_comments, data);
        this.ish5 = ish5;
        this.gid = gid;
    }


    @Override
    protected void convert(BaseViewHolder helper, final CommentsResult.CBean.ListsBean item) {
        CircleImageView rv_comments_iv_usericon = helper.getView(R.id.rv_comments_iv_usericon);
        // asBitmap loads the avatar as a still bitmap, and the user logo shows while loading and
        // on failure.
        Glide.with(mContext).asBitmap().load(item.getAvatar())
                .apply(new RequestOptions().placeholder(R.mipmap.user_logo).error(R.mipmap.user_logo))
                .into(rv_comments_iv_usericon);
        helper.setText(R.id.rv_comments_tv_username, item.getFull_name())
                .setText(R.id.rv_comments_tv_comments, item.getContent())
                .setText(R.id.rv_comments_tv_time, item.getCreatetime())
                .setText(R.id.comment_item_like_num, item.getGood());
        ImageView rv_comments_iv_vip = helper.getView(R.id.rv_comments_iv_vip);
        // Levels 0 to 5 map to the badges wan_vip_1 to wan_vip_6; any other level shows none, also
        // on a recycled row.
        rv_comments_iv_vip.setImageResource(0);
        switch (item.getSupermemberlevel()) {
            case 1:
                rv_comments_iv_vip.setImageResource(R.mipmap.wan_vip_2);
                break;
            case 2:
                rv_comments_iv_vip.setImageResource(R.mipmap.wan_vip_3);
                break;
            case 3:
                rv_comments_iv_vip.setImageResource(R.mipmap.wan_vip_4);
                break;
            case 4:
                rv_comments_iv_vip.setImageResource(R.mipmap.wan_vip_5);
                break;
            case 5:
                rv_comments_iv_vip.setImageResource(R.mipmap.wan_vip_6);
                break;
            case 0:
                rv_comments_iv_vip.setImageResource(R.mipmap.wan_vip_1);
                break;
        }
        final TextView tvLike = helper.getView(R.id.comment_item_like_num);
        final ImageView imgLike = helper.getView(R.id.comment_item_like);
        // The icon is set on both branches so that a recycled row shows this item's own like
        // state.
        if (item.getIsgood() == 1) {
            imgLike.setImageResource(R.mipmap.ic_new_game_comment_like_select);
        } else {
            imgLike.setImageResource(R.mipmap.ic_new_game_comment_like);
        }
        LinearLayout good = helper.getView(R.id.comment_item_like_parent);
        // A new listener is set on each bind, and it captures this row's item, tvLike and imgLike.
        good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doInBackground runs the network call on a worker thread, while onPostExecute
                // runs on the main thread, where views may be changed.
                new AsyncTask<Void, Void, ABResult>() {
                    @Override
                    protected ABResult doInBackground(Void... params) {
                        return GetDataImpl.getInstance(mContext).likeCommentUrl(ish5, gid, item.getId());
                    }

                    @Override
                    protected void onPostExecute(ABResult result) {
                        super.onPostExecute(result);
                        // Only a result code of "1" counts as success; any other code just shows
                        // the message.
                        if (result.getA().equals("1")) {

                            imgLike.setImageResource(R.mipmap.ic_new_game_comment_like_select);
                            Util.toast(mContext, result.getB());
                            // The count must be a decimal integer string; for example, "7" becomes
                            // 8 and is shown as "8".
                            int good = Integer.parseInt(item.getGood());
                            tvLike.setText("" + (good + 1));
                            // The item is marked as liked with its new count, so both stay after
                            // the row is bound again.
                            item.setIsgood(1);
                            item.setGood("" + (good + 1));
                        } else {
                            Util.toast(mContext, result.getB());
                        }
                    }
                }.execute();
            }
        });
    }
}
