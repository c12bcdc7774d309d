/*
 * Covers screens outside the home flow against the shared backend: the video feed and footprints,
 * invites, a broadcast from another app, push taps, complaints, customer service, the update
 * download service, the web page and two test screens. Tests build activities or services
 * directly, or open them from intents taken with next. They then assert the started screens,
 * toasts and list contents. drain throws away starts made during setup, so the next intent belongs
 * to the action under test. Static state is set here and lives for the process: the download
 * listener and AuthorizationReceiver.isau, and the test that sets isau resets it at its end.
 */
package com.zalmelix.gamebox;

import static com.zalmelix.gamebox.TestSupport.clickInDialog;
import static com.zalmelix.gamebox.TestSupport.failNextPageThenRetry;
import static com.zalmelix.gamebox.TestSupport.failing;
import static com.zalmelix.gamebox.TestSupport.mainTab;
import static com.zalmelix.gamebox.TestSupport.next;
import static com.zalmelix.gamebox.TestSupport.nextScreenName;
import static com.zalmelix.gamebox.TestSupport.open;
import static com.zalmelix.gamebox.TestSupport.shown;
import static com.zalmelix.gamebox.TestSupport.shownAtEnd;
import static com.zalmelix.gamebox.TestSupport.stepUntil;
import static com.zalmelix.gamebox.TestSupport.tap;
import static com.zalmelix.gamebox.TestSupport.toastIs;
import static com.zalmelix.gamebox.TestSupport.viewInDialog;
import static com.zalmelix.gamebox.TestSupport.viewInRow;
import static com.zalmelix.gamebox.TestSupport.visibleTexts;
import static com.zalmelix.gamebox.TestSupport.waitFor;
import static com.zalmelix.gamebox.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.receiver.AuthorizationReceiver;
import com.zalmelix.gamebox.service.DownloadService;
import com.zalmelix.gamebox.test.TestActivity;
import com.zalmelix.gamebox.test.TestDownloadListActivity;
import com.zalmelix.gamebox.ui.ComplaintActivity;
import com.zalmelix.gamebox.ui.DealServiceActivity;
import com.zalmelix.gamebox.ui.DealServiceDetailActivity;
import com.zalmelix.gamebox.ui.GameDetailActivity;
import com.zalmelix.gamebox.ui.InviteActivity;
import com.zalmelix.gamebox.ui.LoginActivity;
import com.zalmelix.gamebox.ui.MainActivity;
import com.zalmelix.gamebox.ui.MessageDetailsActivity;
import com.zalmelix.gamebox.ui.MyComplaintActivity;
import com.zalmelix.gamebox.ui.SplashActivity;
import com.zalmelix.gamebox.ui.video.MyGSYVideoPlayer;
import com.zalmelix.gamebox.ui.video.VideoDetailActivity;
import com.zalmelix.gamebox.util.Constant;
import com.zalmelix.gamebox.util.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import master.flame.danmaku.ui.widget.DanmakuView;

/** Video, invite, push, complaints, service, update download, web page and the test screens. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    @BeforeClass
    public static void backend() {
        // Data written here (logins, comments, bookings, complaints) stays on this backend for
        // later tests in the class.
        TestSupport.startBackend();
    }

    /** The list of the video tab's page (0 feed, 1 footprints). */
    private static RecyclerView videoPage(MainActivity main, int page) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". That tag
        // is what finds the page in the child manager.
        String tag = "android:switcher:" + R.id.viewPager + ":" + page;
        // A one-element array lets the lambda hand the found fragment out.
        Fragment[] child = new Fragment[1];
        assertTrue(waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only a visible parent fragment counts, which skips other tab fragments still
                // held by the manager. The loop polls because the pages attach after the tab
                // switch.
                if (f.isVisible() && f.getChildFragmentManager().findFragmentByTag(tag) != null) {
                    child[0] = f.getChildFragmentManager().findFragmentByTag(tag);
                    return true;
                }
            }
            return false;
        }));
        // Each page's list uses the id rv.
        return child[0].getView().findViewById(R.id.rv);
    }

    /** The complaint form's submit button (the category rows reuse its id for their icons). */
    private static View submit(Activity c) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains 提交, and the first match is taken to
        // be the button.
        c.getWindow().getDecorView().findViewsWithText(found, "提交", View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** Starts the screen by name, as `am start -n` from the shell does, which only an exported screen allows. */
    private static <T extends Activity> T fromShell(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app.getPackageName(), name);
        // Checking the exported flag makes a screen that the shell could not start fail here,
        // before it is opened.
        assertTrue(app.getPackageManager().getActivityInfo(intent.getComponent(), 0).exported);
        // open starts the activity from the intent, and the result is cast to the caller's type.
        return open(intent);
    }

    /** Takes the screens started so far, so the next one is the test's own. */
    private static void drain(Activity a) {
        // next returns null once nothing is left, so this loop empties the queue.
        while (next(a) != null) {
        }
    }

    @Test
    public void videoFeedOpensTheGameTakesCommentsAndFootprintsNeedLogin() {
        // Logged out, so that the footprints switch (text2) leads to login.
        MyApplication.logout();
        MainActivity main = mainTab(4);
        RecyclerView rv = videoPage(main, 0);
        // The first row can show either text, so either one passes.
        assertTrue(waitFor(() -> visibleTexts(rv).contains("龙城霸业攻城实录") || visibleTexts(rv).contains("万人攻城")));
        // Starts made while the tab loaded are dropped, so next returns the download tap's screen.
        drain(main);
        // tv_download on the first row opens that video's game, gid 1.
        viewInRow(rv, 0, R.id.tv_download).performClick();
        Intent game = next(main);
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1", game.getStringExtra("gid"));
        main.findViewById(R.id.text2).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreenName(main));
        // a comment written on the video counts on it
        TestSupport.login();
        // The tab is opened again after login, and the first row's comment count is read before
        // commenting.
        TextView comments = (TextView) viewInRow(videoPage(mainTab(4), 0), 0, R.id.tv_comment);
        int before = Integer.parseInt(comments.getText().toString());
        comments.performClick();
        ((EditText) viewInDialog(R.id.edit)).setText("攻城太燃了!");
        // Sending the dialog's text posts the comment, and the 评论成功 toast confirms the server took
        // it.
        clickInDialog(R.id.sumbit);
        assertTrue(waitForToast("评论成功"));
        // A fresh tab reads the count from the server. If it showed 12 before, it must now show
        // 13.
        TextView after = (TextView) viewInRow(videoPage(mainTab(4), 0), 0, R.id.tv_comment);
        assertEquals(String.valueOf(before + 1), after.getText().toString());
    }

    @Test
    public void footprintsListLikedVideosAndOpenTheDetail() {
        TestSupport.login();
        MainActivity main = mainTab(4);
        // text2 switches the video tab to the footprints page, index 1.
        main.findViewById(R.id.text2).performClick();
        RecyclerView rv = videoPage(main, 1);
        assertTrue(waitFor(() -> visibleTexts(rv).contains("三国战纪")));
        // Only videos this user liked are listed, and 龙城霸业 is not one of them.
        assertFalse(visibleTexts(rv).contains("龙城霸业"));
        drain(main);
        // Tapping the first row's thumbnail opens VideoDetailActivity.
        viewInRow(rv, 0, R.id.iv).performClick();
        Intent open = next(main);
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, open).setup().get();
        assertEquals("三国战纪", ((TextView) detail.findViewById(R.id.tv_game)).getText().toString());
        // The game name on the detail opens that game, gid 2.
        detail.findViewById(R.id.tv_game).performClick();
        assertEquals("2", next(detail).getStringExtra("gid"));
    }

    @Test
    public void footprintsRetryAFailedPageAndTheDetailLetsGoOfItsPlayer() {
        // player2 has more likes than one page holds: the first page reaches 10 items and the next
        // adds one.
        TestSupport.login("player2", "123456");
        MainActivity main = mainTab(4);
        main.findViewById(R.id.text2).performClick();
        RecyclerView rv = videoPage(main, 1);
        // getData counts data rows only, not any footer, so ten means exactly the first page.
        assertTrue(stepUntil(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 10));
        // The next video/like page is made to fail, then requested again. Data reaching 11 shows
        // the retry loaded it.
        failNextPageThenRetry(rv, "video/like");
        assertTrue(waitFor(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 11));

        // Scrolling back to the top brings row 0 into view so its thumbnail can be clicked.
        rv.scrollToPosition(0);
        drain(main);
        viewInRow(rv, 0, R.id.iv).performClick();
        ActivityController<VideoDetailActivity> detail = Robolectric.buildActivity(VideoDetailActivity.class, next(main)).setup();
        MyGSYVideoPlayer player = detail.get().findViewById(R.id.video_player);
        DanmakuView danmu = detail.get().findViewById(R.id.danmu);
        // Tearing the detail down must leave the player not playing and the danmaku view no longer
        // prepared.
        detail.pause().stop().destroy();
        assertFalse(player.isInPlayingState());
        assertFalse(danmu.isPrepared());
    }

    @Test
    public void inviteShowsRewardAndSharesTheInviteLink() {
        TestSupport.login();
        MainActivity main = mainTab(5);
        // Drops the starts made while the profile tab opened.
        drain(main);
        main.findViewById(R.id.btn_invite).performClick();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, next(main)).setup().get();
        TextView number = invite.findViewById(R.id.invate_tv_number);
        // The invite count ends with 个 once the reply fills it.
        assertTrue(waitFor(() -> number.getText().toString().endsWith("个")));
        // Loading the invite page must start no other screen.
        assertNull(next(invite));
        invite.findViewById(R.id.btn_invate).performClick();
        // Sharing while logged in shows a dialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));

        // After logout, the same button goes to login instead.
        MyApplication.logout();
        invite.findViewById(R.id.btn_invate).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreenName(invite));
    }

    @Test
    public void authorizationBroadcastOpensInvite() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // another app names the receiver, which reaches it only when it is exported
        ComponentName receiver = new ComponentName(app.getPackageName(), "com.zalmelix.gamebox.receiver.AuthorizationReceiver");
        assertTrue(app.getPackageManager().getReceiverInfo(receiver, 0).exported);
        // InviteActivity's own broadcast must not come back to it
        assertTrue(app.getPackageManager().queryBroadcastReceivers(new Intent("com.tiantian.ddd.twe"), 0).isEmpty());
        // Sent by component with msg 授权. The receiver toasts, sets isau and starts InviteActivity.
        app.sendBroadcast(new Intent().setComponent(receiver).putExtra("msg", "授权"));
        assertTrue(waitForToast("收到授权广播"));
        assertTrue(AuthorizationReceiver.isau);
        Intent invite = shadowOf(app).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        // A receiver has no activity task of its own, so the start carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((invite.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        AuthorizationReceiver.isau = false; // the flag lives as long as the process; later tests start as a new one
    }

    @Test
    public void pushNotificationTapOpensSplashWhichShowsCustomMessages() {
        Application app = RuntimeEnvironment.getApplication();
        // Imitates the push library's notification-opened broadcast. Its EXTRA JSON carries the
        // deep-link fields that the splash reads.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.ALERT", "新游上线")
                .putExtra("cn.jpush.android.EXTRA", "{\"actionId\":3,\"gid\":\"2\",\"deal\":1}"));
        // Idling runs the receiver on the main looper before the started screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The JSON fields become extras: actionId 3 and deal 1 as ints, gid "2" as a string.
        assertEquals(3, splash.getIntExtra("actionId", 0));
        assertEquals("2", splash.getStringExtra("gid"));
        assertEquals(1, splash.getIntExtra("deal", 0));
        // a custom message shows while the splash is up
        open(splash);
        // A custom-message broadcast. The expected toast joins the message and the extras, each on
        // a line ending in a newline.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.MESSAGE", "今晚八点开新服")
                .putExtra("cn.jpush.android.EXTRA", "{\"gid\":\"2\"}"));
        assertTrue(waitForToast("message : 今晚八点开新服\nextras : {\"gid\":\"2\"}\n"));
    }

    @Test
    public void complaintChecksInputThenSubmitsAndIsListed() throws Exception {
        TestSupport.login();
        MainActivity main = mainTab(5);
        drain(main);
        main.findViewById(R.id.btn_problem).performClick();
        ComplaintActivity c = Robolectric.buildActivity(ComplaintActivity.class, next(main)).setup().get();
        // An empty form fails first on the captcha check.
        submit(c).performClick();
        assertTrue(toastIs("验证码不正确"));
        // The captcha shown in text_yzm is copied into edit_yzm, as a user would type it.
        String code = ((TextView) c.findViewById(R.id.text_yzm)).getText().toString();
        ((EditText) c.findViewById(R.id.edit_yzm)).setText(code);
        ((EditText) c.findViewById(R.id.edit_game)).setText("龙城");
        // Typing in edit_game searches games, and tapping a result fills the field with the game's
        // full name.
        RecyclerView games = c.findViewById(R.id.game_list);
        assertTrue(waitFor(() -> visibleTexts(games).contains("龙城霸业")));
        games.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("龙城霸业", ((EditText) c.findViewById(R.id.edit_game)).getText().toString());
        RecyclerView kinds = c.findViewById(R.id.select_list);
        // Makes sure row 4 is bound, so findViewHolderForAdapterPosition(4) does not return null.
        viewInRow(kinds, 4, R.id.select_content);
        kinds.findViewHolderForAdapterPosition(4).itemView.performClick();
        // nanoTime makes the description unique, so the listing check finds this submission and
        // not one an earlier test left.
        String problem = "安装后闪退 " + System.nanoTime();
        ((EditText) c.findViewById(R.id.problem)).setText(problem);
        ((EditText) c.findViewById(R.id.edit_qq)).setText("123456");
        submit(c).performClick();
        // With every field filled, the screenshot rule comes next: at least three are required.
        assertTrue(toastIs("游戏截图不少于3张"));

        ArrayList<String> shots = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Three empty temporary .png files are created and their paths collected.
            File f = File.createTempFile("shot", ".png");
            new FileOutputStream(f).close();
            shots.add(f.getPath());
        }
        // The first photo slot starts the picker. Its result is delivered with select_result
        // holding the three paths.
        viewInRow(c.findViewById(R.id.recycler_photo), 0, R.id.image_photo).performClick();
        Intent pick = next(c);
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", shots));
        submit(c).performClick();
        // A successful submit finishes the form.
        assertTrue(waitFor(c::isFinishing));

        MyComplaintActivity mine = Robolectric.buildActivity(MyComplaintActivity.class).setup().get();
        // My complaints lists each description after the 用户问题描述: prefix.
        assertTrue(waitFor(() -> visibleTexts(mine).contains("用户问题描述:" + problem)));
    }

    @Test
    public void complaintGameSearchRecoversFromAFailedSearch() {
        TestSupport.login();
        ComplaintActivity c = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        EditText game = c.findViewById(R.id.edit_game);
        RecyclerView games = c.findViewById(R.id.game_list);
        game.setText("龙城");
        assertTrue(waitFor(() -> visibleTexts(games).contains("龙城霸业")));
        // The search for 龙 runs while game/search fails, and the 龙城 rows found earlier must then
        // be cleared.
        TestSupport.failing("game/search", () -> {
            game.setText("龙");
            TestSupport.settle();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(visibleTexts(games).contains("龙城霸业"));
        game.setText("龙城霸");
        game.setText("三"); // before the reply for 龙城霸
        // The list must follow the last text, 三, even if the reply for 龙城霸 arrives later.
        assertTrue(waitFor(() -> visibleTexts(games).contains("三国战纪")));
    }

    @Test
    public void myComplaintsRetryTheFailedPage() {
        // A fresh user starts with no complaints, so the counts below hold exactly.
        TestSupport.freshUser();
        // An array lets the anonymous callback count successes.
        int[] sent = {0};
        // Eleven complaints fill one ten-row page and put one row on the next page.
        for (int i = 1; i <= 11; i++) {
            GetDataImpl.getInstance(RuntimeEnvironment.application).SumbitComplanit("phone", "闪退 " + i, "123456", "1", "龙城霸业",
                    new File[0], new GetDataImpl.dealSellCallback() {
                        @Override
                        public void success(ABCResult result) {
                            sent[0]++;
                        }

                        @Override
                        public void failure(String msg) {
                        }
                    });
        }
        assertTrue(waitFor(() -> sent[0] == 11));
        MyComplaintActivity mine = Robolectric.buildActivity(MyComplaintActivity.class).setup().get();
        RecyclerView rv = mine.findViewById(R.id.complaint_list);
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 11)); // ten and the footer
        // The second page fails once and is retried. After that the list holds 11 rows and the
        // footer, 12 items, with the end text shown.
        failNextPageThenRetry(rv, "complaint/mine");
        shownAtEnd(rv, "没有更多数据");
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    @Test
    public void customerServiceFromProfileOpensHelpPages() {
        TestSupport.login();
        MainActivity main = mainTab(5);
        drain(main);
        main.findViewById(R.id.btn_service).performClick();
        DealServiceActivity service = Robolectric.buildActivity(DealServiceActivity.class, next(main)).setup().get();
        // service_1_root opens the help detail page.
        service.findViewById(R.id.service_1_root).performClick();
        assertEquals(DealServiceDetailActivity.class.getName(), nextScreenName(service));
    }

    @Test
    public void updateDownloadReportsProgressAndInstalls() {
        TestSupport.forgetFileProviderRoots();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // onBind returns the DownloadBinder through which the download is started.
        DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service.onBind(new Intent());
        // -1 means no progress has been reported yet.
        int[] progress = {-1};
        boolean[] done = {false};
        // The service reports through the static listener on MyApplication, and success sets done.
        MyApplication.mDownloadNotifyListener = new MyApplication.DownloadNotifyListener() {
            @Override
            public void progress(int p) {
                progress[0] = p;
            }

            @Override
            public void success() {
                done[0] = true;
            }
        };
        // A folder named with nanoTime keeps files from earlier runs out of the way.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update" + System.nanoTime());
        binder.starDownload("http://box.example/Cdcloudxx/apk/box.apk", dir.getPath());
        // The start toast shows before any data arrives.
        assertTrue(toastIs("正在下载..."));
        assertTrue(waitFor(() -> done[0] && toastIs("下载成功")));
        // Constant.downloadFile names the saved file, which must exist after success.
        assertTrue(new File(Constant.downloadFile).exists());
        // The service stops itself once the download finishes.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void webPageShowsUrlAndHandsOffPhoneLinks() {
        String url = "http://box.example/Cdcloudxx/welcome/news?id=1";
        MessageDetailsActivity page = Robolectric.buildActivity(MessageDetailsActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        // Given a url, the page title reads 资讯详情.
        assertEquals("资讯详情", ((TextView) page.findViewById(R.id.navigation_title)).getText().toString());
        WebView web = page.findViewById(R.id.message_webview);
        // The url extra is loaded unchanged.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The client returns true for tel: links, so the WebView does not load them, and starts a
        // dial screen instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals(Intent.ACTION_DIAL, next(page).getAction());
    }

    @Test
    public void testGalleryShowsFirstItem() throws Exception {
        // Opened by class name, as from the shell. The gallery's first entry is labelled 条目0.
        TestActivity test = fromShell("com.zalmelix.gamebox.test.TestActivity");
        assertTrue(waitFor(() -> visibleTexts(test).contains("条目0")));
    }

    @Test
    public void testDownloadListShowsGames() throws Exception {
        TestDownloadListActivity test = fromShell("com.zalmelix.gamebox.test.TestDownloadListActivity");
        assertTrue(waitFor(() -> visibleTexts(test.findViewById(R.id.rv_game)).contains("龙城霸业")));
    }

    @Test
    public void testDownloadListRetriesAFailedDownload() throws Exception {
        TestDownloadListActivity test = fromShell("com.zalmelix.gamebox.test.TestDownloadListActivity");
        RecyclerView rv = test.findViewById(R.id.rv_game);
        // Two getParent steps climb from the title to the row that holds tv_progress.
        View row = (View) shown(rv, "龙城霸业").getParent().getParent();
        // While the apk path fails, tapping tv_progress starts a download whose task, keyed "1",
        // must end in ERROR.
        failing("apk/longcheng.apk", () -> {
            row.findViewById(R.id.tv_progress).performClick();
            assertTrue(waitFor(() -> OkDownload.getInstance().getTask("1") != null
                    && OkDownload.getInstance().getTask("1").progress.status == Progress.ERROR));
        });
        // bound again, as when the row scrolls back into view, it offers the retry
        rv.getAdapter().notifyDataSetChanged();
        // The rebound row offers 重新下载. With the path working again, the retry must finish and show
        // 安装.
        tap(rv, "重新下载");
        shown(rv, "安装");
    }
}
