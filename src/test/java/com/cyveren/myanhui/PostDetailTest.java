/*
 * Exercises the post detail screens under Robolectric. Each test builds posts, comments, likes and
 * reposts through the app's API with FeedTest's static helpers, which use FeedTest.server and the
 * current login. It then opens PostDetailActivity or a related screen, acts through views, toolbar
 * menus, popups and dialogs, and checks both what is shown and what the stub server's Store
 * recorded. The small helpers here find fragments by class and "type" argument, drive the menu and
 * the comment box, and make reposts, while Server.await waits out asynchronous loads.
 */
package com.cyveren.myanhui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.entity.Comment;
import com.cyveren.myanhui.entity.Feed;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.ui.content.FragmentFeed;
import com.cyveren.myanhui.ui.detail.CommentFragment;
import com.cyveren.myanhui.ui.detail.DetailCommentActivity;
import com.cyveren.myanhui.ui.detail.MidDetailActivity;
import com.cyveren.myanhui.ui.detail.PostDetailActivity;
import com.cyveren.myanhui.ui.detail.PriseZFFragment;
import com.cyveren.myanhui.ui.detail.ReportActivity;
import com.cyveren.myanhui.ui.detail.ZFDetailActivity;
import com.cyveren.myanhui.ui.friends.FindFriendActivity;
import com.cyveren.myanhui.ui.main.MainActivity;
import com.cyveren.myanhui.ui.main.VideoViewActivity;
import com.cyveren.myanhui.ui.mine.info.MyCollectActivity;
import com.cyveren.myanhui.ui.mine.info.TopicListtActivity;
import com.cyveren.myanhui.ui.photo.PhotoBrowserActivity;
import com.pili.pldroid.player.widget.PLVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static com.cyveren.myanhui.FeedTest.as;
import static com.cyveren.myanhui.FeedTest.call;
import static com.cyveren.myanhui.FeedTest.idle;
import static com.cyveren.myanhui.FeedTest.login;
import static com.cyveren.myanhui.FeedTest.popItem;
import static com.cyveren.myanhui.FeedTest.publish;
import static com.cyveren.myanhui.FeedTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's detail, its pictures and video, likes, comments, replies, deletes, reports, collects, share, reposts. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    @Before
    public void setUp() {
        // FeedTest's static helpers read FeedTest.server, so it has to be set before any of them
        // runs.
        FeedTest.server = Server.get();
    }

    @After
    public void tearDown() {
        // Calls FeedTest.settle after every test, whether it passed or failed.
        FeedTest.settle();
    }

    static <A extends Activity> A start(Class<A> cls, Intent intent) {
        // The started intent must name cls before it is built with exactly its extras, so
        // following the wrong intent fails here.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static PostDetailActivity open(String tid) {
        // The post id goes in extra "id". A non-empty author shows that the post has loaded, so
        // callers can read the views at once.
        PostDetailActivity a = start(PostDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("id", tid));
        Server.await(() -> text(a, R.id.author).length() > 0);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first fragment of cls whose "type" argument equals type, or the first fragment
     * of cls at all when type is null. With a type given, the matching fragments must have
     * arguments. For example, passing PriseZFFragment.class and "prise" picks the likes tab out of
     * the two fragments of that class.
     */
    static <F extends Fragment> F page(Activity a, Class<F> cls, String type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && (type == null || type.equals(f.getArguments().getString("type")))) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The 转发 / 评论 / 赞 titles show whole: each is as tall as its text and padding need. */
    static void titlesShowWhole(Activity a) {
        // The title views sit two levels below the tab layout, and each child of that strip is one
        // TextView.
        ViewGroup titles = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(0);
        // Heights are zero until layout has run, so the check waits first.
        Server.await(() -> titles.getHeight() > 0);
        for (int i = 0; i < titles.getChildCount(); i++) {
            TextView t = (TextView) titles.getChildAt(i);
            // A title with 8 px of padding above and below and 40 px of laid-out text needs at
            // least 56 px; anything shorter means the text is clipped.
            assertTrue(t.getText() + " is cut", t.getHeight() >= t.getPaddingTop() + t.getLayout().getHeight() + t.getPaddingBottom());
        }
    }

    static CommentFragment comments(Activity a) {
        CommentFragment f = page(a, CommentFragment.class, null);
        // The adapter is assigned after the fragment's view is made, so waiting avoids reading a
        // null adapter.
        Server.await(() -> f.mAdapter != null);
        return f;
    }

    static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    static void menu(Activity a, int id) {
        Toolbar tb = a.findViewById(R.id.toolbar);
        ((Toolbar.OnMenuItemClickListener) a).onMenuItemClick(tb.getMenu().findItem(id));
    }

    static String menuTitle(Activity a, int id) {
        // Idles first so that a pending menu update, such as a collect toggle's new title, is
        // applied before the title is read.
        idle();
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id).getTitle().toString();
    }

    static void type(Activity a, String s) {
        ((EditText) a.findViewById(R.id.comment_content)).setText(s);
    }

    static void send(Activity a) {
        idle();
        // Toasts are cleared so that a following showedToast check sees only what this send
        // produced.
        ShadowToast.reset();
        a.findViewById(R.id.comment_send).performClick();
        // Idling after the click lets the send request and the screen's update run before the
        // caller checks.
        idle();
    }

    static String repost(String tid, String text) {
        Map<String, String> m = new HashMap<>();
        // threadtype "3" together with sourcetid makes this post a repost of tid.
        m.put("threadtype", "3");
        m.put("sourcetid", tid);
        m.put("content", text);
        call(ApiClient.getApi().publishW(m));
        // The new repost's tid is read from the last post in the store, which expects new posts to
        // be appended there.
        return String.valueOf(FeedTest.server.store.posts.get(FeedTest.server.store.posts.size() - 1).tid);
    }

    static List<String> names(BaseQuickAdapter<Comment, ?> adapter) {
        List<String> out = new ArrayList<>();
        // Collects the comment authors' names in adapter order.
        for (Comment c : adapter.getData()) out.add(c.getUsername());
        return out;
    }

    @Test
    public void openPostFromFeedWithTabsAndRecommendedPosts() {
        // bob writes a short post and an essay. amy reposts, likes and comments on the short one,
        // so each of the three tabs has exactly one row.
        Store.User bob = login("detBob");
        String post = publish(2, "", "bob's morning", "");
        String other = publish(1, "bob's essay", "long text", "");
        login("detAmy");
        String zf = repost(post, "look at this");
        call(ApiClient.getApi().priseFeed(post, "0", 1));
        call(ApiClient.getApi().doFeedComment(post, "nice one"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentFeed home = FeedTest.homePages(main)[0];
        Server.await(() -> FeedTest.tids(home).contains(post));
        // Clicks the home row holding the post, found through its tid's position in the feed.
        row(list(home), FeedTest.tids(home).indexOf(post)).performClick();
        PostDetailActivity detail = start(PostDetailActivity.class, shadowOf(main).getNextStartedActivity());
        Server.await(() -> text(detail, R.id.author).equals(bob.username));
        assertEquals("bob's morning", text(detail, R.id.content));
        titlesShowWhole(detail);
        CommentFragment cf = comments(detail);
        Server.await(() -> cf.mAdapter.getData().size() == 1);
        assertEquals("nice one", cf.mAdapter.getData().get(0).getMessage());
        // Two fragments share PriseZFFragment, and the type argument tells the reposts tab ("zf")
        // from the likes tab ("prise").
        PriseZFFragment zfs = page(detail, PriseZFFragment.class, "zf"), likes = page(detail, PriseZFFragment.class, "prise");
        Server.await(() -> zfs.mAdapter.getData().size() == 1 && likes.mAdapter.getData().size() == 1);
        assertEquals("detAmy", likes.mAdapter.getData().get(0).getUsername());
        assertEquals("look at this", zfs.mAdapter.getData().get(0).getMessage());
        // The recommended list sits inside the comment fragment's recommend_view. It must offer
        // bob's other post and never the post being read.
        BaseQuickAdapter<Feed, ?> recommended = (BaseQuickAdapter<Feed, ?>) ((RecyclerView) cf.getView()
                .findViewById(R.id.recommend_view).findViewById(R.id.recyclerView)).getAdapter();
        Server.await(() -> recommended.getData().size() > 0);
        List<String> tids = new ArrayList<>();
        for (Feed f : recommended.getData()) tids.add(f.getTid());
        assertTrue(tids.contains(other));
        assertFalse(tids.contains(post));

        // Opened with a repost id, MidDetailActivity finishes itself and starts ZFDetailActivity
        // with the same id.
        MidDetailActivity mid = Robolectric.buildActivity(MidDetailActivity.class,
                new Intent(main, MidDetailActivity.class).putExtra("id", zf)).setup().get();
        Server.await(mid::isFinishing);
        assertEquals(zf, start(ZFDetailActivity.class, shadowOf(mid).getNextStartedActivity()).getIntent().getStringExtra("id"));
    }

    @Test
    public void aDetailOpenedAgainForAnotherPostShowsThatPostAndItsComments() {
        login("nwBob");
        String first = publish(2, "", "first words", "");
        String second = publish(2, "", "second words", "");
        call(ApiClient.getApi().doFeedComment(second, "on the second"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class);
        ActivityController<PostDetailActivity> controller =
                Robolectric.buildActivity(PostDetailActivity.class, new Intent(open).putExtra("id", first)).setup();
        Server.await(() -> text(controller.get(), R.id.content).equals("first words"));
        // The same activity instance gets a new intent for the second post. Its content and
        // comments must switch to that post, which has one comment while the first has none.
        controller.newIntent(new Intent(open).putExtra("id", second));
        Server.await(() -> text(controller.get(), R.id.content).equals("second words"));
        CommentFragment cf = comments(controller.get());
        Server.await(() -> cf.mAdapter.getData().size() == 1);
        assertEquals("on the second", cf.mAdapter.getData().get(0).getMessage());
    }

    @Test
    public void articleMentionAndTopicOpenProfileAndTopicFeed() {
        login("tagBob");
        // The content holds one user tag and one #topic#, which the detail shows as two clickable
        // spans in that order. The first span opens the profile by username, and the second opens
        // TopicListtActivity with the topic text without the # marks.
        String post = publish(1, "tags", "ask <user id=\"\" name=\"tagBob\">@tagBob</user> about #news#", "");
        PostDetailActivity detail = open(post);
        CharSequence shown = ((TextView) detail.findViewById(R.id.content)).getText();
        ClickableSpan[] spans = ((Spanned) shown).getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(detail.findViewById(R.id.content));
        // Profile and topic intents are started from the application, so they are read from its
        // shadow.
        Intent user = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tagBob", user.getStringExtra("username"));
        spans[1].onClick(detail.findViewById(R.id.content));
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicListtActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("news", topic.getStringExtra("topic"));
    }

    @Test
    public void commentTabLoadsMoreFromTheLastRowsStrip() {
        login("pageBob");
        String post = publish(2, "", "many replies", "");
        // Eleven comments against a first page of ten leave exactly one for load-more.
        for (int i = 1; i <= 11; i++) call(ApiClient.getApi().doFeedComment(post, "n" + i));
        CommentFragment cf = comments(open(post));
        Server.await(() -> cf.mAdapter.getData().size() == 10);
        // The load-more strip shows on the last row of a page. Clicking it appends the 11th
        // comment, and the new last row has no strip because nothing is left to load.
        View last = row(list(cf), 9).findViewById(R.id.llLoadMore);
        assertEquals(View.VISIBLE, last.getVisibility());
        last.performClick();
        Server.await(() -> cf.mAdapter.getData().size() == 11);
        assertEquals("n11", cf.mAdapter.getData().get(10).getMessage());
        assertEquals(View.GONE, row(list(cf), 10).findViewById(R.id.llLoadMore).getVisibility());
    }

    @Test
    public void picturesOpenFullScreenAtTheTappedOne() {
        login("picBob");
        // Two picture names separated by a comma make a two-picture grid.
        String post = publish(2, "", "two shots", "a1.jpg,a2.jpg");
        PostDetailActivity detail = open(post);
        ViewGroup grid = detail.findViewById(R.id.ngl_images);
        // Tapping the second picture opens the browser at index 2 of 2.
        grid.getChildAt(1).performClick();
        PhotoBrowserActivity photos = start(PhotoBrowserActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("2/2", text(photos, R.id.index));
    }

    @Test
    public void videoPlaysFullScreenFromTheDetail() {
        login("vidBob");
        // Type 4 makes a video post. Its player frame must be visible, and tapping it passes a
        // path ending in /v1.mp4 to VideoViewActivity.
        String post = publish(4, "", "my clip", "");
        PostDetailActivity detail = open(post);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_video).getVisibility());
        detail.findViewById(R.id.fl_video).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertTrue(play.getStringExtra("videoPath").endsWith("/v1.mp4"));
        VideoViewActivity video = start(VideoViewActivity.class, play);
        PLVideoView view = video.findViewById(R.id.VideoView);
        // The check passes once the player reports that it is playing.
        Server.await(view::isPlaying);
    }

    @Test
    public void likeAndUnlikePostAndComment() {
        Store.User bob = login("likeBob");
        String post = publish(2, "", "like me", "");
        call(ApiClient.getApi().doFeedComment(post, "and me"));
        login("likeAmy");
        PostDetailActivity detail = open(post);
        // amy likes the post and bob's comment. A fresh detail must then show both likes as
        // persisted on the server, and undoing them brings both counts back to 0.
        assertEquals("0", text(detail, R.id.numPrise));
        detail.findViewById(R.id.clickPrise).performClick();
        Server.await(() -> text(detail, R.id.numPrise).equals("1"));
        CommentFragment cf = comments(detail);
        Server.await(() -> cf.mAdapter.getData().size() == 1);
        row(list(cf), 0).findViewById(R.id.priseNum).performClick();
        Server.await(() -> cf.mAdapter.getData().get(0).getLikes() == 1);

        PostDetailActivity again = open(post);
        assertEquals("1", text(again, R.id.numPrise));
        CommentFragment cf2 = comments(again);
        Server.await(() -> cf2.mAdapter.getData().size() == 1);
        // getIs_like returning 1 marks the comment as liked by the session user after the reload.
        assertEquals(1, cf2.mAdapter.getData().get(0).getIs_like());
        again.findViewById(R.id.clickPrise).performClick();
        Server.await(() -> text(again, R.id.numPrise).equals("0"));
        row(list(cf2), 0).findViewById(R.id.priseNum).performClick();
        Server.await(() -> cf2.mAdapter.getData().get(0).getLikes() == 0);
        Store.Post p = FeedTest.server.store.post(post);
        assertTrue(p.likes.isEmpty() && p.comments.get(0).likes.isEmpty());
        // Two likes gave bob two notices of d_type 1, and the count is still 2 after the unlikes.
        long likeNotices = FeedTest.server.store.notices.stream().filter(n -> n.to == bob && n.d_type == 1).count();
        assertEquals(2, likeNotices);
    }

    @Test
    public void commentWithMentionPickedFromFriends() {
        Store.User bob = login("cmtBob");
        // Each login returns that user's Store record; the last one makes amy the session user for
        // the rest of the test.
        Store.User cat = login("cmtCat");
        login("cmtAmy");
        // publishAs makes bob the author without leaving amy's session.
        String post = publishAs(bob, "talk to me");
        PostDetailActivity detail = open(post);
        detail.findViewById(R.id.clickComment).performClick();
        // Sending with an empty box must show 请先输入评论内容 and post nothing.
        send(detail);
        assertTrue(ShadowToast.showedToast("请先输入评论内容"));
        type(detail, "hello ");
        detail.findViewById(R.id.select_iv).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(FindFriendActivity.class.getName(), pick.getComponent().getClassName());
        // The picked name comes back as extra userName and is inserted as @ plus the name plus a
        // space.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("userName", "cmtCat"));
        assertEquals("hello @cmtCat ", ((EditText) detail.findViewById(R.id.comment_content)).getText().toString());
        Editable typed = ((EditText) detail.findViewById(R.id.comment_content)).getText();
        // "hello " is six characters long, so index 6 is the @. Deleting it leaves hello cmtCat,
        // and the mention colour must go with it, leaving every colour span at m666666.
        typed.delete(6, 7);
        for (ForegroundColorSpan span : typed.getSpans(0, typed.length(), ForegroundColorSpan.class)) {
            assertEquals("no mention is left", detail.getColor(R.color.m666666), span.getForegroundColor());
        }
        // Putting the @ back restores the text hello @cmtCat, which is what gets sent.
        typed.insert(6, "@");
        send(detail);
        CommentFragment cf = comments(detail);
        Server.await(() -> cf.mAdapter.getData().size() == 1);
        assertEquals("hello @cmtCat", cf.mAdapter.getData().get(0).getMessage().trim());

        // A new detail reloads from the server: the comment is there with amy as author, bob has a
        // notice of d_type 3 and cat one of d_type 5.
        CommentFragment reloaded = comments(open(post));
        Server.await(() -> reloaded.mAdapter.getData().size() == 1);
        assertEquals("cmtAmy", reloaded.mAdapter.getData().get(0).getUsername());
        assertTrue(FeedTest.server.store.notices.stream().anyMatch(n -> n.to == bob && n.d_type == 3));
        assertTrue(FeedTest.server.store.notices.stream().anyMatch(n -> n.to == cat && n.d_type == 5));
    }

    /**
     * Remembers the session user through the username preference, switches to u with as(),
     * publishes a plain post, and switches back, returning the new tid.
     */
    static String publishAs(Store.User u, String text) {
        Store.User me = FeedTest.server.store.byName(AppContext.getPref().getString("username", ""));
        as(u);
        String tid = publish(2, "", text, "");
        as(me);
        return tid;
    }

    @Test
    public void replyToCommentThenReadAndAnswerAllReplies() {
        Store.User bob = login("rpBob");
        String post = publish(2, "", "ask me", "");
        call(ApiClient.getApi().doFeedComment(post, "a question"));
        login("rpAmy");
        PostDetailActivity detail = open(post);
        CommentFragment cf = comments(detail);
        Server.await(() -> cf.mAdapter.getData().size() == 1);
        // Item 0 of the row's more popup opens the reply box under comment_cell.
        row(list(cf), 0).findViewById(R.id.more).performClick();
        popItem(0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_cell).getVisibility());
        type(detail, "an answer");
        send(detail);
        // The reply counts as the comment's child, so the row shows 共1条回复> and the reply's text.
        Server.await(() -> cf.mAdapter.getData().get(0).getChildrenNum() == 1);
        View r = row(list(cf), 0);
        assertEquals("共1条回复>", ((TextView) r.findViewById(R.id.childMore)).getText().toString());
        assertEquals("an answer", ((TextView) r.findViewById(R.id.childContent)).getText().toString());

        // The replies screen labels each reply as rpAmy 回复了 rpBob. A reply sent there is appended,
        // and bob ends with two notices of d_type 4, one per reply.
        r.findViewById(R.id.childMore).performClick();
        DetailCommentActivity replies = start(DetailCommentActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView rv = replies.findViewById(R.id.recyclerView);
        BaseQuickAdapter<Comment, ?> adapter = (BaseQuickAdapter<Comment, ?>) rv.getAdapter();
        Server.await(() -> adapter.getData().size() == 1);
        assertEquals("rpAmy 回复了 rpBob", ((TextView) row(rv, 0).findViewById(R.id.name)).getText().toString());
        type(replies, "one more");
        send(replies);
        Server.await(() -> adapter.getData().size() == 2);
        assertEquals("rpAmy 回复了 rpBob", ((TextView) row(rv, 1).findViewById(R.id.name)).getText().toString());
        assertEquals(2, FeedTest.server.store.notices.stream().filter(n -> n.to == bob && n.d_type == 4).count());
    }

    @Test
    public void deleteOwnPostCommentAndReply() {
        Store.User amy = login("delAmy");
        String post = publish(2, "", "regret this", "");
        // amy comments twice on her own post and replies to the second comment.
        Comment mine = call(ApiClient.getApi().doFeedComment(post, "and this"));
        Comment kept = call(ApiClient.getApi().doFeedComment(post, "keep this"));
        call(ApiClient.getApi().repleyComment(kept.getPid(), "0", "my reply", ""));
        PostDetailActivity detail = open(post);
        CommentFragment cf = comments(detail);
        Server.await(() -> cf.mAdapter.getData().size() == 2);
        // Item 1 of row 0's more popup deletes amy's comment, and the list keeps one comment.
        row(list(cf), 0).findViewById(R.id.more).performClick();
        popItem(1);
        Server.await(() -> ShadowToast.showedToast("删除成功"));
        assertEquals(1, cf.mAdapter.getData().size());

        // The replies screen is opened directly with the remaining comment as comment_bean and
        // postTableId "0".
        DetailCommentActivity replies = start(DetailCommentActivity.class, new Intent(detail, DetailCommentActivity.class)
                .putExtra("comment_bean", cf.mAdapter.getData().get(0)).putExtra("postTableId", "0"));
        RecyclerView rv = replies.findViewById(R.id.recyclerView);
        Server.await(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 1);
        ShadowToast.reset();
        row(rv, 0).findViewById(R.id.more).performClick();
        popItem(1);
        Server.await(() -> ShadowToast.showedToast("删除成功"));
        assertTrue(FeedTest.server.store.post(post).comments.get(0).replies.isEmpty());

        // Deleting the post asks for confirmation. The positive button sends the delete, and the
        // activity finishes with result extra type 1.
        menu(detail, R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Server.await(detail::isFinishing);
        assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("type", 0));
        assertEquals(null, FeedTest.server.store.post(post));
        // The comment's pid is a string, so it is parsed before being compared with the store's
        // int pid.
        assertEquals(1, FeedTest.server.store.comments.stream().filter(c -> c.pid == Integer.parseInt(mine.getPid())).count());
    }

    @Test
    public void reportPostAndComment() {
        login("repBob");
        String post = publish(2, "", "spam spam", "");
        call(ApiClient.getApi().doFeedComment(post, "more spam"));
        login("repAmy");
        PostDetailActivity detail = open(post);
        // Submitting with no reason selected only shows the toast 请选择举报原因.
        menu(detail, R.id.report);
        ReportActivity report = start(ReportActivity.class, shadowOf(detail).getNextStartedActivity());
        ShadowToast.reset();
        report.findViewById(R.id.submit).performClick();
        Server.await(() -> ShadowToast.showedToast("请选择举报原因"));
        ((RadioButton) report.findViewById(R.id.rb1)).setChecked(true);
        ((EditText) report.findViewById(R.id.content)).setText(" ads ");
        report.findViewById(R.id.submit).performClick();
        Server.await(report::isFinishing);
        Store.Report r = FeedTest.server.store.reports.get(FeedTest.server.store.reports.size() - 1);
        assertEquals(5, r.type);
        assertEquals("ads", r.content);

        CommentFragment cf = comments(detail);
        Server.await(() -> cf.mAdapter.getData().size() == 1);
        row(list(cf), 0).findViewById(R.id.more).performClick();
        // On someone else's comment, item 1 of the more popup opens reporting.
        popItem(1);
        ReportActivity reportComment = start(ReportActivity.class, shadowOf(detail).getNextStartedActivity());
        ((RadioButton) reportComment.findViewById(R.id.rb3)).setChecked(true);
        reportComment.findViewById(R.id.submit).performClick();
        Server.await(reportComment::isFinishing);
        r = FeedTest.server.store.reports.get(FeedTest.server.store.reports.size() - 1);
        // The comment report is linked to that comment, and rb3 is stored as type 7.
        assertEquals("more spam", r.comment.message);
        assertEquals(7, r.type);
    }

    @Test
    public void collectUncollectAndMyCollections() {
        login("colBob");
        String post = publish(1, "keeper", "worth keeping", "");
        login("colAmy");
        PostDetailActivity detail = open(post);
        // The collect item's title follows the server state: 收藏 before collecting and 已收藏 after.
        assertEquals("收藏", menuTitle(detail, R.id.clickCollect));
        menu(detail, R.id.clickCollect);
        Server.await(() -> menuTitle(detail, R.id.clickCollect).equals("已收藏"));
        MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        BaseQuickAdapter<Feed, ?> rows = (BaseQuickAdapter<Feed, ?>) ((RecyclerView) mine.findViewById(R.id.recyclerView)).getAdapter();
        Server.await(() -> rows.getData().size() == 1);
        assertEquals("keeper", rows.getData().get(0).getSubject());

        PostDetailActivity again = open(post);
        assertEquals("已收藏", menuTitle(again, R.id.clickCollect));
        menu(again, R.id.clickCollect);
        Server.await(() -> menuTitle(again, R.id.clickCollect).equals("收藏"));
        MyCollectActivity none = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // The un-collect request may still be running when the list opens. The test therefore
        // waits for the store to empty, then for the list's refresh to end, before counting rows.
        Server.await(() -> FeedTest.server.store.post(post).collects.isEmpty());
        RecyclerView rv = none.findViewById(R.id.recyclerView);
        Server.await(() -> !((SwipeRefreshLayout) none.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals(0, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
    }

    @Test
    public void shareHandsThePostToTheSystemSendIntent() {
        login("shrBob");
        String post = publish(1, "share me", "a fine read", "");
        PostDetailActivity detail = open(post);
        menu(detail, R.id.share);
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the share dialog hands the post text to a system send intent, which is started
        // from the application.
        shadowOf(pick.getListView()).performItemClick(1);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("a fine read"));
    }

    @Test
    public void repostOpensItsDetailAndItsSource() {
        Store.User bob = login("zfBob");
        String source = publish(2, "", "original words", "p1.jpg");
        login("zfAmy");
        String zf = repost(source, "passing it on");
        // The repost detail must show an ad stored under detail1 whose title is buy now.
        FeedTest.server.store.newAd("detail1").title = "buy now";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentFeed home = FeedTest.homePages(main)[0];
        Server.await(() -> FeedTest.tids(home).contains(zf));
        int at = FeedTest.tids(home).indexOf(zf);
        row(list(home), at).performClick();
        ZFDetailActivity detail = start(ZFDetailActivity.class, shadowOf(main).getNextStartedActivity());
        Server.await(() -> text(detail, R.id.zf_content).equals("passing it on"));
        titlesShowWhole(detail);
        // The source post appears inside the repost as @author:text.
        assertTrue(text(detail, R.id.content_wtt).endsWith("@zfBob:original words"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.advert_ll).getVisibility());
        assertEquals("buy now", text(detail, R.id.advert_tv));
        // Tapping the source strip opens the source post by its tid.
        detail.findViewById(R.id.zfw_content_ll).performClick();
        assertEquals(source, shadowOf(detail).getNextStartedActivity().getStringExtra("id"));

        // From the home feed, the repost row's source strip opens the source detail. After a like
        // there, its result is delivered back to MainActivity, which updates the cached row
        // without reloading: recommend_add becomes "1" and is_like "2".
        row(list(home), at).findViewById(R.id.zf_content_ll).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        PostDetailActivity src = start(PostDetailActivity.class, open);
        Server.await(() -> text(src, R.id.author).equals(bob.username));
        assertEquals("original words", text(src, R.id.content));
        src.findViewById(R.id.clickPrise).performClick();
        Server.await(() -> text(src, R.id.numPrise).equals("1"));
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(src).getResultIntent());
        Feed row = home.mAdapter.getData().get(at);
        assertEquals("1", row.getSourcethread().getRecommend_add());
        assertEquals("2", row.getIs_like());
    }
}
