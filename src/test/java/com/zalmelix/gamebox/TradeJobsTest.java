/*
 * Robolectric tests that drive the app's recharge, VIP, coupon, bill, rebate, deal-market and
 * account-recycle screens against one backend that is started before the first test. Most tests
 * first set the login state through TestSupport or MyApplication, then open a screen and poll with
 * waitFor until rows, toasts or dialog texts appear. Their clicks must produce the expected next
 * intent, result code or backend state. The private helpers force RecyclerView layout so rows can
 * be found by text, fill in the app's dialogs (notice, text input, SMS confirm), and send
 * image-picker results. hopTabs checks that a list shows only the reply for the last tab chosen.
 */
package com.zalmelix.gamebox;

import static com.zalmelix.gamebox.TestSupport.clickInDialog;
import static com.zalmelix.gamebox.TestSupport.dialogTexts;
import static com.zalmelix.gamebox.TestSupport.dialogView;
import static com.zalmelix.gamebox.TestSupport.failNextPageThenRetry;
import static com.zalmelix.gamebox.TestSupport.fromProfile;
import static com.zalmelix.gamebox.TestSupport.mainTab;
import static com.zalmelix.gamebox.TestSupport.next;
import static com.zalmelix.gamebox.TestSupport.nextScreenName;
import static com.zalmelix.gamebox.TestSupport.open;
import static com.zalmelix.gamebox.TestSupport.shown;
import static com.zalmelix.gamebox.TestSupport.shownAtEnd;
import static com.zalmelix.gamebox.TestSupport.tap;
import static com.zalmelix.gamebox.TestSupport.toastIs;
import static com.zalmelix.gamebox.TestSupport.viewInDialog;
import static com.zalmelix.gamebox.TestSupport.visibleTexts;
import static com.zalmelix.gamebox.TestSupport.waitFor;
import static com.zalmelix.gamebox.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmelix.gamebox.backend.Backend;
import com.zalmelix.gamebox.fragment.DealFragment;
import com.zalmelix.gamebox.network.HttpUrl;
import com.zalmelix.gamebox.ui.AccountRecycleActivity;
import com.zalmelix.gamebox.ui.AccountRecycleRecordActivity;
import com.zalmelix.gamebox.ui.BillActivity;
import com.zalmelix.gamebox.ui.CouponHallActivity;
import com.zalmelix.gamebox.ui.DealDetailActivity;
import com.zalmelix.gamebox.ui.DealRecordActivity;
import com.zalmelix.gamebox.ui.DealSellActivity;
import com.zalmelix.gamebox.ui.DealServiceActivity;
import com.zalmelix.gamebox.ui.GameDetailActivity;
import com.zalmelix.gamebox.ui.LoginActivity;
import com.zalmelix.gamebox.ui.MainActivity;
import com.zalmelix.gamebox.ui.MyCouponRecordActivity;
import com.zalmelix.gamebox.ui.RebateActivity;
import com.zalmelix.gamebox.ui.RebateInfoActivity;
import com.zalmelix.gamebox.ui.VIPActivity;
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
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Recharge, VIP, coupons, bills, rebates, deals, recycling. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    /** The row of rv that shows text, once laid out; null while there is none. */
    private static View row(RecyclerView rv, String text) {
        // A RecyclerView only attaches child views during layout, so each call measures at exactly
        // 1080 by 4000 pixels and lays out again; this lets polling through waitFor see rows that
        // arrived since the last call, but rows below that height are never attached and are not
        // found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // visibleTexts returns a collection, so contains matches a whole text equal to text, not a
        // substring; only attached children are searched, and the first match wins.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (visibleTexts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        // Null covers both data not yet loaded and a row outside the laid-out height, so callers
        // poll with waitFor for either presence or absence.
        return null;
    }

    /**
     * Returns the i-th attached child after a fresh layout; this is also the adapter position only
     * while the list starts at its first item.
     */
    private static View child(RecyclerView rv, int i) {
        // Called only for its layout side effect; an empty text is not expected to match, and the
        // result is ignored.
        row(rv, "");
        return rv.getChildAt(i);
    }

    /** Ticks the notice of the latest dialog and presses its button. */
    private static void agreeNotice() {
        ((CheckBox) viewInDialog(R.id.rb_select)).setChecked(true);
        // Waiting until the latest dialog is no longer showing keeps later clicks from landing
        // while the notice still covers the activity.
        clickInDialog(R.id.verity_button);
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Types into the DialogDealSellInput opened by clicking the view with this id. */
    private static void input(Activity a, int id, String text) {
        // The click opens the input dialog, so the view lookups that follow search that dialog.
        a.findViewById(id).performClick();
        ((EditText) viewInDialog(R.id.edit_title_input)).setText(text);
        // After a rejected text the dialog can stay open; the sell test relies on this and retypes
        // into the same dialog.
        clickInDialog(R.id.button_commit);
    }

    /** Picks n screenshots through the image picker from the add tile of the photo list. */
    private static void pickScreenshots(Activity a, int n) throws IOException {
        RecyclerView photos = a.findViewById(R.id.recycler_photo);
        // The add tile is the last adapter item: with two screenshots already picked the count is
        // 3, so position 2 is clicked.
        child(photos, photos.getAdapter().getItemCount() - 1).findViewById(R.id.image_photo).performClick();
        // The intent the tile started is kept so the picker result can be delivered against that
        // same request.
        Intent picker = next(a);
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each file gets a new temporary path, so repeated calls add distinct screenshots; the
            // sell test picks 2 and then 1 to reach 3.
            File f = File.createTempFile("shot", ".png");
            Files.write(f.toPath(), new byte[]{1, 2, 3});
            paths.add(f.getPath());
        }
        // The paths go back under the extra key select_result with RESULT_OK, as the picker would
        // return them.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    /** Sends the code in the confirm dialog, ticks its notice, types the code the backend sent and confirms. */
    private static void confirmWithCode() {
        // The root view of a view inside the confirm dialog lets the following lookups search the
        // whole dialog.
        View d = viewInDialog(R.id.check_know).getRootView();
        ((CheckBox) d.findViewById(R.id.check_know)).setChecked(true);
        d.findViewById(R.id.btn_send).performClick();
        // Polls until the backend holds a code for this phone number after the send button asked
        // for one; the code is then typed in unchanged.
        assertTrue(waitFor(() -> Backend.smsCode("13800000001") != null));
        ((EditText) d.findViewById(R.id.edit_yzm)).setText(Backend.smsCode("13800000001"));
        // Confirming last, after the notice is ticked and the code typed, is what the sell and
        // recycle flows need to finish their form.
        d.findViewById(R.id.btn_sure).performClick();
    }

    private static void tab(Activity a, int tabLayoutId, int position) {
        // getTabAt with a position beyond the tab count gives null, so callers only pass positions
        // the layout has.
        TabLayout tabs = a.findViewById(tabLayoutId);
        tabs.getTabAt(position).select();
    }

    /** Chooses the second tab, the first and the second again, each before the last one's reply, then waits for the replies. */
    private static void hopTabs(Activity a, int tabLayoutId) {
        // The three selections issue requests one after another, and settle then lets every reply
        // arrive; ending on position 1 means a late reply to the middle selection would put the
        // first tab's rows back.
        tab(a, tabLayoutId, 1);
        tab(a, tabLayoutId, 0);
        tab(a, tabLayoutId, 1);
        TestSupport.settle();
    }

    // ---------- money ----------

    @Test
    public void ptbRechargeHandsOverToPaymentAndStaysUnpaid() {
        TestSupport.login();
        // login() with no arguments is the demo account, which the balance screen's account field
        // below must show.
        Activity ptb = open(fromProfile(R.id.my_ptb_parent));
        TextView balance = ptb.findViewById(R.id.tv_ptb_content);
        // The prefix appears only once the balance has loaded, so the full text is read after this
        // wait.
        assertTrue(waitFor(() -> balance.getText().toString().startsWith("当前平台币: ")));
        // Kept to show later that neither failed payment changed the balance.
        String before = balance.getText().toString();
        assertEquals("demo", ((TextView) ptb.findViewById(R.id.tv_count_content)).getText().toString());
        ptb.findViewById(R.id.btn_pay).performClick(); // WeChat, 500 yuan by default
        // The first method's hand-over ends in this toast because its app is not installed in the
        // test environment.
        assertTrue(waitForToast("请安装微信后在进行授权登录"));
        ptb.findViewById(R.id.btn_zfb).performClick();
        // The custom amount field is clicked before typing, so 100 replaces the default 500 for
        // the second payment.
        ptb.findViewById(R.id.et_custom).performClick();
        ((EditText) ptb.findViewById(R.id.et_custom)).setText("100");
        ptb.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitForToast("支付失败"));
        // A newly opened balance screen loads again from the backend, so equality with before
        // means no coins were credited.
        Activity again = open(fromProfile(R.id.my_ptb_parent));
        TextView after = again.findViewById(R.id.tv_ptb_content);
        assertTrue(waitFor(() -> after.getText().toString().equals(before)));
    }

    @Test
    public void vipTiersPayAndDailyReward() {
        TestSupport.login();
        Activity vip = open(fromProfile(R.id.iv_vip));
        // Both the tier name and the not-yet-opened status must show before a tier is picked.
        assertTrue(waitFor(() -> visibleTexts(vip).contains("黄金会员(90天)") && visibleTexts(vip).contains("暂未开通")));
        RecyclerView rv = vip.findViewById(R.id.rv);
        row(rv, "黄金会员(90天)").performClick();
        vip.findViewById(R.id.tv_pay).performClick();
        // The pay dialog must carry the chosen tier and its price 80.
        assertTrue(waitFor(() -> dialogTexts().contains("黄金会员(90天)") && dialogTexts().contains("80")));
        clickInDialog(R.id.btn_wechat);
        assertTrue(waitForToast("请安装微信后在进行授权登录"));
        // Pay is clicked again because choosing a method in the first dialog closed it.
        vip.findViewById(R.id.tv_pay).performClick();
        clickInDialog(R.id.btn_alipay);
        assertTrue(waitForToast("支付失败！"));
        vip.findViewById(R.id.iv_gain).performClick();
        // Without an active membership the daily reward gives this toast instead of coins.
        assertTrue(waitForToast("开通月卡后每天可领取100金币"));
        vip.findViewById(R.id.tv_service).performClick();
        assertEquals(DealServiceActivity.class.getName(), nextScreenName(vip));
    }

    @Test
    public void vipPayWithoutPricesOpensNothing() {
        TestSupport.login();
        // Building the activity inside failing makes its first price load fail, so no tier is ever
        // selected.
        TestSupport.failing("vip/price", () -> {
            Activity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
            TestSupport.settle();
            vip.findViewById(R.id.tv_pay).performClick();
            // With no prices loaded, pay must open no dialog at all.
            assertTrue(dialogTexts().isEmpty());
        });
    }

    @Test
    public void callbackStartHearsItsResultAndAllowsTheNext() {
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        List<Integer> heard = new ArrayList<>();
        Intent service = new Intent(vip, DealServiceActivity.class);
        // This is VIPActivity's own startActivityForResult overload that takes a callback with the
        // result code and data.
        vip.startActivityForResult(service, (code, data) -> heard.add(code));
        // next consumes the first started intent, so the result is delivered against it and
        // nextScreenName later sees only the second start.
        shadowOf(vip).receiveResult(next(vip), Activity.RESULT_OK, null);
        vip.startActivityForResult(service, (code, data) -> heard.add(code));
        // Exactly one RESULT_OK was heard: the first callback ran once and the second has had no
        // result yet.
        assertEquals(Arrays.asList(Activity.RESULT_OK), heard);
        // The second start still launched the service screen after the first result was handled.
        assertEquals(DealServiceActivity.class.getName(), nextScreenName(vip));
    }

    @Test
    public void couponHallClaimsIntoMyCoupons() {
        // Logged out, claiming a coupon must ask the user to log in instead of claiming it.
        MyApplication.logout();
        Activity hall = Robolectric.buildActivity(CouponHallActivity.class).setup().get();
        RecyclerView games = hall.findViewById(R.id.discount_list);
        assertTrue(waitFor(() -> row(games, "龙城霸业") != null));
        // Each game row holds its own nested coupon list, which row lays out separately.
        RecyclerView coupons = row(games, "龙城霸业").findViewById(R.id.list);
        assertTrue(waitFor(() -> row(coupons, "满100减10") != null));
        row(coupons, "满100减10").performClick();
        assertTrue(waitForToast("请先登录"));

        TestSupport.login();
        // A fresh hall is built because the first one loaded its data while logged out.
        hall = Robolectric.buildActivity(CouponHallActivity.class).setup().get();
        RecyclerView games2 = hall.findViewById(R.id.discount_list);
        assertTrue(waitFor(() -> row(games2, "龙城霸业") != null
                && row(row(games2, "龙城霸业").findViewById(R.id.list), "满100减10") != null));
        row(row(games2, "龙城霸业").findViewById(R.id.list), "满100减10").performClick();
        assertTrue(waitForToast("领取成功查看抵扣券可前往:首页->抵扣券大厅->我的抵扣券记录中查看"));
        // Once claimed, the coupon leaves the hall, either as its own row or with the whole game
        // row.
        assertTrue(waitFor(() -> row(games2, "龙城霸业") == null
                || row(row(games2, "龙城霸业").findViewById(R.id.list), "满100减10") == null));
        hall.findViewById(R.id.my_discount).performClick();
        Activity mine = open(next(hall));
        RecyclerView list = mine.findViewById(R.id.list);
        assertTrue(waitFor(() -> row(list, "满100减10") != null));
        row(list, "满100减10").performClick();
        Intent game = next(mine);
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        // The coupon leads to its game's detail page with gid 1, the same gid the rebate tests see
        // for this game.
        assertEquals("1", game.getStringExtra("gid"));
    }

    @Test
    public void myCouponsSplitUsableAndExpired() {
        // player2 has a usable coupon that shows on the first tab.
        TestSupport.login("player2", "123456");
        Activity mine = open(fromProfile(R.id.btn_coupon));
        assertEquals(MyCouponRecordActivity.class, mine.getClass());
        RecyclerView list = mine.findViewById(R.id.list);
        assertTrue(waitFor(() -> row(list, "满50减8") != null));
        tab(mine, R.id.my_tab, 1);
        // The second tab lists expired coupons, so player2's usable one must be gone there.
        assertTrue(waitFor(() -> row(list, "满50减8") == null));
        TestSupport.login();
        // A new screen is built so the list loads for demo, who has an expired coupon.
        Activity demo = Robolectric.buildActivity(MyCouponRecordActivity.class).setup().get();
        tab(demo, R.id.my_tab, 1);
        RecyclerView expired = demo.findViewById(R.id.list);
        assertTrue(waitFor(() -> row(expired, "满30减5") != null));
        row(expired, "满30减5").performClick();
        // Clicking an expired coupon starts nothing, unlike a usable one, which opened the game's
        // detail page.
        assertNull(next(demo));
    }

    @Test
    public void myCouponsShowOnlyTheLastTabChosen() {
        TestSupport.login("player2", "123456");
        Activity mine = Robolectric.buildActivity(MyCouponRecordActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.list);
        assertTrue(waitFor(() -> row(list, "满50减8") != null));
        // hopTabs ends on the expired tab.
        hopTabs(mine, R.id.my_tab);
        assertNull(row(list, "满50减8")); // player2 has no expired coupon
    }

    @Test
    public void vouchersListTheUsersVouchers() {
        TestSupport.login("player2", "123456");
        Activity vouchers = open(fromProfile(R.id.btn_vouchers));
        assertTrue(waitFor(() -> visibleTexts(vouchers).contains("三国战纪")));
        // contains needs a text exactly equal to 8, the voucher amount, not any text holding that
        // digit.
        assertTrue(visibleTexts(vouchers).contains("8"));
    }

    @Test
    public void billsShowRechargeAndSpending() {
        TestSupport.login("player2", "123456");
        Activity bills = open(fromProfile(R.id.btn_bills));
        assertTrue(waitFor(() -> visibleTexts(bills).contains("充值平台币")));
        // The first tab is recharges, shown with a plus sign.
        assertTrue(visibleTexts(bills).contains("+500平台币"));
        // The second tab is spending, shown with a minus sign; the recharge row must not carry
        // over.
        tab(bills, R.id.tab, 1);
        assertTrue(waitFor(() -> visibleTexts(bills).contains("购买小号")));
        assertTrue(visibleTexts(bills).contains("-188平台币"));
        assertFalse(visibleTexts(bills).contains("充值平台币"));
    }

    @Test
    public void billsShowOnlyTheLastTabChosen() {
        TestSupport.login("player2", "123456");
        Activity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        RecyclerView rv = bills.findViewById(R.id.rv);
        assertTrue(waitFor(() -> row(rv, "充值平台币") != null));
        hopTabs(bills, R.id.tab);
        // After hopping, the list ends on the spending tab, so the recharge row is gone and the
        // purchase row is shown.
        assertNull(row(rv, "充值平台币"));
        assertNotNull(row(rv, "购买小号"));
    }

    @Test
    public void rebateCentreListsRechargesToApplyFor() {
        TestSupport.login();
        Activity rebate = open(fromProfile(R.id.btn_rebate));
        assertEquals(RebateActivity.class, rebate.getClass());
        RecyclerView rv = rebate.findViewById(R.id.rv);
        assertTrue(waitFor(() -> row(rv, "龙城霸业") != null));
        // The recharge total 328 is shown on the game's row and passed on as the money extra, as a
        // string.
        assertTrue(visibleTexts(row(rv, "龙城霸业")).contains("328"));
        row(rv, "龙城霸业").performClick();
        Intent form = next(rebate);
        assertEquals(RebateInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("1", form.getStringExtra("gid"));
        assertEquals("328", form.getStringExtra("money"));
    }

    @Test
    public void rebateApplyChecksFieldsAndShowsInRecords() {
        TestSupport.login("player2", "123456");
        RebateActivity rebate = Robolectric.buildActivity(RebateActivity.class).setup().get();
        RecyclerView rv = rebate.findViewById(R.id.rv);
        assertTrue(waitFor(() -> row(rv, "三国战纪") != null));
        row(rv, "三国战纪").performClick();
        Activity form = open(next(rebate));
        assertTrue(visibleTexts(form).contains("三国战纪"));
        // The form arrives filled with the game, the amount 98 and the account name, none typed by
        // the test.
        assertTrue(visibleTexts(form).contains("98"));
        assertTrue(visibleTexts(form).contains("player2"));
        form.findViewById(R.id.submit_btn).performClick();
        // The checks run in order, zone first and then role name, and their toasts come at once,
        // so toastIs checks without waiting.
        assertTrue(toastIs("区服信息为空"));
        ((EditText) form.findViewById(R.id.rebate_info_zone)).setText("1区");
        form.findViewById(R.id.submit_btn).performClick();
        assertTrue(toastIs("角色名为空"));
        ((EditText) form.findViewById(R.id.rebate_info_role_name)).setText("诸葛");
        form.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitForToast("提交成功, 请等待审核"));
        // A successful submission closes the form.
        assertTrue(form.isFinishing());
        // The second tab of the same rebate screen lists the applications, in the same
        // RecyclerView.
        tab(rebate, R.id.tab_layout_event, 1);
        assertTrue(waitFor(() -> row(rv, "三国战纪") != null && visibleTexts(row(rv, "三国战纪")).containsAll(Arrays.asList("98", "审核中", "备注："))));
    }

    @Test
    public void perkTransferOpensTheUsersApplicationPage() {
        TestSupport.login();
        Activity flzy = open(fromProfile(R.id.btn_transfer));
        WebView web = flzy.findViewById(R.id.web_view);
        // The loaded URL is the release base plus the transfer path with the user's id and the
        // demo account name.
        assertEquals(HttpUrl.URL_RELEASE + "welfare/transfer?uid=" + MyApplication.id + "&username=demo",
                shadowOf(web).getLastLoadedUrl());
        assertTrue(visibleTexts(flzy).contains("福利转游"));
        String form = TestSupport.page(shadowOf(web).getLastLoadedUrl());
        // Passing form as the assertion message shows the fetched page when the check fails.
        assertTrue(form, form.contains("<form") && form.contains("name=\"to\""));
    }

    // ---------- deals ----------

    @Test
    public void dealMarketFiltersSortsAndOpensListing() {
        MyApplication.logout();
        // Position 2 of the main tabs is the deal market; the logged-out user can still browse it.
        MainActivity main = mainTab(2);
        RecyclerView rv = main.findViewById(R.id.deal_recycler);
        assertTrue(waitFor(() -> row(rv, "战士VIP8, 全身红装") != null));
        TextView sort = main.findViewById(R.id.rank_price);
        sort.performClick();
        // The sort button's label must read 价格 after it is clicked.
        assertEquals("价格", sort.getText().toString());
        main.findViewById(R.id.filtrate_game).performClick();
        Intent filterIntent = next(main);
        Activity filter = open(filterIntent);
        RecyclerView games = filter.findViewById(R.id.rv);
        assertTrue(waitFor(() -> row(games, "三国战纪") != null));
        row(games, "三国战纪").performClick();
        // Picking a game finishes the filter screen with result code 2.
        assertEquals(2, shadowOf(filter).getResultCode());
        // The result is handed to the market by hand, using the intent the market started for it.
        shadowOf(main).receiveResult(filterIntent, 2, shadowOf(filter).getResultIntent());
        assertEquals("三国战纪", ((TextView) main.findViewById(R.id.filtrate_game_name)).getText().toString());
        // The listing belongs to another game, so the filtered list must drop it.
        assertTrue(waitFor(() -> row(rv, "战士VIP8, 全身红装") == null));
        main.findViewById(R.id.image_sell).performClick();
        // Selling while logged out sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), nextScreenName(main));

        // A fresh market tab is built to get back the unfiltered list.
        MainActivity fresh = mainTab(2);
        RecyclerView list = fresh.findViewById(R.id.deal_recycler);
        assertTrue(waitFor(() -> row(list, "战士VIP8, 全身红装") != null));
        row(list, "战士VIP8, 全身红装").performClick();
        Intent detail = next(fresh);
        assertEquals(DealDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("601", detail.getStringExtra("id"));
        // The detail intent carries the listing id 601 and its status 10 as an int.
        assertEquals(10, detail.getIntExtra("status", 0));
    }

    @Test
    public void dealMarketShowsOnlyTheLatestFilter() {
        MyApplication.logout();
        MainActivity main = mainTab(2);
        RecyclerView rv = main.findViewById(R.id.deal_recycler);
        assertTrue(waitFor(() -> row(rv, "战士VIP8, 全身红装") != null));
        main.findViewById(R.id.filtrate_game).performClick();
        Intent filterIntent = next(main);
        // The sort is asked for while the filter screen is still open, so its reply is still
        // pending when the game result lands.
        main.findViewById(R.id.rank_price).performClick();
        // the game is picked before the list sorted by price comes
        shadowOf(main).receiveResult(filterIntent, 2, new Intent().putExtra(DealFragment.GAME_NAME, "三国战纪"));
        TestSupport.answered();
        TestSupport.settle(); // and the page that the old list's load-more footer asked for meanwhile
        // A late reply to the sort or to the load-more request would bring back the listing of
        // another game.
        assertNull(row(rv, "战士VIP8, 全身红装"));
    }

    @Test
    public void dealBuyHandsOverToPaymentAndStaysUnpaid() {
        TestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.application, DealDetailActivity.class)
                .putExtra("id", "601").putExtra("status", 10);
        Activity detail = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> visibleTexts(detail).contains("战士VIP8, 全身红装") && visibleTexts(detail).contains("￥188")));
        detail.findViewById(R.id.btn_buy).performClick();
        Activity pay = open(next(detail));
        assertTrue(visibleTexts(pay).contains("188"));
        // The purchase notice must be agreed before the pay button is used.
        agreeNotice();
        pay.findViewById(R.id.btn_pay).performClick(); // Alipay by default
        assertTrue(waitForToast("支付失败！"));
        pay.findViewById(R.id.image_wx_check).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitForToast("请安装微信后在进行授权登录"));
        MainActivity market = mainTab(2);
        RecyclerView rv = market.findViewById(R.id.deal_recycler);
        // After both failed payments the listing is still for sale on the market.
        assertTrue(waitFor(() -> row(rv, "战士VIP8, 全身红装") != null));
    }

    @Test
    public void sellAccountChecksFieldsAndLists() throws IOException {
        TestSupport.login();
        MainActivity main = mainTab(2);
        // Logged in, the sell button opens the sell form instead of the login screen.
        main.findViewById(R.id.image_sell).performClick();
        Activity sell = open(next(main));
        agreeNotice();
        sell.findViewById(R.id.btn_sell).performClick();
        // The form checks in order: game, zone, price, title, then screenshots.
        assertTrue(toastIs("请选择游戏"));
        sell.findViewById(R.id.select_game_root).performClick();
        Intent pickIntent = next(sell);
        Activity pick = open(pickIntent);
        RecyclerView games = pick.findViewById(R.id.recycler_game_select);
        assertTrue(waitFor(() -> row(games, "龙城霸业") != null));
        row(games, "龙城霸业").performClick();
        RecyclerView alts = pick.findViewById(R.id.recycler_xiaohao_select);
        assertTrue(waitFor(() -> row(alts, "龙城小号1") != null));
        // The sub-account row shows its total recharge of 648 yuan.
        assertTrue(visibleTexts(row(alts, "龙城小号1")).contains("累计充值648元"));
        row(alts, "龙城小号1").performClick();
        pick.findViewById(R.id.btn_sure).performClick();
        // Confirming the picked game and sub-account finishes with result code 612, which the sell
        // form gets through its own request.
        assertEquals(612, shadowOf(pick).getResultCode());
        shadowOf(sell).receiveResult(pickIntent, 612, shadowOf(pick).getResultIntent());
        assertTrue(visibleTexts(sell).contains("龙城小号1"));
        sell.findViewById(R.id.btn_sell).performClick();
        assertTrue(toastIs("请填写游戏区服"));
        ((EditText) sell.findViewById(R.id.input_zone)).setText("双线2服");
        ((EditText) sell.findViewById(R.id.input_price)).setText("5");
        sell.findViewById(R.id.btn_sell).performClick();
        // 5 is below the minimum price of 6 yuan.
        assertTrue(toastIs("不低于6元"));
        ((EditText) sell.findViewById(R.id.input_price)).setText("100");
        // The earnings show as soon as the price is typed: 100 yuan gives 950 coins, the same
        // figure the confirm dialog states.
        assertEquals("950平台币", ((TextView) sell.findViewById(R.id.show_earnings)).getText().toString());
        // A one-character title is refused with a toast, and the dialog stays open for the retry
        // typed just below.
        input(sell, R.id.title_root, "短");
        assertTrue(toastIs("您输入的内容少于6个字"));
        ((EditText) viewInDialog(R.id.edit_title_input)).setText("法师满级, 神装在身");
        clickInDialog(R.id.button_commit);
        pickScreenshots(sell, 2);
        sell.findViewById(R.id.btn_sell).performClick();
        // Two screenshots are below the minimum of three.
        assertTrue(toastIs("游戏截图不少于3张"));
        // One more picked screenshot makes three in total, which passes.
        pickScreenshots(sell, 1);
        sell.findViewById(R.id.btn_sell).performClick();
        assertTrue(waitFor(() -> dialogTexts().contains("本次出售可得950平台币")));
        confirmWithCode();
        assertTrue(waitFor(() -> sell.isFinishing()));
        // The form opens the deal records after finishing, and the new title must show there.
        Activity records = open(next(sell));
        assertEquals(DealRecordActivity.class, records.getClass());
        assertTrue(waitFor(() -> visibleTexts(records).contains("法师满级, 神装在身")));
    }

    @Test
    public void sellPriceClearedIsRefused() {
        TestSupport.login("player2", "123456");
        // Opening the form with id 602 edits player2's existing listing, so its price is filled in
        // by the load.
        Activity sell = Robolectric.buildActivity(DealSellActivity.class, new Intent().putExtra("id", "602")).setup().get();
        EditText price = sell.findViewById(R.id.input_price);
        assertTrue(waitFor(() -> price.getText().length() > 0));
        price.setText("");
        sell.findViewById(R.id.btn_sell).performClick();
        // An empty price gets the same refusal as one below the minimum.
        assertTrue(toastIs("不低于6元"));
    }

    @Test
    public void dealRecordsTakeDownAndModify() {
        TestSupport.login("player2", "123456");
        MainActivity main = mainTab(2);
        main.findViewById(R.id.image_deal_record).performClick();
        Activity records = open(next(main));
        assertTrue(waitFor(() -> visibleTexts(records).contains("骑兵号, 送元宝") && visibleTexts(records).contains("审核中")));
        ViewPager pager = records.findViewById(R.id.view_pager_deal_record);
        // The records list is searched on the first page of the ViewPager.
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.recycler_record);
        row(list, "骑兵号, 送元宝").findViewById(R.id.text_modify).performClick();
        Intent modify = next(records);
        assertEquals(DealSellActivity.class.getName(), modify.getComponent().getClassName());
        // Modify reopens the sell form with the listing id 602.
        assertEquals("602", modify.getStringExtra("id"));
        row(list, "骑兵号, 送元宝").findViewById(R.id.text_offshelf).performClick();
        assertTrue(waitForToast("下架成功"));
        // After take-down, the same row's status must read 已下架.
        assertTrue(waitFor(() -> visibleTexts(row(list, "骑兵号, 送元宝")).contains("已下架")));
    }

    @Test
    public void dealHelpPages() {
        MainActivity main = mainTab(2);
        main.findViewById(R.id.toolbar_more).performClick();
        Activity notice = open(next(main));
        // The notice page only has to show more than one text.
        assertTrue(visibleTexts(notice).size() > 1);
        main.findViewById(R.id.image_notice).performClick();
        Activity news = open(next(main));
        assertTrue(waitFor(() -> visibleTexts(news).contains("道士号, 已成交")));
        main.findViewById(R.id.image_contact_service).performClick();
        Activity help = open(next(main));
        // titles and rows are paired by index; each row must open a page carrying its title.
        String[] titles = {"返利帮助", "充值帮助", "账户安全", "其他帮助"};
        int[] rows = {R.id.service_1_root, R.id.service_2_root, R.id.service_3_root, R.id.service_4_root};
        for (int i = 0; i < rows.length; i++) {
            help.findViewById(rows[i]).performClick();
            Activity page = open(next(help));
            assertTrue(visibleTexts(page).contains(titles[i]));
        }
    }

    /** From 我的 > 回收, the form for the user's first sub-account of 三国战纪. */
    private static Intent recycleForm() {
        // Needs a logged-in user who has a sub-account of 三国战纪; it returns the form intent
        // unopened so callers can check its extras first.
        Activity recycle = open(fromProfile(R.id.btn_recycle));
        RecyclerView games = recycle.findViewById(R.id.rv_game);
        assertTrue(waitFor(() -> row(games, "三国战纪") != null));
        row(games, "三国战纪").performClick();
        assertTrue(dialogTexts().contains("小号选择"));
        // Tapping 回收 in the picker dialog takes that dialog's first sub-account into the recycle
        // form.
        tap(dialogView(), "回收");
        return next(recycle);
    }

    @Test
    public void recycleAccountIntoRecords() throws IOException {
        TestSupport.login();
        Intent formIntent = recycleForm();
        // demo's first 三国战纪 sub-account has username demo_sg1.
        assertEquals("demo_sg1", formIntent.getStringExtra("username"));
        Activity form = open(formIntent);
        // The form shows the sub-account and its recycle value of 100 coins.
        assertTrue(waitFor(() -> visibleTexts(form).contains("三国小号1") && visibleTexts(form).contains("100平台币")));
        form.findViewById(R.id.btn_sell).performClick();
        // The form checks the title first, then at least one screenshot.
        assertTrue(toastIs("请设置标题"));
        input(form, R.id.title_root, "三国小号回收一下");
        form.findViewById(R.id.btn_sell).performClick();
        assertTrue(toastIs("游戏截图不少于1张"));
        pickScreenshots(form, 1);
        form.findViewById(R.id.btn_sell).performClick();
        // Confirming without ticking the seller notice is refused; confirmWithCode then ticks it.
        clickInDialog(R.id.btn_sure);
        assertTrue(toastIs("请同意卖家须知"));
        confirmWithCode();
        assertTrue(waitFor(form::isFinishing));
        Activity records = open(next(form));
        // A finished recycle opens its record list, where the new title must show.
        assertEquals(AccountRecycleRecordActivity.class, records.getClass());
        assertTrue(waitFor(() -> visibleTexts(records).contains("三国小号回收一下")));
    }

    @Test
    public void recycleGamesEmptyWhenTheirReloadFails() {
        TestSupport.login();
        ActivityController<AccountRecycleActivity> ctl = Robolectric.buildActivity(AccountRecycleActivity.class).setup();
        RecyclerView games = ctl.get().findViewById(R.id.rv_game);
        shown(games, "三国战纪");
        TestSupport.failing("recycle/games", () -> {
            // Pausing and resuming makes the screen reload its game list while that endpoint
            // fails.
            ctl.pause().resume();
            TestSupport.settle();
        });
        // Lets main-looper tasks posted within 50 milliseconds run before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        games.getChildAt(0).performClick(); // where the game was
        // After the failed reload leaves the list without games, a click there must open no
        // sub-account dialog.
        assertTrue(dialogTexts().isEmpty());
    }

    @Test
    public void recycleWithoutPhoneIsRefused() throws IOException {
        TestSupport.login("player2", "123456");
        Activity form = open(recycleForm());
        input(form, R.id.title_root, "三国小号回收一下");
        pickScreenshots(form, 1);
        form.findViewById(R.id.btn_sell).performClick();
        // The send button is never pressed, so no code exists for this form.
        View d = viewInDialog(R.id.check_know).getRootView();
        ((CheckBox) d.findViewById(R.id.check_know)).setChecked(true);
        ((EditText) d.findViewById(R.id.edit_yzm)).setText("1234");
        d.findViewById(R.id.btn_sure).performClick();
        // A made-up code is refused, and the form stays open.
        assertTrue(waitForToast("验证码错误"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void recycleRecordsRedeem() {
        TestSupport.login("player2", "123456");
        Activity records = Robolectric.buildActivity(AccountRecycleRecordActivity.class).setup().get();
        RecyclerView rv = records.findViewById(R.id.rv_recycle_record);
        // The record must show as redeemable before the redeem button is used.
        assertTrue(waitFor(() -> row(rv, "谋士号回收") != null && visibleTexts(row(rv, "谋士号回收")).contains("可赎回")));
        records.findViewById(R.id.tv_screen).performClick();
        // The screen button opens a status filter dialog, which the test leaves as it is.
        assertTrue(dialogTexts().contains("状态选择"));
        row(rv, "谋士号回收").findViewById(R.id.tv_redeem).performClick();
        assertTrue(waitForToast("赎回成功"));
        // After redeeming, the same row's status must change to redeemed.
        assertTrue(waitFor(() -> row(rv, "谋士号回收") != null && visibleTexts(row(rv, "谋士号回收")).contains("已赎回")));
    }

    @Test
    public void recycleRecordsRetryTheFailedPage() {
        TestSupport.login("player2", "123456");
        Activity records = Robolectric.buildActivity(AccountRecycleRecordActivity.class).setup().get();
        RecyclerView rv = records.findViewById(R.id.rv_recycle_record);
        shown(rv, "谋士号回收");
        // The next page's first request fails and is then retried, and the list must still fill.
        failNextPageThenRetry(rv, "recycle/record");
        // A row that comes from the later page has to appear at the end of the list.
        shownAtEnd(rv, "骑兵号回收1");
    }
}
