/*
 * Shows photo slots for a sale listing. An item with flag 1 is the add-photo slot with a default
 * image, and any other item is a chosen photo with a delete icon.
 */
package com.zalmelix.gamebox.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.DealsellPhotoBean;

import java.util.List;

public class DealsellPhotoAdapter extends BaseQuickAdapter<DealsellPhotoBean,BaseViewHolder> {


    public DealsellPhotoAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DealsellPhotoBean item) {
        // Each row registers a click on one child view only: the photo on the add slot, and the
        // delete icon otherwise. The click handler can therefore tell the two actions apart by
        // view id.
        if (item.getFlag() == 1){
            helper.setGone(R.id.image_delete,false);
            helper.setImageResource(R.id.image_photo,R.mipmap.deal_photo_default);
            helper.addOnClickListener(R.id.image_photo);
        }else {
            helper.setGone(R.id.image_delete,true);
            Glide.with(mContext).load(item.getPath()).into((ImageView) helper.getView(R.id.image_photo));
            helper.addOnClickListener(R.id.image_delete);
        }
    }
}
