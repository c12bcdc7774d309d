/*
 * Binds coupon rows on the fixed main_djq_item layout, showing the amount, the spending threshold
 * and the name.
 */
package com.zalmelix.gamebox.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.MainDataResult;

import java.util.List;

/**
 * 代金券Adapter
 */
public class MainDjqAdapter extends BaseQuickAdapter<MainDataResult.CouponsBean, BaseViewHolder> {

    public MainDjqAdapter(@Nullable List<MainDataResult.CouponsBean> data) {
        super(R.layout.main_djq_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainDataResult.CouponsBean item) {
        //代金券金额
        helper.setText(R.id.money_number, item.getCoupon_money()+"");
        // Puts pay_money into the template, e.g. 100 gives 满100元可用.
        helper.setText(R.id.need_money,"满"+item.getPay_money()+"元可用");
        helper.setText(R.id.discount_name,item.getName());
    }
}
