/*
 * Lists sub-accounts, one per row, with a nickname and a recharge total. The row whose id equals
 * the stored selection gets the checked icon, and every other row gets the unchecked one.
 */
package com.zalmelix.gamebox.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.DealsellXiaohao;

import java.util.List;

public class DealsellXiaohaoAdapter extends BaseQuickAdapter<DealsellXiaohao.ListsBean,BaseViewHolder> {

    public DealsellXiaohaoAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    /**
     * Starts empty, so no row is checked until setCheckXiaohao is called. getXiaohao_id must not
     * return null, since equals is called on its result.
     */
    private String checkXiaohao = "";

    @Override
    protected void convert(BaseViewHolder helper, DealsellXiaohao.ListsBean item) {
        if (item.getXiaohao_id().equals(checkXiaohao)){
            helper.setImageResource(R.id.image_check,R.mipmap.deal_check1);
        }else {
            helper.setImageResource(R.id.image_check,R.mipmap.deal_check2);
        }
        helper.setText(R.id.text_nickname,item.getNickname());
        helper.setText(R.id.text_hint,String.format("累计充值%s元",item.getHint()));
    }

    /**
     * Only stores the id. Rows show the new choice only when the adapter binds them again.
     */
    public void setCheckXiaohao(String checkXiaohao) {
        this.checkXiaohao = checkXiaohao;
    }
}
