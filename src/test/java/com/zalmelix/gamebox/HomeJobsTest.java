/*
 * Drives the splash, privacy prompt, home feed, search, game hall, server calendar, booking and
 * rank screens under Robolectric, against a backend started once for the class. Each test builds
 * its activities fresh, fires clicks or text changes, and then reads the started intents through
 * next. next hands those intents back one at a time, so a test takes each one right after the
 * action that started it. Several tests wrap one step in failing for a single server path and then
 * check two things: stale rows vanish, and later requests still work. Login state and shared
 * preferences persist between the activities a test builds, so tests set login first whenever the
 * outcome depends on it.
 */
package com.zalmelix.gamebox;

import static com.zalmelix.gamebox.TestSupport.failing;
import static com.zalmelix.gamebox.TestSupport.findTextView;
import static com.zalmelix.gamebox.TestSupport.mainTab;
import static com.zalmelix.gamebox.TestSupport.next;
import static com.zalmelix.gamebox.TestSupport.nextScreenName;
import static com.zalmelix.gamebox.TestSupport.pull;
import static com.zalmelix.gamebox.TestSupport.shown;
import static com.zalmelix.gamebox.TestSupport.swipeUp;
import static com.zalmelix.gamebox.TestSupport.tap;
import static com.zalmelix.gamebox.TestSupport.visibleTexts;
import static com.zalmelix.gamebox.TestSupport.waitFor;
import static com.zalmelix.gamebox.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalmelix.gamebox.dialog.PrivacyDialog;
import com.zalmelix.gamebox.network.HttpUrl;
import com.zalmelix.gamebox.ui.AllGameActivity;
import com.zalmelix.gamebox.ui.BookGameFastActivity;
import com.zalmelix.gamebox.ui.EventActivity;
import com.zalmelix.gamebox.ui.GameDetailActivity;
import com.zalmelix.gamebox.ui.LoginActivity;
import com.zalmelix.gamebox.ui.LookUpActivity;
import com.zalmelix.gamebox.ui.MainActivity;
import com.zalmelix.gamebox.ui.MessageDetailsActivity;
import com.zalmelix.gamebox.ui.RankActivity;
import com.zalmelix.gamebox.ui.ServerActivity;
import com.zalmelix.gamebox.ui.SplashActivity;
import com.zalmelix.gamebox.util.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The deep link, the privacy prompt, the home feed and the game lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Runs once before the tests of this class. They share its data, such as the games 龙城霸业 (gid
     * 1) and 三国战纪 (gid 2), and any state earlier tests leave on it.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    /** Skips the splash and returns the screens it started after MainActivity. */
    private static List<Intent> splash(int actionId, String gid, int deal) {
        // These are the fields a push payload carries: actionId picks the target screen, gid the
        // game, and deal whether the detail opens as a trade (isDeal).
        Intent intent = new Intent().putExtra("actionId", actionId).putExtra("gid", gid).putExtra("deal", deal);
        // setup runs create, start and resume, so the splash is on screen and its skip control is
        // live before the click.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // tv_jump skips the countdown. The splash then starts MainActivity, plus a further screen
        // when the action asks for one.
        splash.findViewById(R.id.tv_jump).performClick();
        List<Intent> started = new ArrayList<>();
        // next returns the latest start not yet taken, and null when none remain. Inserting each
        // at index 0 restores start order, so for actionId 3 the list becomes MainActivity, then
        // GameDetailActivity.
        for (Intent i; (i = next(splash)) != null; ) {
            started.add(0, i);
        }
        // MainActivity must come first every time. Removing it leaves only what the deep link
        // added, so an unknown id gives an empty list.
        assertEquals(MainActivity.class.getName(), started.remove(0).getComponent().getClassName());
        return started;
    }

    @Test
    public void deepLinkOpensGameOnTradeTab() {
        // actionId 3 with deal 1 must add exactly one screen: the detail of gid 2, opened with
        // isDeal true.
        List<Intent> started = splash(3, "2", 1);
        assertEquals(1, started.size());
        Intent detail = started.get(0);
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("gid"));
        // The default passed is false, so a missing extra would fail this check.
        assertTrue(detail.getBooleanExtra("isDeal", false));
    }

    @Test
    public void deepLinkLoginRuleAndUnknownIds() {
        // While logged out, actionId 4 goes to login and shows a toast instead of opening the coin
        // store.
        MyApplication.logout();
        assertEquals(LoginActivity.class.getName(), splash(4, null, 0).get(0).getComponent().getClassName());
        assertEquals("只有登录后才能前往金币商城兑换商品", ShadowToast.getTextOfLatestToast());
        // Unknown ids such as 42, and the id 0, start nothing beyond MainActivity.
        assertTrue(splash(42, null, 0).isEmpty());
        assertTrue(splash(0, null, 0).isEmpty());
    }

    @Test
    public void privacyPromptLinksConfirmAndExit() {
        // On a fresh install the privacy prompt is the latest dialog shown by MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The user-agreement link opens MessageDetailsActivity titled 用户协议, while the prompt stays
        // up.
        dialog.findViewById(R.id.tv_user).performClick();
        Intent web = next(main);
        assertEquals(MessageDetailsActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("title"));
        // Back does not dismiss the prompt. Only tv_know (accept) or tv_out (exit) ends it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_know).performClick();
        // The dismissal can land after more looper work, so the check polls instead of asserting
        // at once.
        assertTrue(waitFor(() -> !dialog.isShowing()));
        // Once accepted the prompt does not come back; on a fresh install 退出 closes the app.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prompt is looked up as a fragment tagged with the PrivacyDialog class name.
        assertNull(later.getSupportFragmentManager().findFragmentByTag(PrivacyDialog.class.getName()));
        // Clearing the main preferences brings back the fresh-install state, so the next
        // MainActivity shows the prompt again. commit writes synchronously, before that activity
        // reads the preferences.
        main.getSharedPreferences("main", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tv_out finishes the whole activity, not just the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_out).performClick();
        assertTrue(again.isFinishing());
    }

    /**
     * Returns only once the home request has filled the daily game title, so callers can read feed
     * views that depend on that reply.
     */
    private static MainActivity homeLoaded() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> {
            // The view is null until the home fragment inflates, and empty until the data arrives;
            // both count as not loaded.
            TextView day = main.findViewById(R.id.tv_day_game);
            return day != null && day.getText().length() > 0;
        }));
        return main;
    }

    @Test
    public void homeFeedShowsGamesAndOpensEntries() {
        // Logged out, so that booking and messages both redirect to login below.
        MyApplication.logout();
        MainActivity main = homeLoaded();
        View feed = main.findViewById(R.id.refresh);
        // The message argument prints every visible text, making it clear what showed instead of
        // the game.
        assertTrue(visibleTexts(feed).toString(), visibleTexts(feed).contains("龙城霸业"));
        assertTrue(visibleTexts(feed).contains("热门推荐"));
        main.findViewById(R.id.tv_rank).performClick();
        Intent rank = next(main);
        // The home rank shortcut asks RankActivity for edition "0".
        assertEquals("0", rank.getStringExtra("edition"));
        main.findViewById(R.id.cl_day_game).performClick();
        // nextScreenName takes the next started intent and gives its class name.
        assertEquals(GameDetailActivity.class.getName(), nextScreenName(main));
        main.findViewById(R.id.tv_book).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreenName(main));
        main.findViewById(R.id.tab_message).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreenName(main));
        main.findViewById(R.id.home_search_edit).performClick();
        assertEquals(LookUpActivity.class.getName(), nextScreenName(main));
    }

    @Test
    public void homeRefreshThatFailsShowsNoOldGames() {
        MainActivity main = homeLoaded();
        RecyclerView recommend = main.findViewById(R.id.rv_recommend);
        // shown waits for the text under the view and returns the view holding it. This confirms
        // the list had the game before the refresh.
        shown(recommend, "龙城霸业");
        // During failing for home/index, a pull-to-refresh gets an error and must show the
        // tv_refresh retry tip.
        TestSupport.failing("home/index", () -> {
            TestSupport.pull(main.findViewById(R.id.refresh));
            assertTrue(waitFor(() -> main.findViewById(R.id.tv_refresh).getVisibility() == View.VISIBLE));
        });
        // After the failed refresh the recommendation list must drop the game it showed before,
        // rather than keep stale rows.
        gone(recommend, "龙城霸业");
    }

    /** Waits until no view under root shows text, laying the screen out meanwhile. */
    private static void gone(View root, String text) {
        // waitFor returns false on timeout, which turns into an AssertionError that names the
        // leftover text.
        if (!waitFor(() -> {
            // Each poll idles the main looper for 50 ms so posted adapter and layout updates run
            // before findTextView searches the tree.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return findTextView(root, text) == null;
        })) {
            // Listing the visible texts shows which rows stayed behind.
            throw new AssertionError(text + " still in " + visibleTexts(root));
        }
    }

    private static View content(Activity activity) {
        // The content root covers everything the activity set as its content, including fragments,
        // so text searches through it see the whole screen.
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void newsAndEventsOpenTheirPages() {
        EventActivity events = Robolectric.buildActivity(EventActivity.class).setup().get();
        // The returned text view shares a parent with event_image, so the image click goes through
        // that parent.
        View news = shown(content(events), "龙城霸业新版本上线");
        ((View) news.getParent()).findViewById(R.id.event_image).performClick();
        Intent detail = next(events);
        assertEquals(MessageDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // News links are built from HttpUrl.URL_RELEASE plus the news path and the item id, here
        // 1.
        assertEquals(HttpUrl.URL_RELEASE + "welcome/news?id=1", detail.getStringExtra("url"));
        // Tapping the 游戏活动 tab loads the event list in place of the news list.
        tap(content(events), "游戏活动");
        shown(content(events), "三国战纪五一活动");
    }

    @Test
    public void newsScrolledWhileRefreshing() {
        EventActivity events = Robolectric.buildActivity(EventActivity.class).setup().get();
        shown(content(events), "龙城霸业新版本上线");
        // pull starts a refresh. The list is then scrolled 1000 px before the reply, and the first
        // news row must still be shown once the reply lands.
        pull(events.findViewById(R.id.message_srl));
        events.<RecyclerView>findViewById(R.id.message_rv).scrollBy(0, 1000); // before the answer
        shown(content(events), "龙城霸业新版本上线");
    }

    @Test
    public void newsPageThatFailedLoadsOnTheNextScroll() {
        EventActivity events = Robolectric.buildActivity(EventActivity.class).setup().get();
        shown(content(events), "龙城霸业新版本上线");
        RecyclerView list = events.findViewById(R.id.message_rv);
        // Under failing for news/list, swiping up asks for the next page, which fails and shows
        // the network toast.
        failing("news/list", () -> {
            swipeUp(list);
            assertTrue(waitForToast("网络异常，请稍后再试"));
        });
        // Once the path works again, the next swipe must ask for the same page again. The item
        // count reaching 11 shows it loaded.
        swipeUp(list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 11));
    }

    @Test
    public void searchTypingAndButtonSaveHistoryAndOpenGame() {
        LookUpActivity look = Robolectric.buildActivity(LookUpActivity.class).setup().get();
        // The type list showing 龙城霸业 means the screen has its data before anything is typed.
        shown(look.findViewById(R.id.allgame_rv_type), "龙城霸业");
        ((EditText) look.findViewById(R.id.edit_gamename)).setText("三国");
        View results = look.findViewById(R.id.game_list);
        shown(results, "三国战纪");
        // Pressing the lookup button is what stores the term in the history.
        look.findViewById(R.id.lookup).performClick();
        waitFor(() -> ((RecyclerView) results).getAdapter().getItemCount() > 0);
        // History is saved as a JSON array string under the key type in the GameType preferences.
        assertEquals("[\"三国\"]", look.getSharedPreferences("GameType", Context.MODE_PRIVATE).getString("type", ""));
        tap(results, "三国战纪");
        Intent detail = next(look);
        // gid 2 is 三国战纪. h5 is read with default true, so a missing extra fails the check just as
        // a true value would.
        assertEquals("2", detail.getStringExtra("gid"));
        assertFalse(detail.getBooleanExtra("h5", true));
        // A new LookUpActivity reads the saved history into rv_newserver, and tapping the entry 三国
        // searches it again.
        LookUpActivity later = Robolectric.buildActivity(LookUpActivity.class).setup().get();
        tap(later.findViewById(R.id.rv_newserver), "三国");
        shown(later.findViewById(R.id.game_list), "三国战纪");
    }

    @Test
    public void searchAfterAFailedSearchShowsNoOldRowsAndRunsAgain() {
        LookUpActivity look = Robolectric.buildActivity(LookUpActivity.class).setup().get();
        shown(look.findViewById(R.id.allgame_rv_type), "龙城霸业");
        EditText box = look.findViewById(R.id.edit_gamename);
        View results = look.findViewById(R.id.game_list);
        box.setText("龙城");
        shown(results, "龙城霸业");
        // The search for 三 runs inside failing for game/search, and settle lets its failed reply
        // be handled before the path works again.
        TestSupport.failing("game/lookup", () -> {
            box.setText("三");
            TestSupport.settle();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // After the failed search, the earlier 龙城 results must be gone.
        assertNull(findTextView(results, "龙城霸业"));
        // A later search must still run and fill the list.
        box.setText("三国");
        shown(results, "三国战纪");
    }

    @Test
    public void searchFollowsTextTypedBeforeTheReply() {
        LookUpActivity look = Robolectric.buildActivity(LookUpActivity.class).setup().get();
        shown(look.findViewById(R.id.allgame_rv_type), "龙城霸业");
        EditText box = look.findViewById(R.id.edit_gamename);
        box.setText("国");
        box.setText("消"); // before the reply for 国
        // The list must follow the last text typed, 消, even if the reply for 国 arrives after it.
        shown(look.findViewById(R.id.game_list), "消消乐园");
    }

    @Test
    public void searchHistoryRules() {
        LookUpActivity look = Robolectric.buildActivity(LookUpActivity.class).setup().get();
        shown(look.findViewById(R.id.rv_gametype), "角色");
        EditText box = look.findViewById(R.id.edit_gamename);
        // Trace: the empty term and 角色 are not saved, 龙城 and 消消 are saved in that order, and the
        // second 龙城 adds no duplicate and does not move the entry. The result is ["龙城","消消"].
        for (String term : new String[]{"", "角色", "龙城", "消消", "龙城"}) {
            box.setText(term);
            look.findViewById(R.id.lookup).performClick();
        }
        assertEquals("[\"龙城\",\"消消\"]", look.getSharedPreferences("GameType", Context.MODE_PRIVATE).getString("type", ""));
        // delete_text sets the stored history to an empty string and empties the shown list.
        look.findViewById(R.id.delete_text).performClick();
        assertEquals("", look.getSharedPreferences("GameType", Context.MODE_PRIVATE).getString("type", ""));
        assertEquals(0, ((RecyclerView) look.findViewById(R.id.rv_newserver)).getAdapter().getItemCount());
    }

    @Test
    public void gameHallCategoriesSortAndEdition() {
        // mainTab(1) opens MainActivity on its game hall tab.
        MainActivity main = mainTab(1);
        // The hall fragment inflates after the tab switch, so game_list can be absent at first.
        assertTrue(waitFor(() -> main.findViewById(R.id.game_list) != null));
        View hall = main.findViewById(R.id.game_list);
        shown(hall, "疾风剑客");
        // Choosing 角色 reloads the hall with that category only.
        tap(main.findViewById(R.id.type_list), "角色");
        shown(hall, "龙城霸业");
        // tv_sort opens a popup window, and popup takes the newest window view, which is that
        // popup.
        main.findViewById(R.id.tv_sort).performClick();
        tap(popup(main), "评分最高");
        // The chosen sort name replaces the sort label's text.
        assertEquals("评分最高", ((TextView) main.findViewById(R.id.tv_sort)).getText().toString());
        shown(hall, "8.6分");
        ((View) main.findViewById(R.id.tv_sort).getParent()).findViewById(R.id.tv_type).performClick();
        tap(popup(main), main.getString(R.string.edition_1));
        // 全部游戏 lifts the category filter, so 三国战纪 can be tapped and opens gid 2.
        tap(main.findViewById(R.id.type_list), "全部游戏");
        tap(hall, "三国战纪");
        Intent detail = next(main);
        assertEquals("2", detail.getStringExtra("gid"));
    }

    @Test
    public void gameHallShowsOnlyTheLastFilter() throws InterruptedException {
        MainActivity main = mainTab(1);
        assertTrue(waitFor(() -> main.findViewById(R.id.game_list) != null));
        View hall = main.findViewById(R.id.game_list);
        shown(hall, "疾风剑客");
        View role = shown(main.findViewById(R.id.type_list), "角色");
        ((TabLayout) ((View) main.findViewById(R.id.tv_sort).getParent()).findViewById(R.id.tab)).getTabAt(1).select();
        Thread.sleep(500); // 最新's list is in, not yet shown, when 角色 is chosen
        // The matched text view may not carry the click listener, so the loop climbs parents until
        // it reaches the view that does.
        while (!role.hasOnClickListeners()) {
            role = (View) role.getParent();
        }
        role.performClick();
        // Only the last filter's rows may show: 龙城霸业 from 角色 must be present, and 疾风剑客 from the
        // earlier list absent.
        assertTrue(waitFor(() -> findTextView(hall, "龙城霸业") != null && findTextView(hall, "疾风剑客") == null));
    }

    private static View popup(Activity activity) {
        // Each popup window is added to the window manager as its own view, so the last view in
        // the list is the newest popup.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    @Test
    public void serverCalendarFromHomeShowsTodayUpcomingAndHistory() {
        MainActivity main = homeLoaded();
        // ll_server on home starts ServerActivity, and that same intent is used to build it.
        main.findViewById(R.id.ll_server).performClick();
        Intent intent = next(main);
        assertEquals(ServerActivity.class.getName(), intent.getComponent().getClassName());
        ServerActivity server = Robolectric.buildActivity(ServerActivity.class, intent).setup().get();
        // The default tab lists today's servers, such as 双线3服.
        shown(content(server), "双线3服");
        // radio_button_immediate switches to upcoming servers and radio_button_history to past
        // ones.
        server.findViewById(R.id.radio_button_immediate).performClick();
        shown(content(server), "双线4服");
        server.findViewById(R.id.radio_button_history).performClick();
        tap(content(server), "双线2服");
        // A history row opens its game, gid 1.
        assertEquals("1", next(server).getStringExtra("gid"));
    }

    @Test
    public void bookListShowsBookedStateAfterBooking() {
        // Booking needs a logged-in user; without one, tv_book leads to login as the feed test
        // shows.
        TestSupport.login();
        MainActivity main = homeLoaded();
        main.findViewById(R.id.tv_book).performClick();
        Intent intent = next(main);
        BookGameFastActivity book = Robolectric.buildActivity(BookGameFastActivity.class, intent).setup().get();
        tap(content(book), "仙侠奇缘");
        Intent detail = next(book);
        assertEquals("4", detail.getStringExtra("gid"));
        GameDetailActivity game = Robolectric.buildActivity(GameDetailActivity.class, detail).setup().get();
        TextView button = game.findViewById(R.id.text_download);
        // The booking lives on the backend, which other tests in the class share, so it may
        // already exist. The button is clicked only while it still reads 预约.
        if ("预约".equals(button.getText().toString())) {
            game.findViewById(R.id.layout_download).performClick();
            assertTrue(waitFor(() -> "已预约".equals(button.getText().toString())));
        }
        // A list built again, with no intent, must show the booked state.
        BookGameFastActivity again = Robolectric.buildActivity(BookGameFastActivity.class).setup().get();
        shown(content(again), "已预约");
        tap(content(again), "仙侠奇缘");
        // The detail intent carries book "1" for a booked game.
        assertEquals("1", next(again).getStringExtra("book"));
    }

    @Test
    public void rankPagesFollowEditionAndOpenGames() {
        MainActivity main = homeLoaded();
        main.findViewById(R.id.tv_more).performClick();
        // tv_more opens the rank screen on page index 1.
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, next(main)).setup().get();
        assertEquals(1, ((ViewPager) rank.findViewById(R.id.activity_rank_viewpager)).getCurrentItem());
        // startSelf with 0 and "3" starts a new RankActivity. That screen opens with rb3 checked.
        RankActivity.startSelf(rank, 0, "3");
        RankActivity h5 = Robolectric.buildActivity(RankActivity.class, next(rank)).setup().get();
        assertTrue(((RadioButton) h5.findViewById(R.id.rb3)).isChecked());
        tap(content(h5), "消消乐园");
        Intent detail = next(h5);
        assertEquals("3", detail.getStringExtra("gid"));
        // 消消乐园 is gid 3 and opens with h5 true.
        assertTrue(detail.getBooleanExtra("h5", false));
    }

    @Test
    public void rankListReturnedToShowsNoOldRows() {
        MainActivity main = homeLoaded();
        main.findViewById(R.id.tv_rank).performClick();
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<RankActivity> rank = Robolectric.buildActivity(RankActivity.class, next(main)).setup();
        RecyclerView list = rank.get().findViewById(R.id.ranklist_rv);
        shown(list, "仙侠奇缘");
        TestSupport.failing("game/rank", () -> {
            rank.pause().resume(); // the user comes back; the list asks again and the server fails
            // The check runs inside the block, while game/rank still fails, so the stale rows must
            // go even though the new request got no data.
            gone(list, "仙侠奇缘");
        });
    }

    @Test
    public void allGamesFromHomeCategoryGrid() {
        MainActivity main = homeLoaded();
        // Tapping a category in the home grid passes its name as gametype to AllGameActivity.
        tap(main.findViewById(R.id.game_type_list), "角色");
        Intent intent = next(main);
        assertEquals("角色", intent.getStringExtra("gametype"));
        AllGameActivity all = Robolectric.buildActivity(AllGameActivity.class, intent).setup().get();
        View list = all.findViewById(R.id.game_list);
        shown(list, "仙侠奇缘");
        // The list holds only that category: 龙城霸业 is in and 三国战纪 is out.
        assertTrue(visibleTexts(list).contains("龙城霸业"));
        assertFalse(visibleTexts(list).contains("三国战纪"));
        // the end of a recommendation group opens that group's category
        TextView more = main.findViewById(R.id.change_text2);
        assertEquals("请前往游戏大厅查看更多>>", more.getText().toString());
        more.performClick();
        // The group's tail link opens AllGameActivity for that group's category, where 卡牌传说 is
        // listed.
        AllGameActivity group = Robolectric.buildActivity(AllGameActivity.class, next(main)).setup().get();
        shown(group.findViewById(R.id.game_list), "卡牌传说");
    }
}
