/*
 * Hosts the main tabs in one container and switches between them from a row of tab views. Each
 * tab's fragment is kept alive once it has been added. On first runs it asks for privacy consent,
 * which is remembered in preferences, and then shows a dialog for the first carousel slide. While
 * started, it listens on EventBus to mark unread messages on the first tab. It takes two back
 * presses to exit.
 */
package com.zalmelix.gamebox.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.dialog.MainJumpDialog;
import com.zalmelix.gamebox.dialog.PrivacyDialog;
import com.zalmelix.gamebox.domain.MessageReadBean;
import com.zalmelix.gamebox.domain.SlideResult;
import com.zalmelix.gamebox.fragment.DealFragment;
import com.zalmelix.gamebox.fragment.TabFragment;
import com.zalmelix.gamebox.fragment.TypeFragment;
import com.zalmelix.gamebox.fragment.UserFragment;
import com.zalmelix.gamebox.fragment.VideoSumFragment;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.h5.NetWork;
import com.zalmelix.gamebox.ui.post.PostFragment;
import com.zalmelix.gamebox.util.Util;

import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom-tab shell: home, games, trade, community, video and me. Tabs are added on first use and
 * then shown or hidden.
 */
public class MainActivity extends BaseActivity {

    /**
     * Kept in its own field so that onMessageRead can reach the first tab.
     */
    private TabFragment tabFragment = new TabFragment();
    /**
     * The array order must match the order of the children in main_tabs, because tab i selects
     * fragments[i].
     */
    private Fragment[] fragments = {tabFragment, new TypeFragment(), new DealFragment(),
            PostFragment.getInstance(), new VideoSumFragment(), new UserFragment()};
    private LinearLayout tabs;
    /**
     * -1 means no tab is shown yet, so the first select has nothing to hide.
     */
    private int current = -1;
    /**
     * Time of the last back press in ms. It starts at 0, so the first press only shows the hint.
     */
    private long lastBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final int index = i;
            // Each tab child gets its own fixed index through the final copy.
            tabs.getChildAt(i).setOnClickListener(v -> select(index));
        }
        // Tab 0 is shown before the privacy dialog, so it sits behind the dialog.
        select(0);

        SharedPreferences sp = getSharedPreferences("main", MODE_PRIVATE);
        // Consent is asked for until it has been confirmed once. The flag is stored in the "main"
        // preferences.
        if (sp.getBoolean("privacy", false)) {
            showJumpDialog();
        } else {
            new PrivacyDialog(this).setListener(new PrivacyDialog.OnListener() {
                @Override
                public void onConfirm() {
                    sp.edit().putBoolean("privacy", true).apply();
                    showJumpDialog();
                }

                @Override
                public void onFinish() {
                    // Declining closes the activity.
                    finish();
                }
            }).show();
        }
    }

    private void select(int index) {
        // Selecting the tab that is already open does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
            // The hint lets the lazy tabs and the video feed pause and resume.
            fragments[current].setUserVisibleHint(false);
        }
        Fragment fragment = fragments[index];
        fragment.setUserVisibleHint(true);
        // A fragment is added on its first selection and only shown after that, so its views and
        // state survive tab switches.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.main_container, fragment);
        }
        ft.commit();
        // Each tab child must be a TextView. The chosen one turns orange and the others turn grey.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == index ? 0xFFFF7F24 : 0xFF999999);
        }
        current = index;
    }

    /** 首页弹窗: the first slide of the carousel. */
    private void showJumpDialog() {
        NetWork.getInstance().requestSlideUrl(new OkHttpClientManager.ResultCallback<List<SlideResult>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(List<SlideResult> response) {
                // Only the first slide is used. Nothing is shown if the list is empty or the
                // activity is finishing.
                if (response != null && response.size() > 0 && !isFinishing()) {
                    new MainJumpDialog(MainActivity.this, response.get(0)).show();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events are received only while
        // the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the last MessageReadBean posted is delivered again on
     * each register. This keeps the marker current after returning to the screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageRead(MessageReadBean bean) {
        // An unread message turns the marker on.
        tabFragment.changeMessage(!bean.isRead());
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A press at 0 ms shows the toast and one at 1500 ms
        // finishes; a second press at 2500 ms would only show the toast again and restart the
        // window.
        if (System.currentTimeMillis() - lastBack < 2000) {
            finish();
            return;
        }
        lastBack = System.currentTimeMillis();
        Util.toast(this, "再按一次退出");
    }
}
