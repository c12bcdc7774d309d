/*
 * A loading dialog in the dialogCoin style whose image plays a frame animation while the dialog is
 * visible. The show listener starts the animation and the dismiss listener stops it, so it runs
 * only while the dialog is on screen.
 */
package com.zalmelix.gamebox.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.zalmelix.gamebox.R;

public class LoadDialog extends AlertDialog {
    private ImageView imageView;
    private ImageView image_close;
    private ImageView image;
    private Context context;
    private AnimationDrawable animationDrawable;

    public LoadDialog(Context context) {
        super(context, R.style.dialogCoin);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_dialog);
        image = findViewById(R.id.image);
        image.setBackgroundResource(R.drawable.anim_loading);
        // The cast holds only because anim_loading is set as the background on the line above.
        animationDrawable = (AnimationDrawable) image.getBackground();
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                animationDrawable.stop();
            }
        });

        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                animationDrawable.start();
            }
        });
    }
}
