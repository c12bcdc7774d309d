/*
 * Shows a promotional image from a SlideResult. Tapping it opens the screen that the slide's jump
 * type selects and then closes the dialog. The back view closes it without navigating.
 */
package com.zalmelix.gamebox.dialog;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.SlideResult;
import com.zalmelix.gamebox.ui.AllGameActivity;
import com.zalmelix.gamebox.ui.CoinTreasureHuntActivity;
import com.zalmelix.gamebox.ui.CouponHallActivity;
import com.zalmelix.gamebox.ui.MessageDetailsActivity;
import com.zalmelix.gamebox.ui.TaskActivity;
import com.zalmelix.gamebox.util.Util;

/**
 * 首页顶部跳转提示弹框
 */
public class MainJumpDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> {
    public MainJumpDialog(FragmentActivity thisContext, SlideResult slide) {
        super(thisContext);
        setContentView(R.layout.main_jump_dialog);
        findViewById(R.id.back).setOnClickListener(view -> {
            dismiss();
        });
        ImageView iamge = findViewById(R.id.iamge);
        // Glide loads the slide picture asynchronously into the image view, tied to the activity.
        Glide.with(thisContext).load(slide.getSlide_pic()).into(iamge);
        iamge.setOnClickListener(view -> {
            // Types 1 to 3 open their screens directly, while 4 and 5 go through
            // Util.skipWithLogin. Any other value matches no case, so the tap only closes the
            // dialog.
            switch (slide.getJumptype()) {//跳转类型  1跳转网页 2跳转游戏列表 3跳转卡券页 4跳转任务页 5跳转寻宝页
                case 1:
                    //跳转网页
                    Intent intent = new Intent(thisContext, MessageDetailsActivity.class);
                    // MessageDetailsActivity receives the page address in the "url" extra.
                    intent.putExtra("url", slide.getSlide_url());
                    thisContext.startActivity(intent);
                    break;
                case 2:
                    Util.skip(thisContext, AllGameActivity.class);
                    break;
                case 3:
                    Util.skip(thisContext, CouponHallActivity.class);
                    break;
                case 4:
                    Util.skipWithLogin(thisContext, TaskActivity.class);
                    break;
                case 5:
                    Util.skipWithLogin(thisContext, CoinTreasureHuntActivity.class);
                    break;
            }
            // Runs after every jump type, so the dialog never stays open once the image is tapped.
            dismiss();
        });
    }
}
