package com.zalmelix.gamebox;

import android.content.Intent;

import com.zalmelix.gamebox.ui.MainActivity;
import com.zalmelix.gamebox.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (mvn -B -q test -Dtest=Start): the backend stand-in, then the launcher under
 * Robolectric, its timer, and the screen it leads to, printed one line per visible text.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // Started before any screen is built, because the screens below send their requests to it.
        TestSupport.startBackend();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 20 s for the splash timer to finish the screen. If it never finishes, next
        // is null and reading its component throws.
        TestSupport.waitFor(splash::isFinishing);
        Intent next = TestSupport.next(splash);
        System.out.println("splash -> " + next.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // the home tab is shown once its lists have arrived
        TestSupport.waitFor(() -> TestSupport.visibleTexts(main).size() > 30);
        for (String text : TestSupport.visibleTexts(main)) {
            System.out.println(text);
        }
    }
}
