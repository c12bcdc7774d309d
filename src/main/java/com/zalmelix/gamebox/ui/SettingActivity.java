/*
 * Settings screen that shows the app version and the cache size. It offers logout, cache clearing,
 * and privacy and agreement pages. Taps handled under cl_version work as a hidden switch: five
 * taps within one second set HttpUrl.isDebug. All clicks go through onClick, and mHits is the only
 * state kept between taps.
 */
package com.zalmelix.gamebox.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.network.HttpUrl;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private Button btnLogout;
    private ImageView iv_back;
    private TextView textView, setting_tv_version, tvCache, tvPrivacy, tvAgreement;
    private ConstraintLayout clClean;

    // 版本号点击时间记录
    private long[] mHits = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();

        //设置状态栏颜色
        APPUtil.settoolbar(getWindow(), this);
    }

    private void initView() {
        btnLogout = findViewById(R.id.btn_logout);
        //后退按钮
        iv_back = findViewById(R.id.iv_back);
        textView = findViewById(R.id.navigation_title);
        //设置标题
        textView.setText(getResources().getString(R.string.system_setting));
        //设置版本号
        setting_tv_version = findViewById(R.id.setting_tv_version);
        setting_tv_version.setText("V" + APPUtil.getVersionName(this));
        //退出登录监听
        btnLogout.setOnClickListener(this);
        //返回键监听
        iv_back.setOnClickListener(this);
        tvCache = findViewById(R.id.tv_cache);
        clClean = findViewById(R.id.cl_clean);
        clClean.setOnClickListener(this);
        // Reading the cache size may throw; on failure the stack trace is printed and the label
        // keeps its layout text.
        try {
            tvCache.setText(Util.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvPrivacy = findViewById(R.id.tv_privacy);
        tvPrivacy.setOnClickListener(this);
        tvAgreement = findViewById(R.id.tv_agement);
        tvAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_version:
                // Once debug mode is on, further taps do nothing.
                if (HttpUrl.isDebug) {
                    break;
                }
                //每次点击时，数组向前移动一位
                if (mHits == null) {
                    //初始化mHits
                    mHits = new long[5];
                } else {
                    // If any stored tap is more than one second old, the whole history is
                    // discarded, so only an unbroken run of quick taps counts.
                    for (long b : mHits) {
                        if (b!=0&&SystemClock.uptimeMillis() - b>1000) {
                            mHits = new long[5];
                            break;
                        }
                    }
                }

                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);

                //为数组最后一位赋值
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间不超过1000，即连击。

                if (SystemClock.uptimeMillis() - mHits[0] <= 1000) {
                    //连击后的处理
                    mHits = null;
                    // Reached when the oldest of five slots is within 1000 ms of now. For example,
                    // taps at 0, 200, 400, 600 and 800 ms leave 0 in mHits[0], and 800 − 0 ≤ 1000.
                    // Setting mHits to null makes any later count start from scratch.
                    HttpUrl.isDebug = true;
                    LogUtils.e("进入debug模式");
                }


                break;
            // 点击退出登录
            case R.id.btn_logout:
                // Clears the session through MyApplication.logout and closes the settings screen.
                MyApplication.logout();
                finish();

                break;
            case R.id.cl_clean:
                Util.clearAllCache(this);
                try {
                    // The size is read again after clearing, so the label shows whatever cache
                    // remains.
                    tvCache.setText(Util.getTotalCacheSize(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // finish当前页面
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_privacy:
                // Both links open the in-app web page with a fixed title and a URL from HttpUrl.
                Util.openWeb(this,"隐私协议",HttpUrl.privacy_url);
                break;
            case R.id.tv_agement:
                Util.openWeb(this,"用户协议",HttpUrl.agreement_url);
                break;
            default:
                break;
        }
    }


}
