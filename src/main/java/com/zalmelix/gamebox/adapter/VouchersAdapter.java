/*
 * Shows each voucher entry of a list as one row of a shared item layout, copying the entry's game
 * name and amount into the two text views unchanged, with no click handling or formatting.
 */
package com.zalmelix.gamebox.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.VoucherResult;

import java.util.List;

public class VouchersAdapter extends BaseQuickAdapter<VoucherResult.CBean.ListsBean, BaseViewHolder> {
    public VouchersAdapter(@Nullable List<VoucherResult.CBean.ListsBean> data) {
        super(R.layout.item_stock_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoucherResult.CBean.ListsBean item) {
        helper.setText(R.id.item_gamename, item.getGamename());
        helper.setText(R.id.stock_number, item.getMoney());
    }
}
