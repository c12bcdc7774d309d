package com.zalmelix.gamebox;

import static com.zalmelix.gamebox.TestSupport.clickInDialog;
import static com.zalmelix.gamebox.TestSupport.dialogTexts;
import static com.zalmelix.gamebox.TestSupport.dialogView;
import static com.zalmelix.gamebox.TestSupport.failNextPageThenRetry;
import static com.zalmelix.gamebox.TestSupport.failing;
import static com.zalmelix.gamebox.TestSupport.freshUser;
import static com.zalmelix.gamebox.TestSupport.mainTab;
import static com.zalmelix.gamebox.TestSupport.next;
import static com.zalmelix.gamebox.TestSupport.nextScreenName;
import static com.zalmelix.gamebox.TestSupport.open;
import static com.zalmelix.gamebox.TestSupport.refreshFails;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.ABResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.LoginActivity;
import com.zalmelix.gamebox.ui.MainActivity;
import com.zalmelix.gamebox.ui.PastTopicActivity;
import com.zalmelix.gamebox.ui.TopicActivity;
import com.zalmelix.gamebox.ui.TopicCommentDetailActivity;
import com.zalmelix.gamebox.ui.post.EditFastActivity;
import com.zalmelix.gamebox.ui.post.FansFastActivity;
import com.zalmelix.gamebox.ui.post.PersonFastActivity;
import com.zalmelix.gamebox.ui.post.PostCommentDetailFastActivity;
import com.zalmelix.gamebox.ui.post.PostDetailFastActivity;
import com.zalmelix.gamebox.ui.post.PostListResult;
import com.zalmelix.gamebox.ui.post.PostTopicFastActivity;
import com.zalmelix.gamebox.ui.post.TopicListFastActivity;
import com.zalmelix.gamebox.util.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

/** Community feed, posts, topics, follows and the daily topic. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    /**
     * Runs once before any test in the class; every request the tests and screens make goes to
     * this backend.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Test
    public void feedLikesAPostAndOpensIt() {
        // The feed row's like counter is read as a plain integer, so it must hold digits only.
        TestSupport.login();
        // Tab index 3 is the one whose view holds rv_community, the community feed.
        MainActivity main = mainTab(3);
        RecyclerView rv = main.findViewById(R.id.rv_community);
        TextView good = (TextView) viewInRow(rv, 0, R.id.tv_set_good);
        int before = Integer.parseInt(good.getText().toString());
        good.performClick();
        // The absolute difference accepts a like or an unlike, because this user may already like
        // the first post, and the row is looked up again on each poll rather than kept.
        assertTrue(waitFor(() -> Math.abs(Integer.parseInt(((TextView) viewInRow(rv, 0, R.id.tv_set_good)).getText().toString()) - before) == 1));
        viewInRow(rv, 0, R.id.tv_content).performClick();
        // Only the Intent is checked here; the detail screen itself is not built.
        Intent detail = next(main);
        assertEquals(PostDetailFastActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getStringExtra("pid"));

        // The feed stays on screen after logout, so the next tap exercises the logged-out path,
        // which must route to LoginActivity rather than share.
        MyApplication.logout();
        viewInRow(rv, 0, R.id.tv_share).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreenName(main));
    }

    @Test
    public void feedDeletesOwnPostAfterConfirm() {
        TestSupport.login();
        // The nanoTime suffix makes the text unique, so the contains checks cannot match a post
        // left by an earlier run.
        String text = "我的新帖子 " + System.nanoTime();
        publish(new Intent(), text);
        MainActivity main = mainTab(3);
        RecyclerView rv = main.findViewById(R.id.rv_community);
        assertTrue(waitFor(() -> visibleTexts(rv).contains(text)));
        // Walks the attached children until one shows the new text; the wait above guarantees such
        // a row is visible, so the loop ends.
        int mine = 0;
        while (!visibleTexts(rv.getChildAt(mine)).contains(text)) {
            mine++;
        }
        // On the user's own post the report menu offers tv_report, which leads to a delete
        // confirmation dialog.
        viewInRow(rv, mine, R.id.iv_report).performClick();
        clickInDialog(R.id.tv_report);
        assertTrue(waitFor(() -> dialogTexts().contains("确定要删除该帖子吗？")));
        // Without an item animator the removed row leaves the layout at once instead of staying
        // attached during its animation, which would let the final check still see its text.
        rv.setItemAnimator(null);
        clickInDialog(R.id.tv_confirm);
        assertTrue(waitForToast("删除成功"));
        // Lets the main looper run 100 ms of queued work after the toast so the list has relaid
        // out before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(visibleTexts(rv).contains(text));
    }

    @Test
    public void feedRetriesAFailedPageAndAFailedRefreshLeavesNoRowToTap() {
        // Eleven posts by a fresh user guarantee the feed has more than one page of 10.
        poster(11);
        MainActivity main = mainTab(3);
        RecyclerView rv = main.findViewById(R.id.rv_community);
        // stepUntil is used where the list must grow to exactly one full page before the next page
        // is requested.
        assertTrue(stepUntil(() -> rows(rv).size() == 10));
        failNextPageThenRetry(rv, "post/list");
        assertTrue(waitFor(() -> rows(rv).size() > 10));
        // Row 10 is the first row appended by the retried request; matching it with the server's
        // first item on page 2 shows the retry asked for page 2, not page 1 again or page 3.
        assertEquals(firstOfPage2((p, back) -> NetWork.getInstance().getPostList(p, "0", 1, back)), idAt(rv, 10));

        // a failed refresh shows none of the rows it dropped
        String first = ((TextView) viewInRow(rv, 0, R.id.tv_content)).getText().toString();
        // refreshFails makes a pull-to-refresh on this list fail for the post/list path.
        refreshFails(rv, "post/list");
        assertFalse(visibleTexts(rv).contains(first));
    }

    @Test
    public void postDetailCommentsReportsAndOpensAuthor() {
        // Post 701 is seeded on the backend with known text and the author player2, which the
        // assertions below rely on.
        TestSupport.login();
        PostDetailFastActivity detail = Robolectric.buildActivity(PostDetailFastActivity.class,
                new Intent().putExtra("pid", "701")).setup().get();
        TextView comments = detail.findViewById(R.id.tv_num_comments);
        // The comment count label starts with this prefix only once the post detail has loaded.
        assertTrue(waitFor(() -> comments.getText().toString().startsWith("评论(")));
        assertTrue(visibleTexts(detail).contains("龙城霸业平民攻略每天做完日常, 周五攻城."));
        String text = "说得好 " + System.nanoTime();
        // tv_comment opens the input dialog whose et_input and btn_confirm are used next.
        detail.findViewById(R.id.tv_comment).performClick();
        ((EditText) viewInDialog(R.id.et_input)).setText(text);
        clickInDialog(R.id.btn_confirm);
        assertTrue(waitForToast("回复成功"));
        detail.findViewById(R.id.iv_report).performClick();
        clickInDialog(R.id.tv_report);
        clickInDialog(R.id.tv_confirm);
        assertTrue(waitForToast("举报成功, 我们会尽快处理"));
        // Tapping the author's avatar starts the person page with that author's username as an
        // extra.
        detail.findViewById(R.id.iv_user).performClick();
        Intent person = next(detail);
        assertEquals("player2", person.getStringExtra("username"));

        // A second, freshly built detail page reloads comments from the server, so finding the
        // text here shows it was stored, not only added to the first page's list.
        PostDetailFastActivity again = Robolectric.buildActivity(PostDetailFastActivity.class,
                new Intent().putExtra("pid", "701")).setup().get();
        assertTrue(waitFor(() -> visibleTexts(again.findViewById(R.id.rv_comment)).contains(text)));
    }

    @Test
    public void postDetailRejectsEmptyCommentAndClosesOnDeletedPost() {
        TestSupport.login();
        PostDetailFastActivity detail = Robolectric.buildActivity(PostDetailFastActivity.class,
                new Intent().putExtra("pid", "701")).setup().get();
        detail.findViewById(R.id.tv_comment).performClick();
        // The dialog is confirmed with an empty input, and the page must refuse it with a toast.
        clickInDialog(R.id.btn_confirm);
        assertTrue(waitForToast("评论不能为空"));

        // No post 999999 exists, so the page shows a dialog; confirming it must finish the page
        // with result code 7856.
        PostDetailFastActivity gone = Robolectric.buildActivity(PostDetailFastActivity.class,
                new Intent().putExtra("pid", "999999")).setup().get();
        clickInDialog(R.id.tv_confirm);
        assertTrue(waitFor(gone::isFinishing));
        assertEquals(7856, shadowOf(gone).getResultCode());

        // The first detail page is still alive here, so its share button is tested logged out and
        // must open the login screen.
        MyApplication.logout();
        detail.findViewById(R.id.tv_share).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreenName(detail));
    }

    @Test
    public void postDetailButtonsBeforeThePostLoads() {
        TestSupport.login();
        // While post/detail requests fail, the page has no post data; the author and report taps
        // must do nothing (report shows no dialog), while share still opens a dialog.
        failing("post/detail", () -> {
            PostDetailFastActivity detail = Robolectric.buildActivity(PostDetailFastActivity.class,
                    new Intent().putExtra("pid", "701")).setup().get();
            detail.findViewById(R.id.iv_user).performClick();
            detail.findViewById(R.id.iv_report).performClick();
            assertTrue(dialogTexts().isEmpty());
            detail.findViewById(R.id.tv_share).performClick();
            dialogView();
        });
    }

    @Test
    public void postCommentsRetryAFailedPageAndAFailedRefreshLeavesNoRowToTap() {
        TestSupport.login();
        // Eleven comments on post 702 make its comment list span two pages of 10.
        commentOn("702", 11);
        PostDetailFastActivity detail = Robolectric.buildActivity(PostDetailFastActivity.class,
                new Intent().putExtra("pid", "702")).setup().get();
        RecyclerView rv = detail.findViewById(R.id.rv_comment);
        assertTrue(stepUntil(() -> rows(rv).size() == 10));
        failNextPageThenRetry(rv, "post/comments");
        assertTrue(waitFor(() -> rows(rv).size() > 10));
        assertEquals(firstOfPage2((p, back) -> NetWork.getInstance().getPostComments(p, "702", back)), idAt(rv, 10));

        // Back at the top so row 0 is bound before its text is read.
        rv.scrollToPosition(0);
        String first = ((TextView) viewInRow(rv, 0, R.id.tv_content)).getText().toString();
        refreshFails(rv, "post/comments");
        assertFalse(visibleTexts(rv).contains(first));
    }

    @Test
    public void commentDetailRepliesAndLikes() {
        TestSupport.login();
        PostDetailFastActivity detail = Robolectric.buildActivity(PostDetailFastActivity.class,
                new Intent().putExtra("pid", "701")).setup().get();
        RecyclerView rv = detail.findViewById(R.id.rv_comment);
        assertTrue(waitFor(() -> visibleTexts(rv).contains("学到了")));
        // The tap goes to the row's own view, which opens the comment thread screen.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = next(detail);
        assertEquals(PostCommentDetailFastActivity.class.getName(), open.getComponent().getClassName());
        PostCommentDetailFastActivity page = Robolectric.buildActivity(PostCommentDetailFastActivity.class, open).setup().get();
        TextView good = page.findViewById(R.id.tv_good);
        // The label is compared with its old text rather than a count, since the like may go
        // either way for this user.
        String before = good.getText().toString();
        good.performClick();
        assertTrue(waitFor(() -> !good.getText().toString().equals(before)));
        String text = "楼中楼 " + System.nanoTime();
        // The view with id bottom opens the reply input dialog.
        page.findViewById(R.id.bottom).performClick();
        ((EditText) viewInDialog(R.id.et_input)).setText(text);
        clickInDialog(R.id.btn_confirm);
        assertTrue(waitForToast("回复成功"));
        // Built again from the same Intent, the page reloads replies, so the new reply must come
        // from the server.
        PostCommentDetailFastActivity again = Robolectric.buildActivity(PostCommentDetailFastActivity.class, open).setup().get();
        assertTrue(waitFor(() -> visibleTexts(again.findViewById(R.id.rv)).contains(text)));
    }

    @Test
    public void commentDetailRetriesAFailedPage() {
        TestSupport.login();
        commentOn("702", 1);
        PostDetailFastActivity detail = Robolectric.buildActivity(PostDetailFastActivity.class,
                new Intent().putExtra("pid", "702")).setup().get();
        RecyclerView comments = detail.findViewById(R.id.rv_comment);
        // The returned view is not used; the call only makes row 0 available before its view
        // holder is read.
        viewInRow(comments, 0, R.id.tv_content);
        comments.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent thread = next(detail);
        // The thread page receives the comment as a serialized ListsBean under "data"; its id is
        // where the 11 replies are written.
        String comment = ((PostListResult.CBean.ListsBean) thread.getSerializableExtra("data")).getId();
        commentOn(comment, 11);
        PostCommentDetailFastActivity page = open(thread);
        RecyclerView rv = page.findViewById(R.id.rv);
        // The thread lists replies in pages of 10 too, so 11 replies need a second page.
        assertTrue(stepUntil(() -> rows(rv).size() == 10));
        failNextPageThenRetry(rv, "post/comments");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the page asks 3 s after the tap
        assertTrue(waitFor(() -> rows(rv).size() > 10));
        assertEquals(firstOfPage2((p, back) -> NetWork.getInstance().getPostComments(p, comment, back)), idAt(rv, 10));
    }

    @Test
    public void publishFromTopicFeedShowsInTheFeed() {
        TestSupport.login();
        // The topic list is seeded with a topic named 晒图 at row 1, whose id is "2" as the editor's
        // extra shows.
        TopicListFastActivity topics = Robolectric.buildActivity(TopicListFastActivity.class).setup().get();
        RecyclerView list = topics.findViewById(R.id.rv);
        assertTrue(waitFor(() -> visibleTexts(list).contains("晒图")));
        // The click goes first to the time label; if that starts nothing, the click listener sits
        // on the row, so its parent is clicked instead.
        viewInRow(list, 1, R.id.tv_time).performClick();
        Intent open = next(topics);
        if (open == null) {
            ((View) viewInRow(list, 1, R.id.tv_time).getParent()).performClick();
            open = next(topics);
        }
        PostTopicFastActivity feed = Robolectric.buildActivity(PostTopicFastActivity.class, open).setup().get();
        RecyclerView rv = feed.findViewById(R.id.rv);
        assertTrue(waitFor(() -> visibleTexts(rv).contains("今天抽到神宠!")));
        assertEquals("晒图", ((TextView) feed.findViewById(R.id.navigation_title)).getText().toString());

        feed.findViewById(R.id.iv_edit).performClick();
        Intent edit = next(feed);
        assertEquals("2", edit.getStringExtra("topicId"));
        Activity editor = Robolectric.buildActivity(EditFastActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("短");
        editor.findViewById(R.id.tv_send).performClick();
        assertTrue(toastIs("发布动态字数不少于5个字"));
        String text = "晒晒我的装备 " + System.nanoTime();
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        editor.findViewById(R.id.tv_send).performClick();
        assertTrue(waitFor(editor::isFinishing));
        // Hands the editor's result code and data back to the topic feed, which then reloads and
        // must show the new post.
        shadowOf(feed).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(waitFor(() -> visibleTexts(rv).contains(text)));
    }

    @Test
    public void topicFeedRetriesAFailedPageAndAFailedReloadLeavesNoRowToTap() {
        // Posts go to topic 1, which is row 0 of the topic list and whose feed is requested with
        // "1" below.
        poster(11);
        TopicListFastActivity topics = Robolectric.buildActivity(TopicListFastActivity.class).setup().get();
        RecyclerView list = topics.findViewById(R.id.rv);
        viewInRow(list, 0, R.id.tv_time);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent topic = next(topics);
        PostTopicFastActivity feed = open(topic);
        RecyclerView rv = feed.findViewById(R.id.rv);
        assertTrue(stepUntil(() -> rows(rv).size() == 10));
        failNextPageThenRetry(rv, "post/list");
        assertTrue(waitFor(() -> rows(rv).size() > 10));
        assertEquals(firstOfPage2((p, back) -> NetWork.getInstance().getPostList(p, "1", 1, back)), idAt(rv, 10));

        // a failed refresh shows none of the rows it dropped
        rv.scrollToPosition(0);
        String first = ((TextView) viewInRow(rv, 0, R.id.tv_content)).getText().toString();
        refreshFails(rv, "post/list");
        assertFalse(visibleTexts(rv).contains(first));
        // nor does a failed reload after the user publishes from the feed
        PostTopicFastActivity again = open(topic);
        RecyclerView posts = again.findViewById(R.id.rv);
        String shown = ((TextView) viewInRow(posts, 0, R.id.tv_content)).getText().toString();
        again.findViewById(R.id.iv_edit).performClick();
        Intent edit = next(again);
        failing("post/list", () -> {
            // 7856 is the result code the editor finishes with after a publish, as publish
            // asserts, so the feed takes it as a publish and reloads while post/list fails.
            shadowOf(again).receiveResult(edit, 7856, new Intent());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertFalse(visibleTexts(posts).contains(shown));
        });
    }

    @Test
    public void publishSendsThePhotosShown() throws Exception {
        // A fresh user with no posts, so their only post after this test is at row 0 of their
        // page.
        String name = poster(0);
        EditFastActivity editor = Robolectric.buildActivity(EditFastActivity.class).setup().get();
        RecyclerView photos = editor.findViewById(R.id.rv_photo);
        // two photos, then one more, which the user deletes again
        for (int round = 1; round <= 2; round++) {
            ArrayList<String> picked = new ArrayList<>();
            for (int i = 0; i < 3 - round; i++) {
                picked.add(File.createTempFile("photo", ".png").getPath());
            }
            viewInRow(photos, rows(photos).size() - 1, R.id.iv_edit_photo).performClick();
            // next(editor) is the picker Intent; the result carries the chosen paths under
            // "select_result".
            shadowOf(editor).receiveResult(next(editor), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        }
        // Deletes the third photo, at index 2, so only two should be sent.
        viewInRow(photos, 2, R.id.iv_delete).performClick();
        ((EditText) editor.findViewById(R.id.et_content)).setText("两张装备截图");
        editor.findViewById(R.id.tv_send).performClick();
        assertTrue(waitFor(editor::isFinishing));

        PersonFastActivity person = Robolectric.buildActivity(PersonFastActivity.class,
                new Intent().putExtra("username", name)).setup().get();
        RecyclerView posts = person.findViewById(R.id.rv);
        viewInRow(posts, 0, R.id.tv_content);
        posts.findViewHolderForAdapterPosition(0).itemView.performClick();
        PostDetailFastActivity detail = open(next(person));
        RecyclerView pics = detail.findViewById(R.id.rv_pic);
        // The post detail shows the two photos that remained, not the deleted third.
        assertTrue(waitFor(() -> pics.getAdapter().getItemCount() == 2));
    }

    @Test
    public void callbackStartHearsItsResultAndAllowsTheNext() {
        TopicListFastActivity topics = Robolectric.buildActivity(TopicListFastActivity.class).setup().get();
        List<Integer> heard = new ArrayList<>();
        Intent edit = new Intent(topics, EditFastActivity.class);
        // startActivityForResult here is an overload that takes a callback; the callback receives
        // the result code and data.
        topics.startActivityForResult(edit, (code, data) -> heard.add(code));
        // The first launch ends with RESULT_CANCELED, which the first callback records.
        shadowOf(topics).receiveResult(next(topics), Activity.RESULT_CANCELED, null);
        // A second launch after that result is allowed and starts the editor, yet its callback has
        // heard nothing, so heard holds exactly one code.
        topics.startActivityForResult(edit, (code, data) -> heard.add(code));
        assertEquals(Arrays.asList(Activity.RESULT_CANCELED), heard);
        assertEquals(EditFastActivity.class.getName(), nextScreenName(topics));
    }

    @Test
    public void personPageFollowsAndListsFollowing() {
        TestSupport.login();
        PostDetailFastActivity detail = Robolectric.buildActivity(PostDetailFastActivity.class,
                new Intent().putExtra("pid", "701")).setup().get();
        assertTrue(waitFor(() -> ((TextView) detail.findViewById(R.id.tv_username)).getText().length() > 0));
        detail.findViewById(R.id.iv_user).performClick();
        PersonFastActivity person = Robolectric.buildActivity(PersonFastActivity.class, next(detail)).setup().get();
        TextView care = person.findViewById(R.id.tv_care);
        assertTrue(waitFor(() -> "老玩家".equals(((TextView) person.findViewById(R.id.tv_nickname)).getText().toString())
                && visibleTexts(person.findViewById(R.id.rv)).contains("每天做完日常, 周五攻城.")));
        // If an earlier run left the author followed, unfollow first, so the follow below always
        // starts from the unfollowed label.
        if ("已关注".equals(care.getText().toString())) {
            care.performClick();
            assertTrue(waitFor(() -> toastIs("已取消关注") && "关注".equals(care.getText().toString())));
        }
        care.performClick();
        assertTrue(waitFor(() -> toastIs("关注成功") && "已关注".equals(care.getText().toString())));

        // TYPE_CARE makes the fans screen list the users this user follows.
        FansFastActivity following = Robolectric.buildActivity(FansFastActivity.class,
                new Intent().putExtra("type", FansFastActivity.TYPE_CARE)).setup().get();
        RecyclerView rv = following.findViewById(R.id.rv);
        assertTrue(waitFor(() -> visibleTexts(rv).contains("老玩家")));
        viewInRow(rv, 0, R.id.tv_username).performClick();
        Intent open = next(following);
        // Same fallback as in the topic list: if the text view has no listener, its parent row is
        // clicked.
        if (open == null) {
            ((View) viewInRow(rv, 0, R.id.tv_username).getParent()).performClick();
            open = next(following);
        }
        assertEquals("player2", open.getStringExtra("username"));
    }

    @Test
    public void personPageRetriesAFailedPage() {
        // This user's page lists only their own 11 posts, so exactly 11 rows are expected after
        // page 2.
        String name = poster(11);
        PersonFastActivity person = Robolectric.buildActivity(PersonFastActivity.class,
                new Intent().putExtra("username", name)).setup().get();
        RecyclerView rv = person.findViewById(R.id.rv);
        assertTrue(stepUntil(() -> rows(rv).size() == 10));
        // post/mine is the path the person page loads posts from.
        failNextPageThenRetry(rv, "post/mine");
        assertTrue(waitFor(() -> rows(rv).size() == 11));
    }

    @Test
    public void followingListRetriesAFailedPageAndAFailedRefreshLeavesNoRowToTap() {
        List<String> followed = new ArrayList<>();
        // Eleven fresh users, each recording their id, give the follower exactly 11 followed
        // users.
        for (int i = 0; i < 11; i++) {
            TestSupport.freshUser();
            followed.add(MyApplication.id);
        }
        // A twelfth user follows the other eleven; each follow is awaited before the next one is
        // sent.
        TestSupport.freshUser();
        for (String id : followed) {
            TestSupport.Done<ABResult> care = new TestSupport.Done<ABResult>() { };
            NetWork.getInstance().setCare(1, id, care);
            assertTrue(waitFor(() -> care.done));
        }
        FansFastActivity following = Robolectric.buildActivity(FansFastActivity.class,
                new Intent().putExtra("type", FansFastActivity.TYPE_CARE)).setup().get();
        RecyclerView rv = following.findViewById(R.id.rv);
        assertTrue(stepUntil(() -> rows(rv).size() == 10));
        failNextPageThenRetry(rv, "user/fans");
        // Exactly 11, because this new user follows only the eleven above.
        assertTrue(waitFor(() -> rows(rv).size() == 11));

        rv.scrollToPosition(0);
        String first = ((TextView) viewInRow(rv, 0, R.id.tv_username)).getText().toString();
        refreshFails(rv, "user/fans");
        assertFalse(visibleTexts(rv).contains(first));
    }

    @Test
    public void dailyTopicCommentsAndSwitchesToPastTopic() {
        TestSupport.login();
        MainActivity main = mainTab(3);
        // tap finds the view showing this text inside the decor view and clicks it.
        tap(main.getWindow().getDecorView(), "每日话题");
        TopicActivity topic = open(next(main));
        assertTrue(waitFor(() -> "五一玩什么".equals(((TextView) topic.findViewById(R.id.topic_title)).getText().toString())
                && visibleTexts(topic.findViewById(R.id.rv_topic)).contains("当然是龙城霸业")));
        topic.findViewById(R.id.cl_comment).performClick();
        ((EditText) viewInDialog(R.id.et_input)).setText("好玩");
        clickInDialog(R.id.btn_confirm);
        // "好玩" has two characters, under the five the topic comment requires, so it is refused
        // with no wait for a request.
        assertTrue(toastIs("评论字数不少于5个字"));
        topic.findViewById(R.id.cl_comment).performClick();
        ((EditText) viewInDialog(R.id.et_input)).setText("五一就玩三国战纪");
        clickInDialog(R.id.btn_confirm);
        assertTrue(waitForToast("评论成功"));

        RecyclerView replies = topic.findViewById(R.id.rv_topic);
        viewInRow(replies, 0, R.id.user_name);
        // A tap on row 0 starts TopicCommentDetailActivity with the comment's data in the Intent.
        replies.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent reply = next(topic);
        assertEquals(TopicCommentDetailActivity.class.getName(), reply.getComponent().getClassName());
        TopicCommentDetailActivity detail = Robolectric.buildActivity(TopicCommentDetailActivity.class, reply).setup().get();
        assertTrue(waitFor(() -> "当然是龙城霸业".equals(((TextView) detail.findViewById(R.id.comment_content)).getText().toString())
                && visibleTexts(detail.findViewById(R.id.rv_reply)).contains("+1")));
        topic.findViewById(R.id.past_topic).performClick();
        Intent pastIntent = next(topic);
        PastTopicActivity past = Robolectric.buildActivity(PastTopicActivity.class, pastIntent).setup().get();
        RecyclerView rv = past.findViewById(R.id.rv_past_topic);
        assertTrue(waitFor(() -> visibleTexts(rv).contains("你最喜欢的职业")));
        // Row 1 of the past topics is 你最喜欢的职业; tapping it finishes the page at once with the
        // chosen topic in its result.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(past.isFinishing());
        // The result goes back to the daily topic page, which switches its title and replies to
        // the chosen topic.
        shadowOf(topic).receiveResult(pastIntent, shadowOf(past).getResultCode(), shadowOf(past).getResultIntent());
        assertTrue(waitFor(() -> "你最喜欢的职业".equals(((TextView) topic.findViewById(R.id.topic_title)).getText().toString())));
    }

    @Test
    public void dailyTopicLikesAReplyOnceAndAShortReplyKeepsItsText() {
        freshUser();
        // Ten copies of a 14-character sentence give a 140-character reply, long enough for the
        // row to treat it as long text.
        String longReply = String.join("", Collections.nCopies(10, "我最爱玩战士, 血厚能扛. "));
        // Parent "0" makes this a top-level comment on topic 801, the topic shown as 你最喜欢的职业.
        topicComment("801", "0", longReply);
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class).setup().get();
        RecyclerView replies = topic.findViewById(R.id.rv_topic);
        View like = viewInRow(replies, 0, R.id.iv_like);
        like.performClick();
        assertTrue(waitForToast("点赞成功"));
        // The second like is refused on the client with a toast, which is why toastIs is checked
        // without waiting for a request.
        like.performClick();
        assertTrue(toastIs("你已经点过赞了哦"));
        // the past topic, whose reply is long, then this one again: its short reply's text opens the reply
        for (String title : new String[]{"你最喜欢的职业", "五一玩什么"}) {
            topic.findViewById(R.id.past_topic).performClick();
            Intent pastIntent = next(topic);
            PastTopicActivity past = Robolectric.buildActivity(PastTopicActivity.class, pastIntent).setup().get();
            tap(past.findViewById(R.id.rv_past_topic), title);
            shadowOf(topic).receiveResult(pastIntent, shadowOf(past).getResultCode(), shadowOf(past).getResultIntent());
            assertTrue(waitFor(() -> title.equals(((TextView) topic.findViewById(R.id.topic_title)).getText().toString())
                    && ((TextView) viewInRow(replies, 0, R.id.comment_content)).getText().toString().startsWith(title.equals("五一玩什么") ? "当然是龙城霸业" : "我最爱玩战士")));
        }
        // Tapping the short reply's text opens the reply's detail screen, and the row keeps its
        // full text unchanged.
        tap(replies, "当然是龙城霸业");
        assertEquals(TopicCommentDetailActivity.class.getName(), nextScreenName(topic));
        assertEquals("当然是龙城霸业", ((TextView) viewInRow(replies, 0, R.id.comment_content)).getText().toString());
    }

    @Test
    public void topicCommentDetailLikesAReplyOnceAndShortRepliesKeepTheirText() {
        freshUser();
        // One comment on topic 802, then one 150-character reply (ten copies of a 15-character
        // sentence) and seven short replies under it.
        String pid = topicComment("802", "0", "战士和法师都不错");
        topicComment("802", pid, String.join("", Collections.nCopies(10, "法师远程输出高, 但是很脆. ")));
        for (int i = 1; i <= 7; i++) {
            topicComment("802", pid, "第" + i + "条短回复");
        }
        TopicCommentDetailActivity detail = Robolectric.buildActivity(TopicCommentDetailActivity.class,
                new Intent().putExtra("pid", pid).putExtra("topicId", "802")).setup().get();
        RecyclerView rv = detail.findViewById(R.id.rv_reply);
        viewInRow(rv, 0, R.id.comment_content);
        // scrolling down, rows that showed the long reply show short ones: a tap on their text changes nothing
        for (int step = 0; step < 40; step++) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView text = rv.getChildAt(i).findViewById(R.id.comment_content);
                if (text != null && text.getText().toString().startsWith("第")) {
                    String shown = text.getText().toString();
                    text.performClick();
                    assertEquals(shown, text.getText().toString());
                }
            }
            rv.scrollBy(0, 40);
            // Runs the main looper so the scroll's layout and rebinding finish before the rows are
            // read again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Position 7 is one of the replies, liked once and then refused a second time.
        View like = viewInRow(rv, 7, R.id.iv_like);
        like.performClick();
        assertTrue(waitForToast("点赞成功"));
        like.performClick();
        assertTrue(toastIs("你已经点过赞了哦"));
    }

    /** Comments on a topic (pid "0") or replies to a comment, through the app's network layer; returns the new id. */
    private static String topicComment(String topicId, String pid, String text) {
        // A one-slot array lets the callback store the id, since an anonymous class can only
        // capture effectively final locals; the wait below polls until it is set.
        String[] id = new String[1];
        NetWork.getInstance().sendTopicComment(topicId, text, pid, new TestSupport.Done<ABCResult>() {
            @Override
            public void onResponse(ABCResult response) {
                // getC holds the new comment's id, which later calls use as a parent pid.
                id[0] = response.getC();
            }
        });
        assertTrue(waitFor(() -> id[0] != null));
        return id[0];
    }

    /** A new user, left logged in, who has published n posts in topic 1 (游戏攻略); returns the user's name. */
    private static String poster(int n) {
        // freshUser leaves the new user logged in, so the posts below are theirs.
        TestSupport.freshUser();
        for (int i = 0; i < n; i++) {
            TestSupport.Done<ABResult> sent = new TestSupport.Done<ABResult>() { };
            // Second argument "0" and topic "1" make each call a new post in topic 1, awaited one
            // at a time.
            NetWork.getInstance().commitPost("我的攻略第" + i + "篇", "0", "", "1", sent);
            assertTrue(waitFor(() -> sent.done));
        }
        // The name is read after the posts, from the user freshUser logged in.
        return MyApplication.username;
    }

    /** Writes n comments on the post or comment pid, as its page's comment box sends them. */
    private static void commentOn(String pid, int n) {
        for (int i = 0; i < n; i++) {
            TestSupport.Done<ABResult> sent = new TestSupport.Done<ABResult>() { };
            // The same commitPost call with pid as the parent and an empty topic writes a comment
            // on that post or comment.
            NetWork.getInstance().commitPost("同感 " + i, pid, "", "", sent);
            assertTrue(waitFor(() -> sent.done));
        }
    }

    /** What the list's adapter holds. */
    private static List<?> rows(RecyclerView rv) {
        // Assumes each list under test uses a BaseQuickAdapter; its data list holds every loaded
        // row, including rows off screen.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    private static String idAt(RecyclerView rv, int position) {
        // Only valid for lists of posts or comments, whose rows are ListsBean.
        return ((PostListResult.CBean.ListsBean) rows(rv).get(position)).getId();
    }

    /** The id of the first post or comment on page 2 of a list, as the server answers the app's request for it. */
    private static String firstOfPage2(BiConsumer<Integer, OkHttpClientManager.ResultCallback<PostListResult>> list) {
        // The callback stores the page in this one-slot array and the wait below polls for it.
        PostListResult[] page = new PostListResult[1];
        list.accept(2, new TestSupport.Done<PostListResult>() {
            @Override
            public void onResponse(PostListResult response) {
                page[0] = response;
            }
        });
        assertTrue(waitFor(() -> page[0] != null));
        // Takes item 0 of page 2; the tests seed 11 items, so page 2 holds at least one.
        return page[0].getC().getLists().get(0).getId();
    }

    @Test
    public void topicCommentRepliesRetryTheFailedPage() {
        TestSupport.login();
        String[] pid = new String[1];
        // Parent "0" makes this a top-level comment on topic 802; its id becomes the parent of the
        // replies below.
        NetWork.getInstance().sendTopicComment("802", "楼主说说", "0", new TestSupport.Done<ABCResult>() {
            @Override
            public void onResponse(ABCResult response) {
                pid[0] = response.getC();
            }
        });
        assertTrue(waitFor(() -> pid[0] != null));
        for (int i = 1; i <= 11; i++) {
            NetWork.getInstance().sendTopicComment("802", "第" + i + "楼", pid[0], new TestSupport.Done<ABCResult>() { });
            // Settling after each send keeps the replies in order, so with 10 per page 第11楼 is the
            // only reply on page 2.
            TestSupport.settle(); // one after another, so 第11楼 is on the second page
        }
        TopicCommentDetailActivity detail = Robolectric.buildActivity(TopicCommentDetailActivity.class,
                new Intent().putExtra("pid", pid[0]).putExtra("topicId", "802")).setup().get();
        RecyclerView replies = detail.findViewById(R.id.rv_reply);
        // Page 1 must be shown before the next page request is made to fail.
        shown(replies, "第1楼");
        failNextPageThenRetry(replies, "topic/commentdetail");
        shownAtEnd(replies, "第11楼");
    }

    /** Publishes through EditFastActivity, as the feed pencil or a topic feed opens it. */
    private static void publish(Intent extras, String text) {
        // setClass keeps any extras the caller put in the Intent and points it at the editor, as
        // the feed pencil or a topic feed would.
        Activity edit = Robolectric.buildActivity(EditFastActivity.class,
                extras.setClass(MyApplication.getContext(), EditFastActivity.class)).setup().get();
        ((EditText) edit.findViewById(R.id.et_content)).setText(text);
        edit.findViewById(R.id.tv_send).performClick();
        assertTrue(waitFor(edit::isFinishing));
        // 7856 is the result code the feed and topic feed react to after a publish.
        assertEquals(7856, shadowOf(edit).getResultCode());
    }
}
