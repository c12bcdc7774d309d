/*
 * Binds one message row: the title, time and content text, plus a dot that marks the message as
 * unread.
 */
package com.zalmelix.gamebox.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.MessageResult;

import java.util.List;

class MessageAdapter extends BaseQuickAdapter<MessageResult.CBean,BaseViewHolder>{
    public MessageAdapter( List<MessageResult.CBean> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageResult.CBean item) {
        helper.setText(R.id.tv_name,item.getTitle()).setText(R.id.tv_time,item.getAddtime())
                .setText(R.id.tv_content,item.getContent());
        //是否已读（0：未读、1:已读）
        if(item.getStatus().equals("1")){
            // setGone hides the view when passed false, so the dot shows for every status except
            // "1".
            helper.setGone(R.id.iv_point,false);
        }else {
            helper.setGone(R.id.iv_point,true);
        }
    }
}
