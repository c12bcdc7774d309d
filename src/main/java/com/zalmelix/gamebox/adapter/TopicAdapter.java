/*
 * Lists past topics: the title, author and post date as text, plus a cover picture loaded by Glide
 * into the topic_pic view of whatever layout the caller passes in.
 */
package com.zalmelix.gamebox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.PastTopicResult;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<PastTopicResult.PostsBean, BaseViewHolder> {


    public TopicAdapter(int layoutResId, List<PastTopicResult.PostsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PastTopicResult.PostsBean item) {

        // Each field goes straight from the item to its view with no formatting.
        helper.setText(R.id.topic_title,item.getPost_title())
              .setText(R.id.topic_author,item.getAuthor())
               .setText(R.id.topic_time,item.getPost_date());

        // One default picture stands for both loading and failure, and the corner radius of 30 is
        // in pixels.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.wancms_deal_default)
                .error(R.mipmap.wancms_deal_default)
                .transform(new RoundedCorners(30))
                .centerCrop();

        Glide.with(mContext)
                .load(item.getPic1())
                .apply(options)
                .into((ImageView) helper.getView(R.id.topic_pic));


    }
}
