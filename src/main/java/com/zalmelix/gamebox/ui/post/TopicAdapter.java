/*
 * Shows each topic as one row holding only its title.
 */
package com.zalmelix.gamebox.ui.post;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<TopicResult.CBean, BaseViewHolder> {

    public TopicAdapter(int layoutResId, List<TopicResult.CBean> data) {
        super(layoutResId, data);
    }

    /**
     * The title goes into the view with id tv_topic of the layout passed to the constructor.
     */
    @Override protected void convert(BaseViewHolder helper, TopicResult.CBean item) {
        helper.setText(R.id.tv_topic, item.getTitle());
    }
}
