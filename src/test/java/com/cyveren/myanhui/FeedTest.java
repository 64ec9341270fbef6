/*
 * Tests three things under Robolectric against the shared stub server: the home feed tabs, the
 * server's rules for paging, ordering and per-viewer flags, and the headlines header. Posts and
 * comments are made through the real API while a user is signed in. as signs a user in on the
 * store and saves the same login locally, so the server and the app agree on who is acting. call
 * and code run requests synchronously on the test thread, while screen work advances by idling the
 * main looper and by Server.await. Feed lists are compared by tid, with ads written as "ad" plus
 * their id so one list holds both.
 */
package com.cyveren.myanhui;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.entity.Comment;
import com.cyveren.myanhui.entity.Feed;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.ui.content.FragmentFeed;
import com.cyveren.myanhui.ui.content.RecommendTopActivity;
import com.cyveren.myanhui.ui.detail.PostDetailActivity;
import com.cyveren.myanhui.ui.header.HeadRecommend;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.main.MainActivity;
import com.cyveren.myanhui.ui.main.Tab1Fragment;
import com.google.gson.Gson;
import com.judd.trump.entity.BaseMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import stubserver.AppServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home feed tabs (load, refresh, load more, double tap, hide a post or an ad) and recommended headlines. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Static so the static helpers can reach it; replaced from Server.get before each test.
     */
    static AppServer server;

    @Before
    public void setUp() {
        server = Server.get();
    }

    /** Lets replies still on their way arrive within the test that asked for them. */
    @After
    public void tearDown() {
        settle();
    }

    static void settle() {
        // Keeps calling Server.await with a condition that always holds, for 300 ms of wall-clock
        // time.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) Server.await(() -> true);
    }

    /** A new user, logged in as LoginActivity.saveLogin stores it. */
    static Store.User login(String name) {
        Store.User u = server.store.newUser();
        u.username = name;
        // Mobile is 139 followed by the store id; for example, id 42 gives 13942.
        u.mobile = "139" + u.id;
        as(u);
        return u;
    }

    static void as(Store.User u) {
        server.store.signIn(u);
        // Parses a UserInfo from the id, name, token and IM token, then saves it with the mobile
        // as the app's login does.
        LoginActivity.saveLogin(new Gson().fromJson("{\"id\":\"" + u.id + "\",\"username\":\"" + u.username
                + "\",\"token\":\"" + u.token + "\",\"imtoken\":\"" + u.imtoken + "\"}", UserInfo.class), u.mobile);
    }

    /** Publishes as the logged-in user through the app's API; returns the new post's tid. */
    static String publish(int type, String title, String content, String pics) {
        // Fields as the publish endpoint takes them: the plain-text copy repeats the content, and
        // only type 4 gets a video URL.
        Map<String, String> m = new HashMap<>();
        m.put("threadtype", String.valueOf(type));
        m.put("title", title);
        m.put("content", content);
        m.put("content_plain_text", content);
        m.put("headline_pic", pics);
        m.put("videourl", type == 4 ? "v1.mp4" : "");
        call(ApiClient.getApi().publishW(m));
        // Takes the last post in the store as the new one, which holds while nothing else
        // publishes in between.
        return String.valueOf(server.store.posts.get(server.store.posts.size() - 1).tid);
    }

    static <T> T call(Call<BaseMode<T>> call) {
        try {
            BaseMode<T> r = call.execute().body();
            // Any code other than 200 fails the test, with the server's message as the failure
            // text.
            assertEquals(r.getMessage(), 200, r.getCode());
            return r.getData();
        } catch (IOException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    static void idle() {
        // Runs what is due on the main looper now without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row's view at a data position, scrolled into view. */
    static View row(RecyclerView rv, int position) {
        // Adapter positions count headers first, so with one header, data position 3 is adapter
        // position 4.
        int p = position + ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount();
        rv.scrollToPosition(p);
        idle();
        // Scrolling and idling first gets a holder bound, since findViewHolderForAdapterPosition
        // returns null for rows not laid out.
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    /** Picks an entry of the PopList that last opened. */
    static void popItem(int index) {
        // The latest popup recorded on the application; its list is the view with the recyclerView
        // id.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = pop.getContentView().findViewById(R.id.recyclerView);
        idle();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        idle();
    }

    static List<String> tids(FragmentFeed f) {
        List<String> out = new ArrayList<>();
        // Item type 5 is keyed as an ad by its id; every other item is keyed by tid.
        for (Feed feed : f.mAdapter.getData()) out.add(feed.getItemType() == 5 ? "ad" + feed.getId() : feed.getTid());
        return out;
    }

    static FragmentFeed[] homePages(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Tab1Fragment) {
                List<Fragment> pages = f.getChildFragmentManager().getFragments();
                // The home tab's first two child fragments are taken as recommend and follow, in
                // that order.
                return new FragmentFeed[]{(FragmentFeed) pages.get(0), (FragmentFeed) pages.get(1)};
            }
        }
        throw new AssertionError("no home tab");
    }

    @Test
    public void homeTabsLoadRefreshLoadMoreDoubleTapAndHide() {
        Store.User bob = login("feedBob");
        List<String> bobs = new ArrayList<>();
        // Eleven posts by the followed author, one more than the first page of ten, so load-more
        // must bring the eleventh.
        for (int i = 1; i <= 11; i++) bobs.add(publish(2, "", "bob says " + i, ""));
        login("feedCarol");
        String carol = publish(2, "", "carol says", "");
        Store.User alice = login("feedAlice");
        alice.following.add(bob.id);
        // Created last; the recommend list must place this ad fourth, at index 3.
        Store.Ad ad = server.store.newAd("feed");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentFeed[] pages = homePages(main);
        FragmentFeed recommend = pages[0], follow = pages[1];
        Server.await(() -> recommend.mAdapter.getData().size() == 10 && follow.mAdapter.getData().size() == 10);
        // Newest first: the other author's post, made after all eleven, heads recommend, while
        // follow holds only the followed author's posts.
        assertEquals(carol, tids(recommend).get(0));
        assertEquals("ad" + ad.id, tids(recommend).get(3));
        assertEquals(bobs.get(10), tids(follow).get(0));
        assertFalse(tids(follow).contains(carol));

        RecyclerView rv = follow.getView().findViewById(R.id.recyclerView);
        // Brings row 9 into view, then the last row, which must load the oldest post as the
        // eleventh entry.
        row(rv, 9);
        rv.scrollToPosition(follow.mAdapter.getItemCount() - 1);
        Server.await(() -> follow.mAdapter.getData().size() == 11);
        assertEquals(bobs.get(0), tids(follow).get(10));

        // Publishes as the followed author, then switches back so the refresh runs as the
        // follower.
        as(bob);
        String fresh = publish(2, "", "bob again", "");
        as(alice);
        follow.onRefresh();
        // Moves the main looper clock by Config.REFRESH_DELAY so a refresh posted with that delay
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Config.REFRESH_DELAY));
        Server.await(() -> tids(follow).get(0).equals(fresh));

        // Two quick taps on the already selected home tab, then 700 ms on the clock; recommend is
        // expected to refresh and show the newest post.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Server.await(() -> tids(recommend).get(0).equals(fresh));

        RecyclerView home = recommend.getView().findViewById(R.id.recyclerView);
        // The first entry of the top row's more menu must hide that post from recommend.
        row(home, 0).findViewById(R.id.more).performClick();
        popItem(0);
        Server.await(() -> !tids(recommend).contains(fresh));
        int adAt = tids(recommend).indexOf("ad" + ad.id);
        // The ad's delete control removes it. After a refresh it must stay gone, and follow must
        // still show the post hidden on recommend.
        row(home, adAt).findViewById(R.id.adv_del).performClick();
        Server.await(() -> !tids(recommend).contains("ad" + ad.id));
        recommend.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Config.REFRESH_DELAY));
        Server.await(() -> tids(recommend).get(0).equals(carol));
        assertFalse(tids(recommend).contains("ad" + ad.id));
        assertTrue(tids(follow).contains(fresh));
    }

    /**
     * Returns only the response code, for calls expected to fail where call would assert 200.
     */
    static int code(Call<? extends BaseMode<?>> call) {
        try {
            return call.execute().body().getCode();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void serverPagesOrdersAndAnswersFlagsPerViewer() {
        Store.User bob = login("ruleBob");
        String a = publish(2, "", "rule one", "");
        String b = publish(2, "", "rule two", "");
        // Twelve comments, two more than a page of ten.
        for (int i = 1; i <= 12; i++) call(ApiClient.getApi().doFeedComment(a, "c" + i));
        Store.User amy = login("ruleAmy");
        // With the last argument 1, comments come oldest first, so page 2 starts at the eleventh.
        List<Comment> first = call(ApiClient.getApi().getPostCommentsNew(a, 1, 1));
        assertEquals(10, first.size());
        assertEquals("c1", first.get(0).getMessage());
        assertEquals("c11", call(ApiClient.getApi().getPostCommentsNew(a, 2, 1)).get(0).getMessage());
        // Liking the fifth comment must move it to the top when the last argument is 2, and mark
        // it liked (is_like 1) for this viewer.
        call(ApiClient.getApi().priseFeed(first.get(4).getPid(), "0", 2));
        Comment top = call(ApiClient.getApi().getPostCommentsNew(a, 1, 2)).get(0);
        assertEquals("c5", top.getMessage());
        assertEquals(1, top.getIs_like());
        call(ApiClient.getApi().priseFeed(a, "0", 1));
        call(ApiClient.getApi().collectFeed(a));
        Feed mine = call(ApiClient.getApi().getFeedDetail(a));
        assertTrue(mine.isIsLike() && mine.isIsCollect());
        List<Integer> heat = new ArrayList<>();
        for (Feed f : call(ApiClient.getApi().getHomeFeedL(1, "hot"))) {
            if (f.getItemType() == 5) continue;
            // Heat is recommend_add plus replies plus forwards: one like plus 12 replies plus 0
            // gives 13 for the liked post, and the hot list must never rise.
            heat.add(Integer.parseInt(f.getRecommend_add()) + Integer.parseInt(f.getReplies()) + Integer.parseInt(f.getForwardtimes()));
            if (a.equals(f.getTid())) assertEquals(13, (int) heat.get(heat.size() - 1));
        }
        assertTrue(heat.contains(13));
        for (int i = 1; i < heat.size(); i++) assertTrue(heat.get(i - 1) >= heat.get(i));
        // Deleting another user's post must be refused with 403.
        assertEquals(403, code(ApiClient.getApi().deleteFeed(a)));
        assertTrue(call(ApiClient.getApi().getHomeFeedR("1", 1, "new")).isEmpty());
        // Hides one post from this viewer's new list; the author's view must still include it
        // below.
        call(ApiClient.getApi().shieldFeed(b));
        List<String> seen = new ArrayList<>();
        for (Feed f : call(ApiClient.getApi().getHomeFeedL(1, "new"))) seen.add(f.getTid());
        assertTrue(seen.contains(a) && !seen.contains(b));
        // Once the author is blocked, that author's posts must be left out of the list getDetList
        // returns.
        amy.blocked.add(bob.id);
        assertTrue(call(ApiClient.getApi().getDetList(b, "")).stream().noneMatch(f -> a.equals(f.getTid())));

        // As the author: like and collect flags are per viewer, so both are false, while
        // recommend_add still counts the other user's like as 1. The top comment reports is_like 2
        // for this viewer.
        as(bob);
        Feed theirs = call(ApiClient.getApi().getFeedDetail(a));
        assertFalse(theirs.isIsLike() || theirs.isIsCollect());
        assertEquals("1", theirs.getRecommend_add());
        assertEquals(2, call(ApiClient.getApi().getPostCommentsNew(a, 1, 2)).get(0).getIs_like());
        seen.clear();
        for (Feed f : call(ApiClient.getApi().getHomeFeedL(1, "new"))) seen.add(f.getTid());
        assertTrue(seen.contains(b));
    }

    @Test
    public void headlinesHeaderOpensRecommendedListByHeat() {
        login("topDan");
        // Heats: calm is 1 (a like), hot is 9 (a like plus 8 comments), and the untitled post is 9
        // (9 comments).
        String calm = publish(1, "calm news", "little said", "");
        String hot = publish(1, "hot news", "much said", "");
        String untitled = publish(2, "", "a picture", "");
        login("topEve");
        call(ApiClient.getApi().priseFeed(calm, "0", 1));
        call(ApiClient.getApi().priseFeed(hot, "0", 1));
        for (int i = 0; i < 8; i++) call(ApiClient.getApi().doFeedComment(hot, "indeed " + i));
        for (int i = 0; i < 9; i++) call(ApiClient.getApi().doFeedComment(untitled, "wow " + i));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentFeed recommend = homePages(main)[0];
        Server.await(() -> recommend.mAdapter.getHeaderLayoutCount() == 1 && tids(recommend).contains(hot));
        RecyclerView rv = recommend.getView().findViewById(R.id.recyclerView);
        int at = tids(recommend).indexOf(hot);
        // Tapping the follow control on the hot post's row must turn its label into the followed
        // text.
        row(rv, at).findViewById(R.id.collect_tv).performClick();
        Server.await(() -> "已关注".equals(((TextView) row(rv, at).findViewById(R.id.collect_tv)).getText().toString()));
        rv.scrollToPosition(0);
        idle();
        // The header view is the first child of the row at adapter position 0.
        HeadRecommend header = (HeadRecommend) ((ViewGroup) rv.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        assertFalse(header.findViewById(R.id.coverImage).isShown());
        RecyclerView headlines = header.findViewById(R.id.recyclerView);
        for (Object f : ((BaseQuickAdapter<?, ?>) headlines.getAdapter()).getData()) {
            // Each headline must have a title, so the untitled post is left out despite its heat.
            assertFalse(((Feed) f).getSubject().isEmpty());
        }
        header.findViewById(R.id.seeMore).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RecommendTopActivity.class.getName(), open.getComponent().getClassName());

        RecommendTopActivity top = Robolectric.buildActivity(RecommendTopActivity.class, open).setup().get();
        RecyclerView list = top.findViewById(R.id.recyclerView);
        Server.await(() -> list.getAdapter().getItemCount() >= 2);
        List<String> titles = new ArrayList<>();
        for (Object f : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) titles.add(((Feed) f).getSubject());
        int calmAt = titles.indexOf("calm news");
        // Hot must come before calm, though calm may be left out entirely.
        assertTrue(titles.contains("hot news") && (calmAt == -1 || titles.indexOf("hot news") < calmAt));
        row(list, titles.indexOf("hot news")).performClick();
        Intent detail = shadowOf(top).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the post's tid in the id extra.
        assertEquals(hot, detail.getStringExtra("id"));
    }
}
