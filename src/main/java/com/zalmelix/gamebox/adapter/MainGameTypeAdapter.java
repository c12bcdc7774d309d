/*
 * Binds game-type labels on the fixed type_text layout, setting the text and a background tint
 * chosen by the row's position in the list.
 */
package com.zalmelix.gamebox.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.MainDataResult;

import java.util.List;

/**
 *     游戏类型
 */
public class MainGameTypeAdapter extends BaseQuickAdapter<MainDataResult.GamestypesallBean, BaseViewHolder> {
    public MainGameTypeAdapter(@Nullable List<MainDataResult.GamestypesallBean> data) {
        super(R.layout.type_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainDataResult.GamestypesallBean item) {
        // getPosition gives the holder's layout position, which counts any header rows the adapter
        // holds, so a header would shift every color by one.
        TextView textView = helper.getView(R.id.tv);
        // Each of the first eight positions gets its own fixed tint.
        // Positions 8 and later get no tint call, so they keep whatever tint the recycled view
        // already had.
        switch (helper.getPosition()) {
            case 0:
                // Each color is a six-digit hex string, parsed to an opaque color and applied as
                // the tint for all view states.
                textView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f24960")));
                break;
            case 1:
                textView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d287d8")));
                break;
            case 2:
                textView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#72c578")));
                break;
            case 3:
                textView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f29876")));
                break;
            case 4:
                textView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4797de")));
                break;
            case 5:
                textView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4ccedc")));
                break;
            case 6:
                textView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f6b647")));
                break;
            case 7:
                textView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ed7670")));
                break;
        }
        // The text is set at every position, including those past the eight tinted ones.
        textView.setText(item.getName());
    }
}
