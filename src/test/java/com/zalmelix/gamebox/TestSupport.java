package com.zalmelix.gamebox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmelix.gamebox.backend.Backend;
import com.zalmelix.gamebox.domain.NewDownloadBean;
import com.zalmelix.gamebox.fragment.UserFragment;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.GameDetailActivity;
import com.zalmelix.gamebox.ui.LoginActivity;
import com.zalmelix.gamebox.ui.MainActivity;
import com.zalmelix.gamebox.ui.h5.H5WebActivity;
import com.zalmelix.gamebox.util.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Shared test setup and steps: the backend stand-in once per JVM, login, waiting on the main
 * looper, and what the user sees and taps (texts, toasts, dialogs, lists, the started screens).
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startBackend() {
        Backend.startOnce();
    }

    /** Runs steps while the stand-in fails every request to path (e.g. "deal/list") with HTTP 503. */
    public static void failing(String path, Runnable steps) {
        // The path is removed in finally, so a failing step never leaves it down for the tests
        // that follow.
        Backend.down.add(path);
        try {
            steps.run();
        } finally {
            Backend.down.remove(path);
        }
    }

    /** Waits until the app's requests are all answered, the main looper kept still, then runs the answers in order. */
    public static void answered() {
        Dispatcher calls = calls();
        try {
            // Polls every 20 ms for up to 20 s without running the looper, so whatever the answers
            // post to the main looper waits for the idle below. On timeout it goes on without
            // failing.
            for (long end = System.currentTimeMillis() + 20_000; calls.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs the queued answers in the order they were posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dispatcher that runs the requests of the app's OkHttp client. */
    private static Dispatcher calls() {
        try {
            // The client is read from OkHttpClientManager's static field named "client". A
            // different name makes every request wait throw AssertionError.
            Field client = OkHttpClientManager.class.getDeclaredField("client");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Pulls the layout down far enough to refresh: it shows its spinner and tells its listener (on a device its animation does, which doesn't run here). */
    public static void pull(SwipeRefreshLayout layout) {
        try {
            // mListener is a private field of SwipeRefreshLayout, so this depends on that name.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // The spinner goes on before the listener runs, as on a device, so callers can wait
            // for the app to turn it off.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A slow finger drag from the bottom of the list far up, which scrolls it to its end and lets go. */
    public static void swipeUp(View list) {
        long t = SystemClock.uptimeMillis();
        // Starts at mid-width, 10 px above the bottom edge.
        float x = list.getWidth() / 2f, from = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 100 ms and 500 px apart. For a list 1000 px tall the finger goes from
            // y=990 up to y=-4010, far past the top.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, from - i * 500, 0));
        }
        // Lets go 100 ms after the last move, 5000 px above the start.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, from - 5000, 0));
    }

    /** FileProvider keeps its roots for the JVM, but Robolectric gives each test new storage: forget them. */
    public static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through LoginActivity, as the user does; the app's login state is static, so tests that need it call this. */
    public static void login(String username, String password) {
        // Logs out first, so the wait on isLogined can only succeed through this login and not an
        // earlier one.
        MyApplication.logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Fails after 20 s and names the user, e.g. for a wrong password.
        if (!waitFor(() -> MyApplication.isLogined)) {
            throw new AssertionError("login failed for " + username);
        }
    }

    /**
     * Counts the accounts made in this JVM, so two made in the same millisecond still get
     * different names.
     */
    private static int users;

    /** Registers a new account through the app's network layer and logs into it. */
    public static void freshUser() {
        // This concatenates, it does not add. At millis ending 123456789 with users becoming 1,
        // the name is "td" + 23456789 + 1 = "td234567891".
        String name = "td" + System.currentTimeMillis() % 100000000 + (++users);
        GetDataImpl.getInstance(RuntimeEnvironment.application).requestNormalRegisterUrl(name, "123456", "");
        login(name, "123456");
    }

    /** The user downloads an app game, or starts an H5 game from its page, which the server records as played. */
    public static void played(String gid, boolean h5) {
        if (!h5) {
            // Done is abstract, hence the empty body.
            Done<NewDownloadBean> download = new Done<NewDownloadBean>() { };
            NetWork.getInstance().requestDownLoadUriNew(gid, "", download);
            // Only onResponse sets done. An error leaves it false, so the wait runs its 20 s and
            // then fails.
            if (!waitFor(() -> download.done)) {
                throw new AssertionError("no download address for " + gid);
            }
            return;
        }
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent().putExtra("gid", gid).putExtra("h5", true)).setup().get();
        TextView start = detail.findViewById(R.id.text_download);
        // Taps the button only once its text has turned to "开始游戏", and fails after 20 s otherwise.
        if (!waitFor(() -> "开始游戏".equals(start.getText().toString()))) {
            throw new AssertionError("no H5 game " + gid);
        }
        start.performClick();
        H5WebActivity web = open(next(detail));
        // Robolectric's WebView records the address but loads nothing, so the page is fetched here
        // for the server to see the play.
        page(shadowOf((WebView) web.findViewById(R.id.h5_gameweb)).getLastLoadedUrl());
    }

    /** What a web view shows for this address: the backend's page, fetched through the JVM's proxy as the app's requests are. */
    public static String page(String url) {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // \A matches only at the start of input, so the single token is the whole body. An
            // empty body makes next() throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A callback for a request the test makes through the app's network layer. */
    public abstract static class Done<T> extends OkHttpClientManager.ResultCallback<T> {
        /**
         * volatile because the callback may run on a thread other than the test's waiting one.
         */
        volatile boolean done;

        /**
         * Errors are ignored on purpose, and the waiting caller sees done stay false.
         */
        @Override
        public void onError(Request request, Exception e) {
        }

        @Override
        public void onResponse(T response) {
            done = true;
        }
    }

    /** The demo account of stubs/backend/data.json. */
    public static void login() {
        login("demo", "123456");
    }

    /** Runs the main looper until the condition holds, at most 20 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        // The deadline uses the wall clock, not the looper's. idle() runs only tasks already due,
        // so background requests need real time to finish.
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after idling, so even a condition that is already true first runs the looper
            // once.
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports false instead of throwing.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Waits until every request of the app in flight has answered, then runs what the answers queued on the main looper. */
    public static void settle() {
        Dispatcher calls = calls();
        // Unlike answered(), this idles the looper each round, so answers that start further
        // requests are waited on too.
        if (!waitFor(() -> calls.runningCallsCount() == 0)) {
            throw new AssertionError("requests still running");
        }
        // Runs the callbacks of the last answers, which arrived after the final idle inside
        // waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the user can see under root, one per visible TextView, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so nothing below it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and EditTexts are TextViews too. Their texts are trimmed, and blank ones are
            // never added.
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The texts the user can see on the activity's screen. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id in the dialog. */
    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Waits until a view under root shows text (laying the screen out meanwhile) and returns it. */
    public static TextView shown(View root, String text) {
        TextView[] found = new TextView[1];
        waitFor(() -> {
            // Moves the looper clock 50 ms each round, so delayed posts and layout run. waitFor's
            // own idle() only runs tasks already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            found[0] = findTextView(root, text);
            return found[0] != null;
        });
        if (found[0] == null) {
            // The failure lists what was visible instead.
            throw new AssertionError(text + " not in " + visibleTexts(root));
        }
        return found[0];
    }

    /** The first visible TextView under view that shows exactly text, or null. */
    public static TextView findTextView(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact and untrimmed, unlike visibleTexts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = findTextView(((ViewGroup) view).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the row or button that shows text, as a finger on that text would. */
    public static void tap(View root, String text) {
        View v = shown(root, text);
        // Climbs to the nearest ancestor with a click listener. If none has one, the climb ends in
        // an exception at the top of the tree.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Scrolls rv to its last row, as the user does, and lets it lay out: a load-more footer shown there asks for the next page. */
    public static void scrollToEnd(RecyclerView rv) {
        // On an empty adapter the position is -1.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // The 50 ms let the layout pass run, along with whatever a newly shown footer posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Scrolls rv to its end until a row there shows text (the next pages loading meanwhile) and returns it. */
    public static TextView shownAtEnd(RecyclerView rv, String text) {
        TextView[] found = new TextView[1];
        waitFor(() -> {
            // Scrolls again each round, since every page that loads moves the end further down.
            scrollToEnd(rv);
            found[0] = findTextView(rv, text);
            return found[0] != null;
        });
        if (found[0] == null) {
            throw new AssertionError(text + " not in " + visibleTexts(rv));
        }
        return found[0];
    }

    /** The user scrolls rv to its end while the stand-in fails path, then taps the footer's 加载失败，请点我重试. */
    public static void failNextPageThenRetry(RecyclerView rv, String path) {
        // Only the load triggered by the scroll fails. The retry tap comes after the path is back
        // up.
        failing(path, () -> shownAtEnd(rv, "加载失败，请点我重试"));
        tap(rv, "加载失败，请点我重试");
    }

    /** The view id in the row at the adapter position, once the list shows it. */
    public static View viewInRow(RecyclerView rv, int position, int id) {
        // The holder is null until the row is laid out. It is looked up again after the wait
        // because rows can be rebound.
        if (!waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null
                && rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id) != null)) {
            throw new AssertionError("no row " + position + " in " + visibleTexts(rv));
        }
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Runs the main looper one task at a time until the condition holds, at most 20 s, so a test can act between two tasks. */
    public static boolean stepUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        // The condition is checked before each task, so the test can act right after the task that
        // made it true.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            // Runs one task when the looper has one. Otherwise it sleeps 5 ms so background
            // threads can post more.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                continue;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** Pulls the list down to refresh while the stand-in fails path; returns once the spinner stops and the list is laid out. */
    public static void refreshFails(RecyclerView rv, String path) {
        View v = rv;
        // Climbs from the list to the first SwipeRefreshLayout above it.
        while (!(v instanceof SwipeRefreshLayout)) {
            v = (View) v.getParent();
        }
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) v;
        failing(path, () -> {
            pull(refresh);
            // This stays inside failing so the path is still down when the refresh's request is
            // answered.
            if (!waitFor(() -> !refresh.isRefreshing())) {
                throw new AssertionError("the list still refreshes");
            }
        });
        // Lays the list out once more, with the path up again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Whether the latest toast shows text. */
    public static boolean toastIs(String text) {
        // Only the latest toast counts. A null latest toast gives false.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the latest toast shows text. */
    public static boolean waitForToast(String text) {
        return waitFor(() -> toastIs(text));
    }

    /** The window of the latest dialog, once it shows. */
    public static View dialogView() {
        // The latest dialog stays set after it is dismissed, so isShowing is checked as well.
        if (!waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())) {
            throw new AssertionError("no dialog shows");
        }
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The view id in the latest dialog, once that dialog shows it. */
    public static View viewInDialog(int id) {
        if (!waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null)) {
            throw new AssertionError("no dialog shows view " + id);
        }
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Clicks the view id in the latest dialog, once that dialog shows it. */
    public static void clickInDialog(int id) {
        viewInDialog(id).performClick();
    }

    /** The texts of the latest dialog while it shows; none otherwise. */
    public static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? Collections.emptyList() : visibleTexts(d.getWindow().getDecorView());
    }

    /** The screen started next and not yet taken, or null (Robolectric keeps one list for all contexts). */
    public static Intent next(Activity activity) {
        // Takes the intent off Robolectric's list, so a second call returns the start after it, or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The class name of the screen started next, or its action when it names no class; null when none. */
    public static String nextScreenName(Activity activity) {
        Intent next = next(activity);
        // An implicit intent has no component, so its action names it.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /** Starts the screen the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // Unchecked: if the named class is not the caller's T, the ClassCastException comes at
            // the caller. An intent without a component throws NullPointerException here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts MainActivity on the bottom tab at index. */
    public static MainActivity mainTab(int index) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 is the DealFragment tab, in the order StartShellTest checks.
        main.<ViewGroup>findViewById(R.id.main_tabs).getChildAt(index).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    /** Opens the "me" tab of MainActivity and returns UserFragment's view. */
    public static View meTab(MainActivity main) {
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        // The "me" tab is taken to be the last one.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // Lets what the fragment posts on showing run before its view is returned.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no UserFragment");
    }

    /** Taps the view with this id on the "me" tab of a new MainActivity; returns the screen it starts. */
    public static Intent fromProfile(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        meTab(main).findViewById(id).performClick();
        // Null when the tap starts nothing.
        return next(main);
    }
}
