/*
 * Binds each question to a list row: its text and date always, then either its first reply or a
 * placeholder view when it has no replies.
 */
package com.zalmelix.gamebox.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.CommentsResult;

import java.util.List;

public class AnswerAdapter extends BaseQuickAdapter<CommentsResult.CBean.ListsBean, BaseViewHolder> {
    public AnswerAdapter(@Nullable List<CommentsResult.CBean.ListsBean> data) {
        super(R.layout.item_question_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentsResult.CBean.ListsBean item) {
        helper.setText(R.id.tv_question, item.getContent())
                .setText(R.id.answer_date, item.getCreatetime())
        ;
        // A null reply list is treated like an empty one. Both branches set the visibility of both
        // views, because a recycled row keeps whatever the previous item left.
        if (item.getListscomments() == null || item.getListscomments().size() == 0) {
            helper.getView(R.id.cl_content).setVisibility(View.GONE);
            helper.getView(R.id.nobody).setVisibility(View.VISIBLE);

        } else {
            helper.getView(R.id.cl_content).setVisibility(View.VISIBLE);
            helper.getView(R.id.nobody).setVisibility(View.GONE);
            // Only the first reply is shown, even when the list holds several.
            helper.setText(R.id.tv_answer, item.getListscomments().get(0).getContent());

        }
    }


}
