/*
 * Binds category names into rows and marks one row as selected. The row whose position equals the
 * stored index gets the highlight text color and a visible indicator. Every other row gets grey
 * text and a hidden indicator.
 */
package com.zalmelix.gamebox.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.GameTpeAllResult;

import java.util.List;

public class TypeAdapter extends BaseQuickAdapter<GameTpeAllResult.CBean, BaseViewHolder> {
    /**
     * Defaults to 0, so the first row starts highlighted.
     */
    private int TypeSelect = 0;

    public TypeAdapter(@Nullable List<GameTpeAllResult.CBean> data) {
        super(R.layout.allgame_type_item, data);
    }

    /**
     * Only stores the index, so a caller must refresh the list before rows rebind and show the new
     * choice.
     */
    public void setTypeSelect(int select) {
        this.TypeSelect = select;
    }

    public int getTypeSelect() {
        return TypeSelect;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GameTpeAllResult.CBean cBean) {
        TextView textView = baseViewHolder.getView(R.id.type_name);
        textView.setText(cBean.getName());
        View view = baseViewHolder.getView(R.id.view);
        if (baseViewHolder.getPosition() == TypeSelect) {
            textView.setTextColor(Color.parseColor("#ffff802f"));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
            textView.setTextColor(Color.parseColor("#666666"));
        }
    }
}
