/*
 * Shows one reply per row: the replier's full name, then the content prefixed with a full-width
 * colon, so the two read as name：text.
 */
package com.zalmelix.gamebox.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.CommentsResult;

import java.util.List;

public class CommetReplayAdapter extends BaseQuickAdapter<CommentsResult.CBean.ListsBean.listscomments,BaseViewHolder> {



    public CommetReplayAdapter(@Nullable List<CommentsResult.CBean.ListsBean.listscomments> data) {
        super(R.layout.item_comments_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentsResult.CBean.ListsBean.listscomments item) {
        helper.setText(R.id.reply_name, item.getFull_name())
                .setText(R.id.reply_content, "："+item.getContent());
    }
}
