/*
 * Binds topic replies in a layout chosen by the caller. An item with null content shows a no-data
 * picture in place of the reply; other items get an avatar, a VIP badge, the time, the name,
 * counts, an optional reward and the like state. Tapping the like icon posts a request through
 * NetWork and, on success, updates the visible row and the item together, so later binds agree.
 * Content of 101 characters or more is cut to a 100-character synopsis, and taps on the text or
 * the more view switch it with the full text.
 */
package com.zalmelix.gamebox.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ABResult;
import com.zalmelix.gamebox.domain.TopicResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;

import java.util.List;

import okhttp3.Request;

public class TopicReplyAdapter extends BaseQuickAdapter<TopicResult.CommentsBean,BaseViewHolder> {

    public TopicReplyAdapter(int layoutResId, List<TopicResult.CommentsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TopicResult.CommentsBean item) {
        // Only null counts as no data; an empty string goes through the normal path.
        if(item.getContent() == null) {
            helper.setVisible(R.id.iv_no_data, true)
                    .setVisible(R.id.topic_reply,false);
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.user_logo)
                    .error(R.mipmap.user_logo)
                    .circleCrop();
            Glide.with(mContext)
                    .load(item.getHead())
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.user_icon));
            // svip 0 to 5 maps to badges wan_vip_1 to wan_vip_6, e.g. 2 gives wan_vip_3; any other
            // level keeps 0, which is passed on as the badge resource.
            int vip = 0;
            switch (item.getSvip()){
                case 0:
                    vip = R.mipmap.wan_vip_1;
                    break;
                case 1:
                    vip = R.mipmap.wan_vip_2;
                    break;
                case 2:
                    vip = R.mipmap.wan_vip_3;
                    break;

                case 3:
                    vip = R.mipmap.wan_vip_4;
                    break;
                case 4:
                    vip = R.mipmap.wan_vip_5;
                    break;
                case 5:
                    vip = R.mipmap.wan_vip_6;
                    break;

            }


            // The interaction bar must be non-null, since its reply count and like count are read
            // here.
            helper.setVisible(R.id.iv_no_data, false)
                    .setVisible(R.id.topic_reply,true)
                    .setText(R.id.reply_time, item.getCreatetime())
                    .setText(R.id.user_name, item.getFull_name())
                    .setText(R.id.reply_num, item.getInteraction_bar().getCount())
                    .setText(R.id.like_num, item.getInteraction_bar().getGood())
                    .setImageResource(R.id.user_vip,vip);

                // The reward is hidden only for the exact string "0", and setVisible(false) keeps
                // the view's space; a null score shows as "null金币".
                if ("0".equals(item.getScore())) {
                    helper.setVisible(R.id.tv_reward, false);
                } else {
                    helper.setVisible(R.id.tv_reward, true)
                            .setText(R.id.tv_reward, item.getScore() +"金币");
                }

            // The icon is set in both branches, so a reused row does not keep another reply's like
            // state.
            if(item.getIsGood() == 1){
                helper.setImageResource(R.id.iv_like, R.mipmap.ic_new_game_comment_like_select);
            }else{
                helper.setImageResource(R.id.iv_like, R.mipmap.ic_new_game_comment_like);
            }
            // Taps are checked against the bound item's flag, which a successful like sets, so a
            // second tap sends no new request.
            helper.getView(R.id.iv_like).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getIsGood() == 1){
                        Toast.makeText(mContext, "你已经点过赞了哦", Toast.LENGTH_SHORT).show();
                    }else{
                        // The request is keyed by the reply id; on error nothing changes, so the
                        // flag stays unset and another tap sends the request again.
                        NetWork.getInstance().setTopicCommentGood(item.getId(), new OkHttpClientManager.ResultCallback<ABResult>() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(ABResult response) {
                                if(response != null){
                                    // The server message is shown whatever the outcome; only A
                                    // equal to "1" counts as success.
                                    Toast.makeText(mContext, response.getB(), Toast.LENGTH_SHORT).show();
                                    // On success the count becomes item.getGood() plus one, e.g.
                                    // "12" shows 13; a non-numeric count throws
                                    // NumberFormatException.
                                    if("1".equals(response.getA())){
                                        //成功，置为选中状态
                                        //点赞成功，点赞数目+1显示
                                        int GoodNum = Integer.valueOf(item.getGood()) + 1;
                                        helper.setImageResource(R.id.iv_like, R.mipmap.ic_new_game_comment_like_select)
                                                .setText(R.id.like_num, GoodNum + "");
                                        // Kept on the item, so a rebind shows the like and its count.
                                        item.setIsGood(1);
                                        item.getInteraction_bar().setGood(GoodNum + "");
                                    }else{
                                        //失败，置为未选中状态
                                        helper.setImageResource(R.id.iv_like, R.mipmap.ic_new_game_comment_like);
                                    }
                                }
                            }
                        });
                    }
                }
            });

            // Content under 101 characters is shown whole; longer content, e.g. 150 characters,
            // shows its first 97 plus "...", 100 characters in all.
            if (item.getContent().length() < 101) {
                helper.setText(R.id.comment_content, item.getContent());
                helper.getView(R.id.content_more).setVisibility(View.GONE);
                // A recycled row may hold a long reply's toggle: drop it, so a tap on the text
                // reaches the row.
                helper.getView(R.id.comment_content).setOnClickListener(null);
                // setOnClickListener(null) still marks the view clickable, so clickability is
                // cleared afterwards, or the text would keep taps from the row.
                helper.getView(R.id.comment_content).setClickable(false);
            } else {
                // Taking 97 characters cannot fail here, since this branch only runs for content
                // of 101 characters or more.
                final String synopsis = item.getContent().substring(0, 97) + "...";
                final SpannableString ss_synopsis = new SpannableString(synopsis);
                // Only the trailing "..." is tinted with the primary color.
                ss_synopsis.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)), synopsis.length() -3, synopsis.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.comment_content, ss_synopsis)
                        .setVisible(R.id.content_more, true);
                View.OnClickListener tvClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle reads the shown text: when it equals the synopsis the full
                        // text goes in, otherwise the synopsis comes back, so no separate expanded
                        // flag is kept.
                        if (((TextView)helper.getView(R.id.comment_content)).getText().toString().equals(synopsis)) {
                            helper.setText(R.id.comment_content, item.getContent());
                            helper.getView(R.id.content_more).setVisibility(View.GONE);
                        } else {
                            helper.setText(R.id.comment_content, ss_synopsis);
                            helper.getView(R.id.content_more).setVisibility(View.VISIBLE);
                        }
                    }
                };
                // Both views share one listener, so a tap on either flips the same state.
                helper.setOnClickListener(R.id.comment_content, tvClick)
                        .setOnClickListener(R.id.content_more, tvClick);
            }

        }


    }
}
