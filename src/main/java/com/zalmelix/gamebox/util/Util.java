/*
 * Static helpers used across the app: short toasts, starting screens (plain, login-gated, game
 * detail, in-app web page), clipboard copy, file copy, measuring and emptying the internal and
 * external cache directories, and saving login fields through SaveUserInfoManager under the KEY_
 * constants. All four screen launchers end in start, which adds the new-task flag when the context
 * is not an Activity. Login-gated navigation reads MyApplication.isLogined at call time, so it
 * reflects whatever was last stored there.
 */
package com.zalmelix.gamebox.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.db.SaveUserInfoManager;
import com.zalmelix.gamebox.ui.GameDetailActivity;
import com.zalmelix.gamebox.ui.LoginActivity;
import com.zalmelix.gamebox.ui.MessageDetailsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 常用工具：提示、跳转、复制、缓存、登录信息存取
 */
public final class Util {

    /**
     * Package-private so other classes in this package can read back the same preference names
     * that saveLogin writes; changing a value leaves data already saved under the old name unread.
     */
    static final String KEY_IS_LOGIN = "isLogin";
    static final String KEY_ID = "id";
    static final String KEY_USERNAME = "username";
    static final String KEY_ROLE = "role";
    static final String KEY_LOGIN_TYPE = "loginType";
    static final String KEY_AVATAR = "headimgurl";
    private static final String KEY_PWD = "pwd";

    private Util() {
    }

    public static void toast(Context c, String msg) {
        Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starting an activity from a non-Activity context, such as the application, without
     * FLAG_ACTIVITY_NEW_TASK makes startActivity throw, so the flag is added only in that case;
     * Activity callers keep the launch in their own task.
     */
    private static void start(Context c, Intent intent) {
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }

    public static void skip(Context c, Class<?> cls) {
        start(c, new Intent(c, cls));
    }

    /** 未登录时先去登录 */
    public static void skipWithLogin(Context c, Class<?> cls) {
        // The target is chosen when this is called: a logged-out user lands on LoginActivity, and
        // this method does not open the requested screen afterwards.
        skip(c, MyApplication.isLogined ? cls : LoginActivity.class);
    }

    public static void skipGame(Context c, String gid, boolean isH5) {
        Intent intent = new Intent(c, GameDetailActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("h5", isH5);
        start(c, intent);
    }

    public static void openWeb(Context c, String title, String url) {
        Intent intent = new Intent(c, MessageDetailsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        start(c, intent);
    }

    /** 添加一个福利标签，颜色按位置三种循环 */
    public static void addBenefitWord(Context c, int position, String fuli, ViewGroup benefit) {
        // Inflated with a null parent, so the view has no layout params yet; benefit.addView below
        // gives it params generated by that container.
        TextView tv = LayoutInflater.from(c).inflate(R.layout.benefit_word, null).findViewById(R.id.tv);
        tv.setText(fuli);
        int bgColor = R.color.colorPrimary;
        // position % 3 cycles the three palettes: position 4 gives 1 and so the second color pair.
        // A negative position yields a negative remainder that matches no case, leaving the
        // colorPrimary background and the layout's own text color.
        switch (position % 3) {
            case 0:
                bgColor = R.color.benefit_bg_color_1;
                tv.setTextColor(c.getResources().getColor(R.color.benefit_text_color_1));
                break;
            case 1:
                bgColor = R.color.benefit_bg_color_2;
                tv.setTextColor(c.getResources().getColor(R.color.benefit_text_color_2));
                break;
            case 2:
                bgColor = R.color.benefit_bg_color_3;
                tv.setTextColor(c.getResources().getColor(R.color.benefit_text_color_3));
                break;
        }
        tv.setBackgroundTintList(ColorStateList.valueOf(c.getResources().getColor(bgColor)));
        benefit.addView(tv);
        // The cast needs benefit to generate margin-aware params, as LinearLayout does;
        // rightMargin is 10 raw pixels, not dp, and setLayoutParams reapplies the changed params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
        params.rightMargin = 10;
        tv.setLayoutParams(params);
    }

    public static void copyString(Context c, String text) {
        ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        toast(c, "复制成功");
    }

    public static void copy(Context c, String text) {
        copyString(c, text);
    }

    /**
     * Streams src into dst in 8 KB chunks, overwriting dst; try-with-resources closes both streams
     * even when a read or write throws, and the IOException reaches the caller.
     */
    public static void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Adds the internal cache directory's size to the external one's, the latter only when
     * external storage is available.
     */
    public static String getTotalCacheSize(Context c) {
        long size = folderSize(c.getCacheDir());
        if (c.getExternalCacheDir() != null) {
            size += folderSize(c.getExternalCacheDir());
        }
        // Worked example: 1536 bytes gives 1.5 kb and "1.50KB"; 2,621,440 bytes gives 2560 kb and
        // "2.50MB"; anything below 1024 bytes, an empty cache included, shows "0K". Locale.US
        // keeps the decimal point a dot on any device language.
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        return String.format(Locale.US, "%.2fMB", kb / 1024);
    }

    public static void clearAllCache(Context c) {
        deleteContents(c.getCacheDir());
        if (c.getExternalCacheDir() != null) {
            deleteContents(c.getExternalCacheDir());
        }
    }

    /**
     * Recursive total of file lengths; listFiles returns null for a missing or unreadable
     * directory, which counts as zero.
     */
    private static long folderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? folderSize(f) : f.length();
            }
        }
        return size;
    }

    /**
     * Empties dir but keeps dir itself: each subdirectory is emptied before its own delete because
     * File.delete fails on a non-empty directory. Failed deletes are ignored.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteContents(f);
                }
                f.delete();
            }
        }
    }

    /** 保存登录信息，MyApplication 启动时读回 */
    public static void saveLogin(Context c, String isLogin, String id, String username, String role, String loginType) {
        SaveUserInfoManager prefs = SaveUserInfoManager.getInstance(c);
        prefs.save(KEY_IS_LOGIN, isLogin);
        prefs.save(KEY_ID, id);
        prefs.save(KEY_USERNAME, username);
        prefs.save(KEY_ROLE, role);
        prefs.save(KEY_LOGIN_TYPE, loginType);
    }

    public static void savePwd(Context c, String pwd) {
        SaveUserInfoManager.getInstance(c).save(KEY_PWD, pwd);
    }

    public static String getPwd(Context c) {
        return SaveUserInfoManager.getInstance(c).get(KEY_PWD);
    }

    public static void saveNickname(Context c, String nickname) {
        SaveUserInfoManager.getInstance(c).save(KEY_ROLE, nickname);
    }

    public static void saveAvatar(Context c, String url) {
        SaveUserInfoManager.getInstance(c).save(KEY_AVATAR, url);
    }

    public static void showKeyboard(Context c, EditText et) {
        // The EditText takes focus first because showSoftInput only opens the keyboard for the
        // view that currently has input focus.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }
}
