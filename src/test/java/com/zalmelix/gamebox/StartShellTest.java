package com.zalmelix.gamebox;

import static com.zalmelix.gamebox.TestSupport.next;
import static com.zalmelix.gamebox.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.zalmelix.gamebox.fragment.DealFragment;
import com.zalmelix.gamebox.fragment.TabFragment;
import com.zalmelix.gamebox.fragment.TypeFragment;
import com.zalmelix.gamebox.fragment.UserFragment;
import com.zalmelix.gamebox.fragment.VideoSumFragment;
import com.zalmelix.gamebox.ui.MainActivity;
import com.zalmelix.gamebox.ui.SplashActivity;
import com.zalmelix.gamebox.ui.post.PostFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash screen leading to the main screen, and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartShellTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Test
    public void splashSkipOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_jump).performClick();
        Intent next = next(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashTimerOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // waitFor keeps running the main looper for up to 20 s, which lets the splash timer's
        // queued tasks fire without a real wait.
        assertTrue(waitFor(splash::isFinishing));
        Intent next = next(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainTabsOpenTheirFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Class<?>[] expected = {TabFragment.class, TypeFragment.class, DealFragment.class,
                PostFragment.class, VideoSumFragment.class, UserFragment.class};
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        // Tab children must match expected one to one and in order, since tab i is checked against
        // expected[i].
        assertEquals(expected.length, tabs.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            tabs.getChildAt(i).performClick();
            // Applies the fragment change the click committed, so the visibility check below sees
            // the new tab.
            main.getSupportFragmentManager().executePendingTransactions();
            Fragment shown = null;
            // If several visible fragments sit in the container, the last one listed wins. If none
            // is visible, the assertion compares against null and fails.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.main_container && f.isVisible()) {
                    shown = f;
                }
            }
            assertEquals(expected[i], shown == null ? null : shown.getClass());
        }
    }
}
