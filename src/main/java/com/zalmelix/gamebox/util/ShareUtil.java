/*
 * Shares a web page (title, description, link and image URL taken from ShareInfo) to the platform
 * named by platformName through the JShare SDK. The result callbacks only write a log line; the
 * caller gets no success, failure or cancel signal back from doShare.
 */
package com.zalmelix.gamebox.util;

import com.zalmelix.gamebox.domain.ShareInfo;

import java.util.HashMap;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;

/**
 * 极光分享：以网页形式分享到指定平台
 */
public class ShareUtil {

    public static void doShare(String platformName, ShareInfo info) {
        ShareParams params = new ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(info.getTitle());
        params.setText(info.getDescribe());
        params.setUrl(info.getUrl());
        params.setImageUrl(info.getImgUrl());
        // The anonymous listener captures platformName, so each log line names the platform this
        // call targeted, and onError also logs the SDK's errorCode.
        JShareInterface.share(platformName, params, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                LogUtils.e("分享成功 " + platformName);
            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable error) {
                LogUtils.e("分享失败 " + platformName + " " + errorCode);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                LogUtils.e("分享取消 " + platformName);
            }
        });
    }
}
