/*
 * Drives the profile screens for played games, claimed gift codes, messages, tasks, the coin
 * treasure hunt and the gold mall through Robolectric against a test backend, checking lists,
 * toasts, dialogs and the intents each screen starts. Most tests first reset or log in a user
 * through TestSupport, open a screen from the profile or by its own intent, and wait for server
 * data to show before acting on views. A few make one request path fail inside a block, then check
 * that paging shows a retry row and recovers when it is tapped. The sign helper earns the day's
 * gold, which the claim, buy and balance tests rely on.
 */
package com.zalmelix.gamebox;

import static com.zalmelix.gamebox.TestSupport.dialogTexts;
import static com.zalmelix.gamebox.TestSupport.failNextPageThenRetry;
import static com.zalmelix.gamebox.TestSupport.failing;
import static com.zalmelix.gamebox.TestSupport.freshUser;
import static com.zalmelix.gamebox.TestSupport.fromProfile;
import static com.zalmelix.gamebox.TestSupport.next;
import static com.zalmelix.gamebox.TestSupport.nextScreenName;
import static com.zalmelix.gamebox.TestSupport.open;
import static com.zalmelix.gamebox.TestSupport.played;
import static com.zalmelix.gamebox.TestSupport.shown;
import static com.zalmelix.gamebox.TestSupport.shownAtEnd;
import static com.zalmelix.gamebox.TestSupport.swipeUp;
import static com.zalmelix.gamebox.TestSupport.tap;
import static com.zalmelix.gamebox.TestSupport.text;
import static com.zalmelix.gamebox.TestSupport.visibleTexts;
import static com.zalmelix.gamebox.TestSupport.waitFor;
import static com.zalmelix.gamebox.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmelix.gamebox.domain.ABResult;
import com.zalmelix.gamebox.domain.MessageReadBean;
import com.zalmelix.gamebox.fragment.CoinTreeasureHistoryFragment;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.ui.CoinBuyAnswerActivity;
import com.zalmelix.gamebox.ui.CoinTreasureDetailActivity;
import com.zalmelix.gamebox.ui.CoinTreasureHuntActivity;
import com.zalmelix.gamebox.ui.ExchageRecordActivity;
import com.zalmelix.gamebox.ui.ExchangeActivity;
import com.zalmelix.gamebox.ui.GameDetailActivity;
import com.zalmelix.gamebox.ui.InviteActivity;
import com.zalmelix.gamebox.ui.MessageActivity;
import com.zalmelix.gamebox.ui.MallDetailActivity;
import com.zalmelix.gamebox.ui.MessageDetailsActivity;
import com.zalmelix.gamebox.ui.MyGameActivity;
import com.zalmelix.gamebox.ui.MyGiftActivity;
import com.zalmelix.gamebox.ui.QianDaoActivity;
import com.zalmelix.gamebox.ui.SafeActivity;
import com.zalmelix.gamebox.ui.TaskActivity;
import com.zalmelix.gamebox.ui.TaskClassifyActivity;
import com.zalmelix.gamebox.ui.TaskDetailActivity;
import com.zalmelix.gamebox.ui.TaskRecordActivity;
import com.zalmelix.gamebox.ui.TaskTryActivity;
import com.zalmelix.gamebox.util.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** My games, gifts, messages, tasks, coin treasure, coin mall. */
@RunWith(RobolectricTestRunner.class)
public class CoinJobsTest {

    /**
     * Runs once before the first test, so all tests in the class talk to the same backend, and
     * account state is set per test by freshUser or login.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Test
    public void myGamesListsPlayedGamesPerTab() {
        // The user has played one native game ("1") and one h5 game ("3"), so each tab should list
        // exactly one of them.
        freshUser();
        played("1", false);
        played("3", true);
        MyGameActivity games = open(fromProfile(R.id.btn_game));
        RecyclerView rv = games.findViewById(R.id.rv);
        assertTrue(waitFor(() -> visibleTexts(rv).contains("龙城霸业")));
        assertFalse(visibleTexts(rv).contains("消消乐园"));
        ((TabLayout) games.findViewById(R.id.tab)).getTabAt(1).select();
        assertTrue(waitFor(() -> visibleTexts(rv).contains("消消乐园")));
        assertFalse(visibleTexts(rv).contains("龙城霸业"));
        rv.getChildAt(0).performClick();
        Intent detail = next(games);
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("gid"));
        assertTrue(detail.getBooleanExtra("h5", false));
    }

    @Test
    public void myGiftsListsClaimedCodeAndCopiesIt() {
        freshUser();
        // Claims gift "11" for the current user straight through GetDataImpl, so the exact code is
        // known and can be matched against the row's "礼包码：" text and the clipboard.
        String code = GetDataImpl.getInstance(RuntimeEnvironment.application).getCodeUrl("11", MyApplication.id, false).getC().getCode();
        MyGiftActivity gifts = open(fromProfile(R.id.btn_gift));
        RecyclerView rv = gifts.findViewById(R.id.mygift_rv);
        assertTrue(waitFor(() -> visibleTexts(rv).contains("礼包码：" + code)));
        // The button on a gift row copies the code; the clipboard's first item must hold exactly
        // that code.
        rv.getChildAt(0).findViewById(R.id.btn_download).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.application.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void messagesOpenAndMarkRead() {
        freshUser();
        MessageActivity messages = open(fromProfile(R.id.iv_message));
        RecyclerView rv = messages.findViewById(R.id.rv);
        assertTrue(waitFor(() -> visibleTexts(rv).contains("欢迎来到游戏盒子")));
        // Before any click, the row shows its unread dot and the sticky MessageReadBean on the
        // default EventBus reports unread; clicking the row must flip that sticky event to read.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.iv_point).getVisibility());
        assertFalse(EventBus.getDefault().getStickyEvent(MessageReadBean.class).isRead());
        rv.getChildAt(0).performClick();
        Intent web = next(messages);
        assertEquals(MessageDetailsActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("欢迎来到游戏盒子", web.getStringExtra("title"));
        assertTrue(EventBus.getDefault().getStickyEvent(MessageReadBean.class).isRead());
        // TestSupport.page turns the URL the detail WebView loaded into page text, which must
        // contain the message body.
        WebView page = open(web).findViewById(R.id.message_webview);
        assertTrue(TestSupport.page(shadowOf(page).getLastLoadedUrl()).contains("新人注册即送平台币."));
        // the server kept it read: a new visit shows no unread dot
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rv2 = again.findViewById(R.id.rv);
        // Waits until the first row exists and has its dot view, because the list fills in after
        // the request returns.
        assertTrue(waitFor(() -> rv2.getChildCount() > 0 && rv2.getChildAt(0).findViewById(R.id.iv_point) != null));
        assertEquals(View.GONE, rv2.getChildAt(0).findViewById(R.id.iv_point).getVisibility());
    }

    @Test
    public void messagesRetryTheFailedPage() {
        // player2 has more messages than one page; "开服提醒10" comes from the first page, and the
        // welcome message only shows once the page that failed once has been retried.
        TestSupport.login("player2", "123456");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rv = messages.findViewById(R.id.rv);
        shown(rv, "开服提醒10");
        failNextPageThenRetry(rv, "message/list");
        shownAtEnd(rv, "欢迎来到游戏盒子");
    }

    @Test
    public void messagesLoggedOutToastsServerText() {
        // Logged out, the screen must still build and raise the login prompt toast instead of a
        // list.
        MyApplication.logout();
        Robolectric.buildActivity(MessageActivity.class).setup();
        assertTrue(waitForToast("请先登录"));
    }

    @Test
    public void taskHubOpensEachEntry() {
        freshUser();
        TaskActivity hub = open(fromProfile(R.id.btn_task));
        // rows and opens are parallel arrays: clicking rows[i] must start opens[i].
        int[] rows = {R.id.cl_daily, R.id.cl_new, R.id.cl_sign, R.id.cl_game};
        Class<?>[] opens = {TaskClassifyActivity.class, TaskClassifyActivity.class, QianDaoActivity.class, TaskTryActivity.class};
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            Intent opened = next(hub);
            assertEquals(opens[i].getName(), opened.getComponent().getClassName());
            // Only the daily and novice rows (i = 0 and 1) open TaskClassifyActivity, and they
            // pass taskType i + 1, i.e. 1 for daily and 2 for novice.
            if (i < 2) {
                assertEquals(i + 1, opened.getIntExtra("taskType", 0));
            }
        }
    }

    @Test
    public void taskListClaimsRewardOnce() {
        freshUser();
        // Signing in completes the daily sign-in task, so the first row offers 领取奖励 (claim)
        // instead of a go-to button.
        sign();
        TaskClassifyActivity tasks = open(new Intent(app(), TaskClassifyActivity.class).putExtra("taskType", 1));
        RecyclerView rv = tasks.findViewById(R.id.rv_task);
        assertTrue(waitFor(() -> rv.getChildCount() > 0 && visibleTexts(rv.getChildAt(0)).contains("领取奖励")));
        assertTrue(visibleTexts(rv.getChildAt(0)).contains("每日签到"));
        // First claim pays 10 gold and turns the row into 已完成; the second click's toast is read at
        // once, without waiting, so that refusal is shown right away.
        rv.getChildAt(0).findViewById(R.id.task_btn).performClick();
        assertTrue(waitForToast("领取成功, 获得10金币"));
        assertTrue(waitFor(() -> visibleTexts(rv.getChildAt(0)).contains("已完成")));
        rv.getChildAt(0).findViewById(R.id.task_btn).performClick();
        assertEquals("请不要重复领取任务奖励", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskListSendsUnfinishedTasksToTheirScreens() {
        freshUser();
        TaskClassifyActivity daily = open(new Intent(app(), TaskClassifyActivity.class).putExtra("taskType", 1));
        RecyclerView rv = daily.findViewById(R.id.rv_task);
        // A fresh user's daily list has exactly three rows, which fixes the indexes the clicks
        // below rely on.
        assertTrue(waitFor(() -> rv.getChildCount() == 3));
        rv.getChildAt(2).findViewById(R.id.task_btn).performClick(); // 每日邀请
        assertEquals(InviteActivity.class.getName(), nextScreenName(daily));
        rv.getChildAt(1).findViewById(R.id.task_btn).performClick(); // 发表评论: a detail dialog
        assertTrue(dialogTexts().contains("在游戏详情页发表评论"));
        TaskClassifyActivity novice = open(new Intent(app(), TaskClassifyActivity.class).putExtra("taskType", 2));
        RecyclerView rv2 = novice.findViewById(R.id.rv_task);
        // The novice list (taskType 2) starts with the phone-binding task, whose button leads to
        // SafeActivity.
        assertTrue(waitFor(() -> rv2.getChildCount() > 0 && visibleTexts(rv2.getChildAt(0)).contains("绑定手机")));
        rv2.getChildAt(0).findViewById(R.id.task_btn).performClick();
        assertEquals(SafeActivity.class.getName(), nextScreenName(novice));
    }

    @Test
    public void trialTaskAcceptThenClaimReward() {
        freshUser();
        TaskTryActivity list = open(new Intent(app(), TaskTryActivity.class));
        RecyclerView rv = list.findViewById(R.id.rv);
        assertTrue(waitFor(() -> visibleTexts(rv).contains("试玩三国战纪")));
        List<String> texts = visibleTexts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("首发新游", "精品热游", "42人完成", "领取任务")));
        // The list mixes section header rows with task rows: position 0 is a header and starts
        // nothing, position 1 is the task with tid "1".
        rv.getChildAt(0).performClick(); // a section header opens nothing
        assertNull(next(list));
        rv.getChildAt(1).performClick();
        Intent open = next(list);
        assertEquals("1", open.getStringExtra("tid"));
        // The controller is kept so the page can be paused and resumed later, which makes it
        // re-read the task state.
        ActivityController<TaskDetailActivity> ctl = Robolectric.buildActivity(TaskDetailActivity.class, open).setup();
        TextView get = ctl.get().findViewById(R.id.tv_get);
        // The button walks 领取任务 → 进行中 → 领取奖励 → 已完成; each step is waited for because it follows a
        // server reply.
        assertTrue(waitFor(() -> "领取任务".equals(get.getText().toString())));
        get.performClick();
        assertTrue(waitForToast("领取成功, 下载游戏即可完成任务"));
        assertTrue(waitFor(() -> "进行中".equals(get.getText().toString())));
        // Recording a download of game "2" completes the trial task server-side; pause then resume
        // makes the page pick that up and offer the reward.
        played("2", false); // the user downloads the game from its page, then comes back
        ctl.pause().resume();
        assertTrue(waitFor(() -> "领取奖励".equals(get.getText().toString())));
        get.performClick();
        assertTrue(waitForToast("领取成功, 获得50金币"));
        assertTrue(waitFor(() -> "已完成".equals(get.getText().toString())));
        // the records, from the toolbar's 记录
        tap(list.findViewById(R.id.navigation), "记录");
        TaskRecordActivity records = open(next(list));
        RecyclerView rv2 = records.findViewById(R.id.rv_task_record);
        assertTrue(waitFor(() -> visibleTexts(rv2).containsAll(Arrays.asList("试玩三国战纪", "已完成"))));
        // A record row reopens the same task, so its intent carries tid "1".
        rv2.getChildAt(0).performClick();
        assertEquals("1", next(records).getStringExtra("tid"));
    }

    @Test
    public void treasureHuntBuyCodesThenSeeRecord() {
        freshUser();
        // Signing gives the fresh user exactly 10 gold, enough for one code at 10 gold each, so
        // the buy below succeeds and uses it all.
        sign();
        CoinTreasureHuntActivity hunt = open(fromProfile(R.id.btn_treasure));
        RecyclerView hall = hunt.findViewById(R.id.rv);
        assertTrue(waitFor(() -> visibleTexts(hall).containsAll(Arrays.asList("100平台币", "期号:1001"))));
        hall.getChildAt(0).performClick();
        Intent round = next(hunt);
        CoinTreasureDetailActivity detail = open(round);
        TextView mine = detail.findViewById(R.id.my_code_number);
        assertTrue(waitFor(() -> "您已经投入0个夺宝码".equals(mine.getText().toString())));
        detail.findViewById(R.id.send).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> "剩余: 10个金币".equals(text(buy, R.id.surplus_gold))));
        ((EditText) buy.findViewById(R.id.edit)).setText("1");
        assertEquals("所需:10", text(buy, R.id.need_gold));
        buy.findViewById(R.id.button).performClick();
        // A successful buy closes the dialog and starts the result screen with issend true.
        assertTrue(waitFor(() -> !buy.isShowing()));
        Intent answer = next(detail);
        assertTrue(answer.getBooleanExtra("issend", false));
        CoinBuyAnswerActivity codes = open(answer);
        assertTrue(visibleTexts(codes).containsAll(Arrays.asList("夺宝成功", "参与期号：1001", "夺宝码数量：1")));
        // Back on the detail page, the user's count goes from 0 to 1 code.
        assertTrue(waitFor(() -> "您已经投入1个夺宝码".equals(mine.getText().toString())));
        // the records tab, on a later visit
        CoinTreasureHuntActivity again = open(new Intent(app(), CoinTreasureHuntActivity.class));
        ((TabLayout) again.findViewById(R.id.tab)).getTabAt(1).select();
        RecyclerView records = again.findViewById(R.id.list);
        assertTrue(waitFor(() -> visibleTexts(records).containsAll(Arrays.asList("100平台币", "进行中", "购买数量:1"))));
        records.getChildAt(0).performClick();
        Intent back = next(again);
        // The defaults differ (-2 and -1), so the check fails if either intent lacks the id, even
        // if both lack it.
        assertEquals(round.getIntExtra("id", -2), back.getIntExtra("id", -1));
    }

    @Test
    public void treasureRecordsRetryAPageThatFailed() {
        // player2's treasure records span more than one page: 2001 is on the first page and 2011
        // on a later one.
        TestSupport.login("player2", "123456");
        CoinTreasureHuntActivity hunt = open(fromProfile(R.id.btn_treasure));
        ((TabLayout) hunt.findViewById(R.id.tab)).getTabAt(1).select();
        RecyclerView records = hunt.findViewById(R.id.list);
        shown(records, "参与期号:2001");
        // Only inside this block does "coin/mine" fail, so the swipe's next-page load fails and
        // leaves the retry row; the tap after it goes through and loads the page.
        failing("coin/mine", () -> {
            swipeUp(records);
            shown(records, "加载失败，请点我重试");
        });
        tap(records, "加载失败，请点我重试");
        shown(records, "参与期号:2011");
    }

    @Test
    public void treasureBuyDialogRules() {
        freshUser();
        // Without signing, a fresh user has 0 gold, so every buy attempt below is refused.
        CoinTreasureDetailActivity detail = open(new Intent(app(), CoinTreasureDetailActivity.class).putExtra("id", 1));
        assertTrue(waitFor(() -> ((TextView) detail.findViewById(R.id.coin_id)).getText().toString().equals("期号:1001")));
        detail.findViewById(R.id.send).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> "剩余: 0个金币".equals(text(buy, R.id.surplus_gold))));
        EditText count = buy.findViewById(R.id.edit);
        // Clearing the field resets it to "0", and subtraction at 0 keeps it at 0, so the count
        // never goes below zero.
        count.setText("");
        assertEquals("0", count.getText().toString());
        buy.findViewById(R.id.re_subtraction).performClick();
        assertEquals("0", count.getText().toString());
        // Picking 5 and pressing plus once gives 6 codes, so the need is 6 × 10 = 60.
        buy.findViewById(R.id.text_5).performClick();
        buy.findViewById(R.id.re_addition).performClick();
        assertEquals("所需:60", text(buy, R.id.need_gold));
        // Six codes are refused by the remaining-share or per-user limit rule; one code passes
        // that rule and is refused for lack of gold, leaving the dialog open.
        buy.findViewById(R.id.button).performClick();
        assertTrue(waitForToast("购买份数超出剩余份数或限购数"));
        count.setText("1");
        buy.findViewById(R.id.button).performClick();
        assertTrue(waitForToast("金币不足"));
        assertTrue(buy.isShowing());
        // 12345678901 is above the int maximum 2147483647, so count and need must be long values:
        // 12345678901 × 10 = 123456789010, and plus gives 12345678902.
        count.setText("12345678901"); // more than an int holds
        assertEquals("所需:123456789010", text(buy, R.id.need_gold));
        buy.findViewById(R.id.re_addition).performClick();
        assertEquals("12345678902", count.getText().toString());
    }

    @Test
    public void treasureCodeListWaitsForItsRound() {
        TestSupport.login();
        // "coin/detail" fails for the whole block, so the round never loads and the code-list link
        // must start nothing.
        TestSupport.failing("coin/detail", () -> {
            CoinTreasureDetailActivity detail = open(new Intent(app(), CoinTreasureDetailActivity.class).putExtra("id", 1));
            TestSupport.settle();
            detail.findViewById(R.id.text_code_jump).performClick();
            assertNull(next(detail));
        });
    }

    @Test
    public void treasureWonRoundShowsWinner() {
        // player2 owns a round that was already drawn; tapping its prize name in the hall opens
        // that round.
        TestSupport.login("player2", "123456");
        CoinTreasureHuntActivity hunt = open(fromProfile(R.id.btn_treasure));
        tap(hunt.findViewById(R.id.rv), "京东卡50元");
        CoinTreasureDetailActivity detail = open(next(hunt));
        View screen = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> "老玩家".equals(text(screen, R.id.win_user_name_value))));
        assertEquals("京东卡50元", text(screen, R.id.treasure_name));
        assertEquals("期号:2001", text(screen, R.id.coin_id));
        assertEquals("10000002", text(screen, R.id.luck_code));
        // A drawn round hides the buy button and the not-yet-started status, and shows winner,
        // round number and lucky code instead.
        assertEquals(View.GONE, detail.findViewById(R.id.send).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.status0).getVisibility()); // no 即将开始
        ((TabLayout) hunt.findViewById(R.id.tab)).getTabAt(1).select();
        RecyclerView records = hunt.findViewById(R.id.list);
        assertTrue(waitFor(() -> visibleTexts(records).containsAll(Arrays.asList("京东卡50元", "中奖", "礼包码:10000002"))));
    }

    @Test
    public void treasureHistoryPagesOnAndRetriesAPageThatFailed() {
        // No login is needed; the history list sits in a fragment on the detail page's tab index
        // 1.
        CoinTreasureDetailActivity detail = open(new Intent(app(), CoinTreasureDetailActivity.class).putExtra("id", 2));
        ((TabLayout) detail.findViewById(R.id.tab)).getTabAt(1).select();
        // The fragment is looked up by class among the activity's fragments; get() throws if none
        // is attached yet.
        RecyclerView list = detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CoinTreeasureHistoryFragment).findFirst().get().getView().findViewById(R.id.list);
        shown(list, "期号:2001");
        // "coin/history" fails only inside the block: the swipe's next-page load fails and shows
        // the retry row, and the tap after the block loads round 2011.
        failing("coin/history", () -> {
            swipeUp(list);
            shown(list, "加载失败，请点我重试");
        });
        tap(list, "加载失败，请点我重试");
        shown(list, "期号:2011");
    }

    @Test
    public void goldBalanceOpensExchangeWithUserGold() {
        freshUser();
        sign();
        // The profile's gold row opens the mall, whose balance must read the 10 gold just earned.
        ExchangeActivity exchange = open(fromProfile(R.id.my_jb_parent));
        assertTrue(waitFor(() -> "10".equals(((TextView) exchange.findViewById(R.id.tv_gold)).getText().toString())));
        assertTrue(visibleTexts(exchange).contains("商品兑换"));
    }

    @Test
    public void mallExchangeGoodsThenFillAddress() {
        // login() with no arguments uses TestSupport's default account, which has enough gold for
        // a 300-gold item.
        TestSupport.login();
        ExchangeActivity mall = open(new Intent(app(), ExchangeActivity.class));
        RecyclerView grid = mall.findViewById(R.id.mall_exchage_rv);
        assertTrue(waitFor(() -> visibleTexts(grid).containsAll(Arrays.asList("游戏鼠标", "300金币"))));
        // Grid index 1 is the mouse item; an exchange that succeeds moves on to the records
        // screen.
        grid.getChildAt(1).performClick();
        MallDetailActivity detail = open(next(mall));
        assertTrue(waitFor(() -> visibleTexts(detail).containsAll(Arrays.asList("游戏鼠标", "300金币"))));
        detail.findViewById(R.id.btn_exchange).performClick();
        assertTrue(waitForToast("兑换成功"));
        ExchageRecordActivity records = open(next(detail));
        RecyclerView rv = records.findViewById(R.id.mall_exchage_rv);
        assertTrue(waitFor(() -> visibleTexts(rv).containsAll(Arrays.asList("游戏鼠标", "暂未填写地址", "填写"))));
        // Each row is name, phone, address and the expected toast: the first three leave the next
        // field empty and are refused in the order name, phone, address; the last fills all three
        // and saves.
        String[][] tries = {{"", "", "", "请填写姓名"}, {"李四", "", "", "请填写手机号"}, {"李四", "13900000000", "", "请填写地址"},
                {"李四", "13900000000", "北京市海淀区1号", "收货地址已保存"}};
        for (String[] t : tries) {
            // Each try reopens the form from the row's action button; idling the main looper lets
            // the dialog show before it is fetched as the latest one.
            rv.getChildAt(0).findViewById(R.id.tv_action).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog form = ShadowDialog.getLatestDialog();
            ((EditText) form.findViewById(R.id.et_name)).setText(t[0]);
            ((EditText) form.findViewById(R.id.et_phone)).setText(t[1]);
            ((EditText) form.findViewById(R.id.et_address)).setText(t[2]);
            form.findViewById(R.id.tv_confirm).performClick();
            assertTrue(t[3], waitForToast(t[3]));
        }
        // A later visit reads the record again and must show the address as filled, with the
        // action turned into 查看.
        ExchageRecordActivity later = open(new Intent(app(), ExchageRecordActivity.class));
        RecyclerView rv2 = later.findViewById(R.id.mall_exchage_rv);
        assertTrue(waitFor(() -> visibleTexts(rv2).containsAll(Arrays.asList("已填写地址", "查看"))));
    }

    // ---------- helpers ----------

    private static Application app() {
        return RuntimeEnvironment.application;
    }

    /** Signs the user in for the day, which earns 10 gold. */
    private static void sign() {
        // The empty braces make an anonymous subclass of TestSupport.Done; its done flag is polled
        // until doSign calls back, so the gold is credited before the caller goes on.
        TestSupport.Done<ABResult> sign = new TestSupport.Done<ABResult>() { };
        NetWork.getInstance().doSign(sign);
        assertTrue(waitFor(() -> sign.done));
    }
}
