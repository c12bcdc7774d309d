/*
 * Static helpers about this app and others: status bar styling, the fixed channel id, version
 * lookup, install checks, launching another app and handing an APK to the system installer.
 * Lookups that fail with NameNotFoundException return an empty string or false instead of
 * throwing.
 */
package com.zalmelix.gamebox.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Window;

import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;

import java.io.File;

/**
 * 应用相关工具：状态栏、渠道号、安装与打开应用
 */
public class APPUtil {

    /** 本包的渠道(cps)号 */
    private static final String AGENT_ID = "cps001";

    /** 白色状态栏、深色图标 */
    public static void settoolbar(Window window, Activity activity) {
        ImmersionBar.with(activity).statusBarColor(R.color.colorWhite).statusBarDarkFont(true).init();
    }

    public static String getAgentId(Context c) {
        return AGENT_ID;
    }

    public static String getPackageName(Context c) {
        return c.getPackageName();
    }

    public static String getVersionName(Context c) {
        try {
            // Reads the installed versionName of this package; flag 0 asks for no extra package
            // details.
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAPPInstalled(Context c, String pkg) {
        try {
            // A successful lookup alone counts as installed; the returned info is discarded.
            c.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the same result as isAPPInstalled.
     */
    public static boolean checkAppIsInstall(Context c, String pkg) {
        return isAPPInstalled(c, pkg);
    }

    public static boolean isApkFileExit(String path) {
        // File.length is 0 for a missing file, so a null path, a missing file and an empty file
        // all give false.
        return path != null && new File(path).length() > 0;
    }

    public static void openOtherApp(Context c, String pkg) {
        // Null when the package is missing or has no launcher activity, and then nothing is
        // started.
        Intent intent = c.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            // NEW_TASK lets a non-Activity context start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(intent);
        }
    }

    public static void installApk(Context c, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android N a file URI cannot be handed to another app, so a FileProvider content URI
        // with read permission is used; the authority is this package name plus .fileProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(c, getPackageName(c) + ".fileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        // The APK MIME type routes the ACTION_VIEW intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }
}
