package com.zalmelix.gamebox.ui.video;

import android.content.Context;

import com.zalmelix.gamebox.ui.SendCommentActivity;

/**
 * Comment dialog of a video: writes a comment (and optional rating) on the video's game.
 */
public class VideoCommentDialog extends SendCommentActivity {

    public VideoCommentDialog(Context context, String gameid) {
        super(context);
        // Only gameid is passed, so comments are tied to the game, not to the video.
        seth5(false, gameid);
    }
}
