/*
 * A GSY standard player that stacks a full-size, center-cropped cover image beneath its other
 * children, loads that image with Glide, and hides it when the player switches its UI to the
 * playing state.
 */
package com.zalmelix.gamebox.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Player with a cover picture that shows until playback starts (GSY's cover sample).
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Every constructor creates this view before returning.
     */
    private ImageView mCoverImage;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initCover(context);
    }

    public SampleCoverVideo(Context context) {
        super(context);
        initCover(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCover(context);
    }

    private void initCover(Context context) {
        mCoverImage = new ImageView(context);
        mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Index 0 places the cover below every child already in the layout.
        addView(mCoverImage, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * res is both the placeholder while loading and the fallback on failure, so a slow or failed
     * load still shows res.
     */
    public void loadCoverImage(String url, int res) {
        Glide.with(getContext()).load(url)
                .apply(new RequestOptions().placeholder(res).error(res).centerCrop())
                .into(mCoverImage);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // Nothing in this class makes the cover visible again once it is hidden here.
        mCoverImage.setVisibility(View.GONE);
    }
}
