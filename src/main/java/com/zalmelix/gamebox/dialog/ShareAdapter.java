/*
 * Binds each ShareListBean to a grid cell, putting its name in tv_share and its icon resource in
 * iv_share; the cell layout comes from the constructor.
 */
package com.zalmelix.gamebox.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;

import java.util.List;

class ShareAdapter extends BaseQuickAdapter<ShareListBean, BaseViewHolder> {
    public ShareAdapter(int layoutResId, List<ShareListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareListBean item) {
        helper.setText(R.id.tv_share, item.getShareName()).setImageResource(R.id.iv_share, item.getShareIcon());
    }
}
