/*
 * Binds second-level replies under a topic comment, following the same steps as the first-level
 * reply list with a few differences. The avatar comes from getAvatar, the reply icon and reply
 * count are hidden on every bind, the reward is an int that is removed from the layout when zero,
 * and the like count is read and written on the item itself. An item with null content shows the
 * no-data picture. A tap on the like icon posts a request keyed by the reply id and, on success,
 * marks both the row and the item as liked.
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
import com.zalmelix.gamebox.domain.TopicCommentDetail;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;

import java.util.List;

import okhttp3.Request;

public class TopicSecondReplyAdapter extends BaseQuickAdapter<TopicCommentDetail.CBean.ListsBean,BaseViewHolder> {

    public TopicSecondReplyAdapter(int layoutResId, List<TopicCommentDetail.CBean.ListsBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final TopicCommentDetail.CBean.ListsBean item) {

                // Only null content means no data; an empty string is bound as a normal reply.
                if(item.getContent() == null) {
                    helper.setVisible(R.id.iv_no_data, true)
                            .setVisible(R.id.topic_reply,false);
                } else {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.user_logo)
                            .error(R.mipmap.user_logo)
                            .circleCrop();
                    Glide.with(mContext)
                            .load(item.getAvatar())
                            .apply(options)
                            .into((ImageView) helper.getView(R.id.user_icon));
                    int vip = 0;
                    // Levels 0 to 5 pick wan_vip_1 to wan_vip_6, e.g. 4 gives wan_vip_5; any other
                    // level passes 0 on as the badge resource.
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


                    // The reply icon and count are hidden on every bind, while the time, name and
                    // like count are filled from the item.
                    helper.setVisible(R.id.iv_no_data, false)
                            .setVisible(R.id.topic_reply,true)
                            .setVisible(R.id.iv_reply, false)
                            .setVisible(R.id.reply_num, false) //此处始终为隐藏状态
                            .setText(R.id.reply_time, item.getCreatetime())
                            .setText(R.id.user_name, item.getFull_name())
                            .setText(R.id.reply_num, item.getNumber_reply())
                            .setText(R.id.like_num, item.getGood())
                            .setImageResource(R.id.user_vip,vip);
                    // The icon is set in both branches, so a reused row shows this reply's own
                    // like state.
                    if(item.getIsgood() == 1){
                        helper.setImageResource(R.id.iv_like, R.mipmap.ic_new_game_comment_like_select);
                    }else{
                        helper.setImageResource(R.id.iv_like, R.mipmap.ic_new_game_comment_like);
                    }

                    // setGone takes a visible flag: true shows the reward and false removes it
                    // from the layout, e.g. score 5 shows "5金币" and score 0 hides an emptied view.
                    if (item.getScore() !=0) {

                        helper.setText(R.id.tv_reward,item.getScore() +"金币")
                                .setGone(R.id.tv_reward,true);
                    } else {
                        helper.setText(R.id.tv_reward,"")
                                .setGone(R.id.tv_reward,false);
                    }
                    // A successful like sets the item's flag, so a second tap sends no new
                    // request.
                    helper.getView(R.id.iv_like).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(item.getIsgood() == 1){
                                Toast.makeText(mContext, "你已经点过赞了哦", Toast.LENGTH_SHORT).show();
                            }else{
                                // Errors are ignored, so the flag stays unset and another tap
                                // sends the request again.
                                NetWork.getInstance().setTopicCommentGood(item.getId(), new OkHttpClientManager.ResultCallback<ABResult>() {
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(ABResult response) {
                                        if(response != null){
                                            // The server message is shown whatever the outcome;
                                            // only A equal to "1" counts as success.
                                            Toast.makeText(mContext, response.getB(), Toast.LENGTH_SHORT).show();
                                            // On success the count becomes getGood() plus one,
                                            // e.g. "7" shows 8, and is written back with setGood;
                                            // a non-numeric count throws NumberFormatException.
                                            if("1".equals(response.getA())){
                                                //成功，置为选中状态
                                                //点赞成功，点赞数目+1显示
                                                int GoodNum = Integer.valueOf(item.getGood()) + 1;
                                                helper.setImageResource(R.id.iv_like, R.mipmap.ic_new_game_comment_like_select)
                                                        .setText(R.id.like_num, GoodNum + "");
                                                // Kept on the item, so a rebind shows the like
                                                // and its count.
                                                item.setIsgood(1);
                                                item.setGood(GoodNum + "");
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

                    // Content under 101 characters is shown whole; longer content is cut to its
                    // first 97 characters.
                    if (item.getContent().length() < 101) {
                        helper.setText(R.id.comment_content, item.getContent());
                        helper.getView(R.id.content_more).setVisibility(View.GONE);
                        // A recycled row may hold a long reply's toggle: drop it.
                        helper.getView(R.id.comment_content).setOnClickListener(null);
                        // setOnClickListener(null) still marks the view clickable, so clickability
                        // is cleared afterwards to let taps reach the row.
                        helper.getView(R.id.comment_content).setClickable(false);
                    } else {
                        // The cut text ends in "more", so the synopsis is 101 characters long,
                        // e.g. content of 300 characters shows 97 of them plus "more".
                        final String synopsis = item.getContent().substring(0, 97) + "more";
                        final SpannableString ss_synopsis = new SpannableString(synopsis);
                        // The span covers exactly the four letters of "more", starting at the
                        // length minus four.
                        ss_synopsis.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)), synopsis.length() - 4, synopsis.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        helper.setText(R.id.comment_content, ss_synopsis)
                                .setVisible(R.id.content_more, true);
                        View.OnClickListener tvClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Comparing the shown text with the synopsis tells the collapsed
                                // state from the expanded one, so no flag is stored; while
                                // collapsed, the spannable's text equals the synopsis.
                                if (((TextView)helper.getView(R.id.comment_content)).getText().toString().equals(synopsis)) {
                                    helper.setText(R.id.comment_content, item.getContent());
                                    helper.getView(R.id.content_more).setVisibility(View.GONE);
                                } else {
                                    helper.setText(R.id.comment_content, ss_synopsis);
                                    helper.getView(R.id.content_more).setVisibility(View.VISIBLE);
                                }
                            }
                        };
                        // The text and the more view share one listener, so a tap on either
                        // switches between the synopsis and the full text.
                        helper.setOnClickListener(R.id.comment_content, tvClick)
                                .setOnClickListener(R.id.content_more, tvClick);
                    }

                }

    }
}
