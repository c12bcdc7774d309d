/*
 * Drives the game detail page and the screens it opens through Robolectric against a test backend:
 * header and tabs, download and install, booking, h5 play and its pay page, gift and coupon perks,
 * server list, trades, comments, Q&A, sharing and the image viewer. The detail helper waits for
 * the game name to load, tab finds a tab's fragment view by class, and row climbs from a shown
 * text to its list row, so tests can reach rows by their text. Login state is set per test, and
 * several tests check that actions send a logged-out user to LoginActivity. Downloads go through
 * the OkDownload task registry, whose listener count one test reads by reflection.
 */
package com.zalmelix.gamebox;

import static com.zalmelix.gamebox.TestSupport.dialogView;
import static com.zalmelix.gamebox.TestSupport.findTextView;
import static com.zalmelix.gamebox.TestSupport.next;
import static com.zalmelix.gamebox.TestSupport.nextScreenName;
import static com.zalmelix.gamebox.TestSupport.open;
import static com.zalmelix.gamebox.TestSupport.shown;
import static com.zalmelix.gamebox.TestSupport.visibleTexts;
import static com.zalmelix.gamebox.TestSupport.waitFor;
import static com.zalmelix.gamebox.TestSupport.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.zalmelix.gamebox.fragment.CommentsFragment;
import com.zalmelix.gamebox.fragment.GameDealFragment;
import com.zalmelix.gamebox.fragment.GameDetailsNewServerFragment;
import com.zalmelix.gamebox.fragment.GameIntroduceFragment;
import com.zalmelix.gamebox.fragment.WelfareFragment;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.ui.AnswerActivity;
import com.zalmelix.gamebox.ui.AnswerDetailActivity;
import com.zalmelix.gamebox.ui.DealDetailActivity;
import com.zalmelix.gamebox.ui.GameDetailActivity;
import com.zalmelix.gamebox.ui.GameDownloadActivity;
import com.zalmelix.gamebox.ui.ImageActivity;
import com.zalmelix.gamebox.ui.LoginActivity;
import com.zalmelix.gamebox.ui.MessageDetailsActivity;
import com.zalmelix.gamebox.ui.RebateActivity;
import com.zalmelix.gamebox.ui.SplashActivity;
import com.zalmelix.gamebox.ui.h5.H5WebActivity;
import com.zalmelix.gamebox.ui.h5.TempActivity;
import com.zalmelix.gamebox.util.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Game detail, downloads, perks, servers, trades, comments, Q&A, share, images. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    /**
     * Runs once before the first test, so every test in the class uses the same backend.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    /**
     * Builds and sets up the page from the intent, then waits until the game name has text, i.e.
     * the detail reply has been applied; callers get a page whose tabs can be inspected, or the
     * assertion fails.
     */
    private static GameDetailActivity detail(Intent intent) {
        GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.detail_game_name)).getText().length() > 0));
        return a;
    }

    /**
     * Plain intent with only gid, so no h5, trades or booking mode.
     */
    private static GameDetailActivity detail(String gid) {
        return detail(new Intent().putExtra("gid", gid));
    }

    /** The view of the detail page's tab fragment of this class. */
    private static View tab(GameDetailActivity a, Class<? extends Fragment> type) {
        // Looks only at fragments of the activity's own support manager and returns the view of
        // the first one of the given type; if none is found it throws an AssertionError naming the
        // class.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The RecyclerView row that shows this text. */
    private static View row(View root, String text) {
        // The text must sit inside a RecyclerView row: the climb stops at the view whose parent is
        // the RecyclerView, which is the row itself.
        View v = shown(root, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void gameDetailShowsHeaderTabsAndIntro() {
        GameDetailActivity a = detail("1");
        List<String> texts = visibleTexts(a);
        // The download count changes from test to test, so it is matched by pattern and not by a
        // fixed text.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("龙城霸业", "上线送VIP10", "详情", "福利", "开服", "交易", "评论"))
                && texts.stream().anyMatch(t -> t.matches("512MB \\d+人在玩"))); // downloads count up
        View intro = tab(a, GameIntroduceFragment.class);
        shown(intro, "经典三职业传奇, 上线即送VIP10.");
        shown(intro, "累计充值30元");
        RecyclerView pics = intro.findViewById(R.id.rv_pic);
        // The game has two screenshots; tapping the second must hand both URLs to the viewer and
        // index 1 so it opens on that image.
        assertTrue(waitFor(() -> pics.getChildCount() == 2));
        pics.getChildAt(1).performClick();
        Intent image = next(a);
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertArrayEquals(new String[]{"http://box.example/Cdcloudxx/img/shot1a.png", "http://box.example/Cdcloudxx/img/shot1b.png"},
                image.getStringArrayExtra("imgurl"));
        assertEquals(1, image.getIntExtra("index", 0));
        // guess-you-like opens another game's detail
        ViewGroup guess = intro.findViewById(R.id.ll_guess);
        // The guess-you-like strip fills in to four entries; the click goes to the text's parent,
        // the entry itself.
        assertTrue(waitFor(() -> guess.getChildCount() == 4));
        ((View) shown(guess, "消消乐园").getParent()).performClick();
        Intent other = next(a);
        assertEquals(GameDetailActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("3", other.getStringExtra("gid"));
        assertTrue(other.getBooleanExtra("h5", false));
    }

    @Test
    public void gameDetailOpensOnTradesTab() {
        GameDetailActivity a = detail(new Intent().putExtra("gid", "1").putExtra("isDeal", true));
        // isDeal makes the page open on pager index 3, which is 交易 in the tab order 详情, 福利, 开服,
        // 交易, 评论.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.vp_game_details)).getCurrentItem());
    }

    @Test
    public void downloadThenInstallAndManage() {
        TestSupport.forgetFileProviderRoots();
        // Game "2" has not been downloaded in this run, so the button starts as 下载.
        GameDetailActivity a = detail("2");
        TextView button = a.findViewById(R.id.text_download);
        assertEquals("下载", button.getText().toString());
        button.performClick();
        assertEquals("正为主人准备专属安装包哦~稍后将自动下载~", ShadowToast.getTextOfLatestToast());
        // Once the download is done the label turns to 安装 and an ACTION_VIEW intent is started to
        // install the file.
        assertTrue(waitFor(() -> "安装".equals(button.getText().toString())));
        assertEquals(Intent.ACTION_VIEW, nextScreenName(a));
        button.performClick();
        // Without permission to install unknown apps, a click toasts and opens the settings
        // screen; after the shadow package manager grants it, the click goes straight to
        // ACTION_VIEW.
        assertEquals("请授予盒子安装未知来源应用的权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, nextScreenName(a));
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        button.performClick();
        assertEquals(Intent.ACTION_VIEW, nextScreenName(a));
        GameDownloadActivity manager = Robolectric.buildActivity(GameDownloadActivity.class).setup().get();
        View root = manager.getWindow().getDecorView();
        shown(root, "三国战纪");
        shown(root, "安装");
        // The count is read before 管理 rebinds the rows, so the comparison after the rebind shows
        // whether rows add listeners to the task.
        int listeners = listeners(OkDownload.getInstance().getTask("2"));
        shown(root, "管理").performClick();
        shown(root, "删除");
        assertEquals(listeners, listeners(OkDownload.getInstance().getTask("2"))); // the rebound row replaced its listener
        shown(root, "删除").performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming delete must drop the row and remove task "2" from the OkDownload registry.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> findTextView(root, "三国战纪") == null));
        assertNull(OkDownload.getInstance().getTask("2"));
    }

    /** How many listeners the download task holds (the stand-in keeps them by tag). */
    private static int listeners(DownloadTask task) {
        // Reads DownloadTask's private listeners field and returns the size of that map; a missing
        // field or a failed access becomes an AssertionError.
        try {
            Field field = DownloadTask.class.getDeclaredField("listeners");
            field.setAccessible(true);
            return ((Map<?, ?>) field.get(task)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void leavingTheDetailPageWhileDownloadingStartsNoInstall() {
        // A logged-out user with no played games gets 下载 for game "1", so a new download task
        // starts.
        MyApplication.logout(); // so no account has played the game
        TestSupport.forgetFileProviderRoots();
        ActivityController<GameDetailActivity> ctl = Robolectric.buildActivity(GameDetailActivity.class, new Intent().putExtra("gid", "1")).setup();
        GameDetailActivity a = ctl.get();
        TextView button = a.findViewById(R.id.text_download);
        assertTrue(waitFor(() -> "下载".equals(button.getText().toString())));
        button.performClick();
        assertTrue(waitFor(() -> OkDownload.getInstance().getTask("1") != null));
        // The page is destroyed while the task is still running; the loop below then throws away
        // every intent started so far.
        ctl.pause().stop().destroy(); // the user leaves while it downloads
        while (next(a) != null) {
        }
        DownloadTask task = OkDownload.getInstance().getTask("1");
        // Waits for the task to finish, then idles the main looper so any completion callbacks
        // run; no install intent may have been started for the destroyed page.
        assertTrue(waitFor(() -> task.progress.status == Progress.FINISH));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next(a));
        // Removes the task so the registry no longer holds game "1".
        task.remove(true);
    }

    @Test
    public void bookUpcomingGame() {
        TestSupport.login("player2", "123456");
        // With book "0", game "4" shows 预约; booking changes the label at once, and a second try is
        // refused as already booked.
        GameDetailActivity a = detail(new Intent().putExtra("gid", "4").putExtra("book", "0"));
        TextView button = a.findViewById(R.id.text_download);
        assertEquals("预约", button.getText().toString());
        button.performClick();
        assertTrue(waitForToast("预约成功"));
        assertEquals("已预约", button.getText().toString());
        button.performClick();
        assertTrue(waitForToast("您已预约过该游戏"));
    }

    @Test
    public void playH5Game() {
        MyApplication.logout();
        Intent intent = new Intent().putExtra("gid", "3").putExtra("h5", true);
        GameDetailActivity a = detail(intent);
        TextView button = a.findViewById(R.id.text_download);
        assertEquals("开始游戏", button.getText().toString());
        // Logged out, starting an h5 game sends the user to LoginActivity.
        button.performClick();
        assertEquals(LoginActivity.class.getName(), nextScreenName(a));
        TestSupport.login();
        // A new detail page is built after login, and its button starts H5WebActivity.
        a = detail(intent);
        a.findViewById(R.id.text_download).performClick();
        Intent start = next(a);
        assertEquals(H5WebActivity.class.getName(), start.getComponent().getClassName());
        H5WebActivity web = Robolectric.buildActivity(H5WebActivity.class, start).setup().get();
        WebView wv = web.findViewById(R.id.h5_gameweb);
        String url = shadowOf(wv).getLastLoadedUrl();
        // The game page loads a login URL built from the intent's head with the user's name,
        // password and type, followed by the game URL URL-encoded as the url parameter.
        assertTrue(url, url.startsWith(start.getStringExtra("head") + "/Gamebox/user/login?username=demo&password=123456&type=an&"));
        assertTrue(url, url.contains("&url=" + URLEncoder.encode(start.getStringExtra("url"))));
        // Returning true keeps the WebView from loading the pay URL itself; instead TempActivity
        // is started.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?x=1"));
        assertEquals(TempActivity.class.getName(), nextScreenName(web));
        // The first back press only toasts and keeps the game open; a second press finishes it.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(web.isFinishing());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void h5GameLogsInWithAnyPasswordAndWeChatPayWaitsForTheReturn() {
        // The time modulo 100000000 gives up to eight digits, e.g. 1700000012345 gives "pw12345",
        // so each run registers a new name.
        String name = "pw" + System.currentTimeMillis() % 100000000;
        // The password holds &, = and +, which would break the login URL's query if sent
        // unencoded; the loaded page must not report a login failure.
        GetDataImpl.getInstance(RuntimeEnvironment.getApplication()).requestNormalRegisterUrl(name, "a&b=1+2", "");
        TestSupport.login(name, "a&b=1+2");
        GameDetailActivity a = detail(new Intent().putExtra("gid", "3").putExtra("h5", true));
        a.findViewById(R.id.text_download).performClick();
        H5WebActivity web = open(next(a));
        WebView wv = web.findViewById(R.id.h5_gameweb);
        assertFalse(TestSupport.page(shadowOf(wv).getLastLoadedUrl()).contains("登录失败"));
        // the pay page stays while the user pays in WeChat, and closes when the user comes back
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?x=1");
        // The pay screen stays open after setup; pause then resume, as when the user comes back
        // from paying, finishes it.
        ActivityController<TempActivity> pay = Robolectric.buildActivity(TempActivity.class, next(web)).setup();
        assertFalse(pay.get().isFinishing());
        pay.pause().resume();
        assertTrue(pay.get().isFinishing());
    }

    @Test
    public void perksClaimGiftCouponAndOpenActivity() {
        TestSupport.login("player2", "123456");
        GameDetailActivity a = detail("1");
        View perks = tab(a, WelfareFragment.class);
        // player2 sees the game's rebate rule and a gift that can still be claimed.
        shown(perks, "单日充值满100元返利10%");
        shown(perks, "新手礼包");
        shown(perks, "领取").performClick();
        assertTrue(waitFor(() -> findTextView(perks, "已领取") != null));
        // Claiming shows a dialog with a code starting "LB"; closing it copies that code to the
        // clipboard.
        View codeDialog = dialogView();
        String code = ((TextView) codeDialog.findViewById(R.id.dialog_code_code)).getText().toString();
        assertTrue(code, code.startsWith("LB"));
        codeDialog.findViewById(R.id.dialog_gift_close).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.application.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        shown(perks, "已领取").performClick();
        RecyclerView coupons = perks.findViewById(R.id.djq_list);
        // One coupon is offered; claiming it toasts and removes it from the list.
        assertTrue(waitFor(() -> coupons.getChildCount() == 1));
        coupons.getChildAt(0).performClick();
        assertTrue(waitForToast("领取成功"));
        assertTrue(waitFor(() -> coupons.getChildCount() == 0));
        // The activity row opens its news page in MessageDetailsActivity, and the rebate button
        // opens RebateActivity.
        row(perks, "龙城霸业新版本上线").performClick();
        Intent news = next(a);
        assertEquals(MessageDetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("http://box.example/Cdcloudxx/welcome/news?id=1", news.getStringExtra("url"));
        perks.findViewById(R.id.apply_fanli_btn).performClick();
        assertEquals(RebateActivity.class.getName(), nextScreenName(a));
    }

    @Test
    public void perksTwoCouponsClaimedAtOnce() {
        TestSupport.freshUser();
        // A fresh user is offered two coupons for game "2".
        RecyclerView coupons = tab(detail("2"), WelfareFragment.class).findViewById(R.id.djq_list);
        assertTrue(waitFor(() -> coupons.getChildCount() == 2));
        // Both coupons are clicked without waiting in between; both must disappear, so the second
        // claim is not lost while the first is still running.
        coupons.getChildAt(0).performClick();
        coupons.getChildAt(1).performClick();
        assertTrue(waitFor(() -> coupons.getChildCount() == 0));
    }

    @Test
    public void perksNeedLogin() {
        MyApplication.logout();
        GameDetailActivity a = detail("1");
        View perks = tab(a, WelfareFragment.class);
        // Logged out, the gift and coupon clicks each give their own login toast at once, and the
        // rebate button opens LoginActivity.
        shown(perks, "领取").performClick();
        assertEquals("需要登陆后才能领取礼包哦", ShadowToast.getTextOfLatestToast());
        RecyclerView coupons = perks.findViewById(R.id.djq_list);
        assertTrue(waitFor(() -> coupons.getChildCount() > 0));
        coupons.getChildAt(0).performClick();
        assertEquals("需要登录后才可领取抵扣券。", ShadowToast.getTextOfLatestToast());
        perks.findViewById(R.id.apply_fanli_btn).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreenName(a));
    }

    @Test
    public void serverListShowsOpenedAndComing() {
        GameDetailActivity a = detail("1");
        View servers = tab(a, GameDetailsNewServerFragment.class);
        // Server row 1 has opened and shows 已开服.
        assertEquals("已开服", ((TextView) row(servers, "双线1服").findViewById(R.id.kf_hint_btn)).getText().toString());
        ((RecyclerView) servers.findViewById(R.id.rv_newserver)).scrollToPosition(3);
        assertEquals("未开服", ((TextView) row(servers, "双线4服").findViewById(R.id.kf_hint_btn)).getText().toString());
    }

    @Test
    public void tradesTabListsSellingAccounts() {
        GameDetailActivity a = detail("1");
        View deals = tab(a, GameDealFragment.class);
        // A selling account row opens DealDetailActivity.
        row(deals, "战士VIP8, 全身红装").performClick();
        Intent deal = next(a);
        assertEquals(DealDetailActivity.class.getName(), deal.getComponent().getClassName());
    }

    @Test
    public void tradesTabPagesItsOwnGame() {
        // Game "5" is opened first and game "1" on top; the trades list of the first page must
        // still load game "5"'s items.
        GameDetailActivity a = detail("5");
        detail("1"); // another game's detail, opened on top
        RecyclerView deals = tab(a, GameDealFragment.class).findViewById(R.id.fragment_deal);
        // The list runs from 剑客号11 down to 剑客号1; scrolling to position 10 brings the last one into
        // view, which needs the next page of game "5".
        shown(deals, "剑客号11");
        deals.scrollToPosition(10);
        shown(deals, "剑客号1");
    }

    @Test
    public void commentsTabRatingsGuidesLikeAndOpenings() {
        TestSupport.login("player2", "123456");
        GameDetailActivity a = detail("1");
        View comments = tab(a, CommentsFragment.class);
        shown(comments, "龙城霸业  游戏问答");
        // The tab header shows the Q&A title, one comment and a 10.0 score.
        shown(comments, "1次评论");
        shown(comments, "10.0");
        View row = row(comments, "打击感很好, 福利也多.");
        // The comment row shows its first reply after a "：" prefix.
        shown(row, "：同意!");
        // Liking the comment toasts and sets its count to 4.
        row.findViewById(R.id.comment_item_like_parent).performClick();
        assertTrue(waitForToast("点赞成功"));
        assertEquals("4", ((TextView) row.findViewById(R.id.comment_item_like_num)).getText().toString());
        // A guide row opens the news page, li_answer opens the game's Q&A with gid "1", and a
        // comment row opens its detail with the same gid.
        row(comments, "龙城霸业新手攻略").performClick();
        assertEquals("http://box.example/Cdcloudxx/welcome/news?id=1", next(a).getStringExtra("url"));
        comments.findViewById(R.id.li_answer).performClick();
        Intent qa = next(a);
        assertEquals(AnswerActivity.class.getName(), qa.getComponent().getClassName());
        assertEquals("1", qa.getStringExtra("gid"));
        row.performClick();
        Intent one = next(a);
        assertEquals(AnswerDetailActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("1", one.getStringExtra("gid"));
        // a page the system recreates keeps its comments tab working
        ActivityController<GameDetailActivity> ctl = Robolectric.buildActivity(GameDetailActivity.class, a.getIntent()).setup().recreate();
        assertTrue(waitFor(() -> ((TextView) ctl.get().findViewById(R.id.detail_game_name)).getText().length() > 0));
        View restored = tab(ctl.get(), CommentsFragment.class);
        shown(restored, "龙城霸业  游戏问答");
        restored.findViewById(R.id.li_answer).performClick();
        assertEquals("1", next(ctl.get()).getStringExtra("gid"));
    }

    @Test
    public void writeCommentWithStars() {
        MyApplication.logout();
        GameDetailActivity a = detail("2");
        // Logged out, the comment icon leads to LoginActivity.
        a.findViewById(R.id.gamedetail_iv_comment).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreenName(a));
        TestSupport.login("player2", "123456");
        a.findViewById(R.id.gamedetail_iv_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView stars = dialog.findViewById(R.id.start_list);
        // The dialog shows five star rows; index 3 picks four stars.
        assertTrue(waitFor(() -> stars.getChildCount() == 5));
        stars.getChildAt(3).performClick();
        // Stars alone are refused: empty text gives a toast.
        dialog.findViewById(R.id.sumbit).performClick();
        assertTrue(waitForToast("文章内容不能为空"));
        ((EditText) dialog.findViewById(R.id.edit)).setText("画面不错, 推荐!");
        dialog.findViewById(R.id.sumbit).performClick();
        assertTrue(waitForToast("评论成功"));
        // A post that succeeds closes the dialog; a fresh detail page shows four stars on the new
        // comment and a count of 2.
        assertFalse(dialog.isShowing());
        View comments = tab(detail("2"), CommentsFragment.class);
        assertEquals(4f, ((RatingBar) row(comments, "画面不错, 推荐!").findViewById(R.id.ratingbar)).getRating(), 0f);
        shown(comments, "2次评论");
    }

    @Test
    public void starsWithoutTextPostNoScore() {
        TestSupport.freshUser();
        GameDetailActivity a = detail("2");
        a.findViewById(R.id.gamedetail_iv_comment).performClick();
        Dialog rated = ShadowDialog.getLatestDialog();
        RecyclerView stars = rated.findViewById(R.id.start_list);
        assertTrue(waitFor(() -> stars.getChildCount() == 5));
        // Three stars are picked and then refused for empty text; back closes that dialog.
        stars.getChildAt(2).performClick();
        rated.findViewById(R.id.sumbit).performClick();
        assertTrue(waitForToast("文章内容不能为空"));
        rated.findViewById(R.id.back).performClick();
        a.findViewById(R.id.gamedetail_iv_comment).performClick();
        // The reopened dialog has no stars picked, so the comment posts with rating 0.
        Dialog plain = ShadowDialog.getLatestDialog();
        ((EditText) plain.findViewById(R.id.edit)).setText("只写评论, 不打分");
        plain.findViewById(R.id.sumbit).performClick();
        assertTrue(waitForToast("评论成功"));
        View comments = tab(detail("2"), CommentsFragment.class);
        assertEquals(0f, ((RatingBar) row(comments, "只写评论, 不打分").findViewById(R.id.ratingbar)).getRating(), 0f);
    }

    @Test
    public void askAndAnswerGameQuestions() {
        TestSupport.freshUser();
        GameDetailActivity a = detail("1");
        tab(a, CommentsFragment.class).findViewById(R.id.li_answer).performClick();
        AnswerActivity qa = Robolectric.buildActivity(AnswerActivity.class, next(a)).setup().get();
        View root = qa.getWindow().getDecorView();
        shown(root, "龙城霸业");
        shown(root, "新手选什么职业?");
        qa.findViewById(R.id.tv_ask).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        EditText box = ask.findViewById(R.id.et_question);
        // "几级" (2 characters) is too short, 100 characters are too long, and the 8-character
        // question is accepted.
        box.setText("几级");
        ask.findViewById(R.id.btn_ask).performClick();
        assertEquals("字数太少了哦", ShadowToast.getTextOfLatestToast());
        // Builds a string of 100 copies of 问 by replacing each of 100 zero chars.
        box.setText(new String(new char[100]).replace('\0', '问'));
        ask.findViewById(R.id.btn_ask).performClick();
        assertEquals("字数太多了哦", ShadowToast.getTextOfLatestToast());
        box.setText("攻城战几点开始?");
        ask.findViewById(R.id.btn_ask).performClick();
        assertTrue(waitForToast("提问成功"));
        row(root, "新手选什么职业?").performClick();
        Intent question = next(qa);
        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class, question).setup().get();
        View d = detail.getWindow().getDecorView();
        shown(d, "战士, 好养活.");
        // Answering needs a played game: before played() the tap toasts a refusal and opens no
        // dialog.
        detail.findViewById(R.id.ll_bottom).performClick();
        assertTrue(waitForToast("这个游戏你还没玩过，暂时无法回答"));
        TestSupport.played("1", false);
        // The answer screen is rebuilt after played() so it sees the new state, and the tap now
        // opens the answer dialog.
        detail = Robolectric.buildActivity(AnswerDetailActivity.class, question).setup().get();
        shown(detail.getWindow().getDecorView(), "战士, 好养活.");
        detail.findViewById(R.id.ll_bottom).performClick();
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("乐于助人的人，运气都不会太差哦~", ((TextView) answer.findViewById(R.id.tv_tips)).getText().toString());
        ((EditText) answer.findViewById(R.id.et_question)).setText("法师, 群攻升级快.");
        answer.findViewById(R.id.btn_ask).performClick();
        assertTrue(waitForToast("回答成功"));
        // After logout, the new question and answer still show, and a tap on the answer bar toasts
        // and opens LoginActivity.
        MyApplication.logout();
        AnswerActivity later = Robolectric.buildActivity(AnswerActivity.class, new Intent().putExtra("gid", "1")).setup().get();
        shown(later.getWindow().getDecorView(), "攻城战几点开始?");
        row(later.getWindow().getDecorView(), "新手选什么职业?").performClick();
        detail = Robolectric.buildActivity(AnswerDetailActivity.class, next(later)).setup().get();
        shown(detail.getWindow().getDecorView(), "法师, 群攻升级快.");
        detail.findViewById(R.id.ll_bottom).performClick();
        assertEquals("登录之后才能回答", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextScreenName(detail));
    }

    @Test
    public void commentDetailShowsRepliesAndTakesOne() {
        TestSupport.login("player2", "123456");
        TestSupport.played("1", false);
        GameDetailActivity a = detail("1");
        ViewGroup guess = tab(a, GameIntroduceFragment.class).findViewById(R.id.ll_guess);
        assertTrue(waitFor(() -> guess.getChildCount() == 4));
        ((View) shown(guess, "三国战纪").getParent()).performClick();
        GameDetailActivity other = detail(next(a)); // 猜你喜欢, then that game's Q&A, seen and left
        tab(other, CommentsFragment.class).findViewById(R.id.li_answer).performClick();
        Robolectric.buildActivity(AnswerActivity.class, next(other)).setup().destroy();
        View comment = row(tab(a, CommentsFragment.class), "打击感很好, 福利也多.");
        // The reply count shown on the row must match the detail page's "共n个回答" total.
        String count = ((TextView) comment.findViewById(R.id.rv_comments_tv_comments_count)).getText().toString();
        comment.performClick();
        AnswerDetailActivity one = Robolectric.buildActivity(AnswerDetailActivity.class, next(a)).setup().get();
        View root = one.getWindow().getDecorView();
        shown(root, "打击感很好, 福利也多.");
        shown(root, "同意!");
        assertEquals("共" + count + "个回答", ((TextView) root.findViewById(R.id.answer_number)).getText().toString());
        one.findViewById(R.id.ll_bottom).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_question)).setText("福利确实多, 顶一个.");
        reply.findViewById(R.id.btn_ask).performClick();
        assertTrue(waitForToast("回答成功"));
        // A fresh detail page must show the new reply as the comment's preview.
        shown(row(tab(detail("1"), CommentsFragment.class), "打击感很好, 福利也多."), "：福利确实多, 顶一个.");
    }

    @Test
    public void shareGame() {
        MyApplication.logout();
        GameDetailActivity a = detail("1");
        // Logged out, share leads to LoginActivity.
        a.findViewById(R.id.gamedetail_iv_share).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreenName(a));
        TestSupport.login();
        a.findViewById(R.id.gamedetail_iv_share).performClick();
        View sheet = dialogView();
        shown(sheet, "朋友圈");
        // The share sheet lists exactly these texts in this order.
        assertEquals(Arrays.asList("分享到", "QQ", "QQ空间", "微信", "朋友圈"), visibleTexts(sheet));
        row(sheet, "微信").performClick();
        // Choosing a target closes the sheet.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        GameDetailActivity h5 = detail(new Intent().putExtra("gid", "3").putExtra("h5", true));
        // An h5 game hides the share icon.
        assertEquals(View.GONE, h5.findViewById(R.id.gamedetail_iv_share).getVisibility());
    }

    @Test
    public void imageViewerStartsAtTappedImage() {
        String[] urls = {"http://box.example/Cdcloudxx/img/shot1a.png", "http://box.example/Cdcloudxx/img/shot1b.png"};
        ImageActivity a = Robolectric.buildActivity(ImageActivity.class,
                new Intent().putExtra("imgurl", urls).putExtra("index", 1)).setup().get();
        ViewPager pager = a.findViewById(R.id.image_vp);
        // The viewer has one page per URL and starts at the passed index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        waitFor(() -> pager.getChildCount() == 2);
        // After moving back to page 0, a click on the first fragment's view closes the viewer.
        a.getSupportFragmentManager().getFragments().get(0).getView().performClick();
        assertTrue(a.isFinishing());
        // With no extras the viewer starts SplashActivity.
        ImageActivity none = Robolectric.buildActivity(ImageActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), nextScreenName(none));
    }
}
