/*
 * Keeps process-wide state in static fields: the application context, the current login details
 * and fixed request values. onCreate fills imei from ANDROID_ID and, when the saved login flag is
 * "1", loads the stored user fields. logout clears those fields and overwrites the saved login,
 * avatar and password. The fields are plain statics with no synchronization.
 */
package com.zalmelix.gamebox.util;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.zalmelix.gamebox.db.SaveUserInfoManager;

/**
 * 全局上下文与登录状态
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; getContext returns null before that.
     */
    private static Context context;

    public static boolean isLogined = false;
    public static String id = "";
    public static String username = "";
    public static String role = "";
    public static String headimgurl = "";
    public static String loginType = "";
    public static String imei = "";
    public static String phoneType = "1"; // 1 = android
    public static String appId = "1";
    public static String appkey = "gamebox";
    public static String gameId = "1";
    public static String downloadGameId = "";
    public static int download_status = -1; // -1 = 没有下载
    /**
     * A single static slot, so setting it replaces any earlier listener.
     */
    public static DownloadNotifyListener mDownloadNotifyListener;

    public interface DownloadNotifyListener {
        void progress(int p);

        void success();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The imei field holds ANDROID_ID; a null result becomes an empty string.
        imei = androidId == null ? "" : androidId;
        SaveUserInfoManager prefs = SaveUserInfoManager.getInstance(context);
        // Only the exact string "1" counts as logged in; any other value leaves the empty
        // defaults.
        isLogined = "1".equals(prefs.get(Util.KEY_IS_LOGIN));
        if (isLogined) {
            id = prefs.get(Util.KEY_ID);
            username = prefs.get(Util.KEY_USERNAME);
            role = prefs.get(Util.KEY_ROLE);
            loginType = prefs.get(Util.KEY_LOGIN_TYPE);
            headimgurl = prefs.get(Util.KEY_AVATAR);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getImei() {
        return imei;
    }

    public static void logout() {
        isLogined = false;
        id = "";
        username = "";
        role = "";
        headimgurl = "";
        loginType = "";
        // Saves the flag "0" with empty fields, so the next onCreate starts logged out.
        Util.saveLogin(context, "0", "", "", "", "");
        Util.saveAvatar(context, "");
        Util.savePwd(context, "");
    }
}
