/*
 * Binds each comment of a post list into a row with the author name, like count, text, time, a
 * round avatar and a liked or unliked icon. A tap on the like count is passed on as a child click
 * to whatever listener the adapter's owner sets. A tap on the avatar is handled here: it opens the
 * author's profile, or the login screen when no user is logged in.
 */
package com.zalmelix.gamebox.ui.post;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.ui.LoginActivity;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<PostListResult.CBean.ListsBean, BaseViewHolder> {
    public CommentAdapter(int layoutResId, List<PostListResult.CBean.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PostListResult.CBean.ListsBean item) {
        // Registering the like count as a child click lets the owner's OnItemChildClickListener
        // receive the tap together with the row position.
        helper.setText(R.id.tv_username, item.getUser_nicename())
                .setText(R.id.tv_set_good, item.getGood())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time,item.getCreatetime())
                .addOnClickListener(R.id.tv_set_good);
        // A missing or failed avatar load falls back to the default user icon, and loaded avatars
        // are cropped to a circle.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.user_logo)
                .error(R.mipmap.user_logo)
                .circleCrop();
        Glide.with(mContext).load(item.getAvatar()).apply(options).into((ImageView) helper.getView(R.id.iv_user));
        TextView tv = helper.getView(R.id.tv_set_good);
        // Only the string "1" counts as liked; null or any other value shows the plain icon.
        if ("1".equals(item.getIs_good())){
            Drawable drawable =   mContext.getResources().getDrawable(R.mipmap.post_good_primary);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first; without bounds the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
        }else {
            Drawable drawable =   mContext.getResources().getDrawable(R.mipmap.post_good);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
        }
        // Login is checked when the avatar is tapped, not when the row is bound, so logging in
        // later also affects rows already on screen.
        helper.setOnClickListener(R.id.iv_user, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isLogined){
                    Intent intent = new Intent(mContext, PersonFastActivity.class);
                    // The profile receives full_name under the key username, while the row itself
                    // shows user_nicename.
                    intent.putExtra("username",item.getFull_name());
                    intent.putExtra("uid",item.getUid());
                    mContext.startActivity(intent);
                }else {
                    Util.skip(mContext, LoginActivity.class);
                }
           }
        });
    }
}
