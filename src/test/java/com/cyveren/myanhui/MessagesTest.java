/*
 * Robolectric tests that set up the shared stub server through the app's own ApiClient, then drive
 * MainActivity's messages tab and the three notice screens. setUp makes fresh users for each test.
 * It has bob and cat comment on, like and mention amy while each is logged in, then logs amy back
 * in, so every screen the tests build reads amy's notices. The tests wait with Server.await for
 * the asynchronous answers, then check the counters, the list rows and the read flags in the
 * store.
 */
package com.cyveren.myanhui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.ui.detail.MidDetailActivity;
import com.cyveren.myanhui.ui.detail.PostDetailActivity;
import com.cyveren.myanhui.ui.main.MainActivity;
import com.cyveren.myanhui.ui.notice.CommentListActivity;
import com.cyveren.myanhui.ui.notice.PersonListActivity;
import com.cyveren.myanhui.ui.notice.PriseListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static com.cyveren.myanhui.PeopleTest.data;
import static com.cyveren.myanhui.PeopleTest.follow;
import static com.cyveren.myanhui.PeopleTest.login;
import static com.cyveren.myanhui.PeopleTest.ok;
import static com.cyveren.myanhui.PeopleTest.post;
import static com.cyveren.myanhui.PeopleTest.row;
import static com.cyveren.myanhui.PeopleTest.text;
import static com.cyveren.myanhui.PeopleTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab's comment, like and @ counters, and the three notice lists. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Made fresh in each setUp; amy is the one logged in when the tests start.
     */
    private Store.User amy, bob, cat;
    private String tid;

    /**
     * amy posts; bob comments on it and likes it, cat likes it and mentions amy under his own post and in a
     * post of his (and in one he deleted).
     */
    @Before
    public void setUp() {
        // PeopleTest's static field holds the server, and later steps read the store through it to
        // work out names and post ids.
        PeopleTest.server = Server.get();
        // Keeps names unique on the shared server: with 6 users already stored the suffix is "m6"
        // and the first user is "amym6".
        String suffix = "m" + PeopleTest.server.store.users.size();
        amy = user("amy" + suffix);
        bob = user("bob" + suffix);
        cat = user("cat" + suffix);
        post(amy, "amy 的帖子");
        // Takes the new post's id to be the store's post count right after posting, e.g. the third
        // post gets "3".
        tid = String.valueOf(PeopleTest.server.store.posts.size());
        post(cat, "cat 的帖子");
        String catTid = String.valueOf(PeopleTest.server.store.posts.size());
        login(bob);
        ok(ApiClient.getApi().doFeedComment(tid, "写得好"));
        ok(ApiClient.getApi().priseFeed(tid, "", 1));
        login(cat);
        ok(ApiClient.getApi().priseFeed(tid, "", 1));
        // Mention markup naming amy. It goes into cat's comment on his own post and into two posts
        // of his.
        String mention = "<user name=\"" + amy.username + "\">@" + amy.username + "</user>";
        ok(ApiClient.getApi().doFeedComment(catTid, mention + " 来看"));
        post(cat, mention + " 删了");
        // Deletes the post just made, so only the comment and the later post should count as
        // mentions of amy.
        ok(ApiClient.getApi().deleteFeed(String.valueOf(PeopleTest.server.store.posts.size())));
        post(cat, mention + " 看这里");
        // Logged in last, so the activities each test builds act as amy.
        login(amy);
    }

    /**
     * Returns "" for a hidden counter, which lets a test see a badge go away as well as read its
     * number.
     */
    private static String shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? text(a, id) : "";
    }

    @Test
    public void messagesTabCountsWhatOthersDid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
        // Expected counts: one comment from bob, two likes from bob and cat, and two mentions from
        // cat. The deleted post adds no mention.
        Server.await(() -> "1".equals(shown(main, R.id.numComment)));
        assertEquals("2", shown(main, R.id.numPrise));
        assertEquals("2", shown(main, R.id.num_person));
    }

    @Test
    public void noticeListsOpenThePostAndMarkItRead() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
        // Waits for the likes count so the tab has loaded before its rows are clicked.
        Server.await(() -> "2".equals(shown(main, R.id.numPrise)));

        main.findViewById(R.id.layoutPrise).performClick();
        PriseListActivity likes = follow(main, PriseListActivity.class);
        Server.await(() -> data(likes).size() == 2);
        // cat liked after bob and is expected in the first row.
        assertEquals(cat.username + " 赞了你的主题", text(row(likes.findViewById(R.id.recyclerView), 0), R.id.name));
        main.findViewById(R.id.layout_person).performClick();
        PersonListActivity ats = follow(main, PersonListActivity.class);
        Server.await(() -> data(ats).size() == 2);
        // cat's post with the mention came after his comment and is expected first.
        assertEquals(cat.username + " 在主题中@了你", text(row(ats.findViewById(R.id.recyclerView), 0), R.id.name));
        assertEquals(cat.username + " 在评论中@了你", text(row(ats.findViewById(R.id.recyclerView), 1), R.id.name));

        main.findViewById(R.id.layoutComment).performClick();
        // Peeked rather than taken, so this same intent can be answered at the end to bring main
        // back from the comments screen.
        Intent toComments = shadowOf(main).peekNextStartedActivity();
        CommentListActivity comments = follow(main, CommentListActivity.class);
        Server.await(() -> data(comments).size() == 1);
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        assertEquals(bob.username + " 评论了你的主题", text(row(list, 0), R.id.name));
        assertEquals("写得好", text(row(list, 0), R.id.comment));
        // The row opens MidDetailActivity, which is expected to start PostDetailActivity with the
        // post's id as the "id" extra.
        row(list, 0).performClick();
        MidDetailActivity mid = follow(comments, MidDetailActivity.class);
        Server.await(() -> shadowOf(mid).peekNextStartedActivity() != null);
        Intent detail = shadowOf(mid).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(tid, detail.getStringExtra("id"));
        // Building the detail screen is what should lead the server to flag amy's comment notice
        // as read.
        Robolectric.buildActivity(PostDetailActivity.class, detail).setup();
        Server.await(() -> PeopleTest.server.store.notices.stream().anyMatch(n -> n.to == amy && n.d_type == 3 && n.read));

        // Cancelling the comments screen makes main refresh. The comment badge is hidden now that
        // its notice is read, and the likes count stays at 2.
        shadowOf(main).receiveResult(toComments, Activity.RESULT_CANCELED, null);
        Server.await(() -> "".equals(shown(main, R.id.numComment)));
        assertEquals("2", shown(main, R.id.numPrise));
        assertTrue(mid.isFinishing());
    }
}
