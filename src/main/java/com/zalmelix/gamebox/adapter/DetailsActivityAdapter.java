/*
 * Binds each activity entry to a row by showing only its post title. No other field of the bean is
 * displayed.
 */
package com.zalmelix.gamebox.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.WelfareResult;

import java.util.List;

public class DetailsActivityAdapter extends BaseQuickAdapter<WelfareResult.CBean.ListsBean,BaseViewHolder> {

    public DetailsActivityAdapter(int layoutResId, List<WelfareResult.CBean.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WelfareResult.CBean.ListsBean item) {
        helper.setText(R.id.activity_name,item.getPost_title());
    }
}
