/*
 * Drives the people-related screens under Robolectric against an in-process stub server. Each test
 * first builds its state through the same Retrofit API the app uses, or straight in the server's
 * Store: users, logins, follows, blocks, posts and searches. It then opens activities, clicks or
 * types as a user would, and checks both the views and the Store. The helpers share the static
 * server field, which setUp replaces before every test, and the session kept in AppContext's
 * preferences, so the most recent login decides whose session the screens and later API calls use.
 * Asynchronous loads are waited out with Server.await.
 */
package com.cyveren.myanhui;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.im.IMUtil;
import com.cyveren.myanhui.db.bean.HotKey;
import com.cyveren.myanhui.ui.content.FragmentFeed;
import com.cyveren.myanhui.ui.content.SearchActivity;
import com.cyveren.myanhui.ui.friends.FindFriendActivity;
import com.cyveren.myanhui.ui.friends.FragmentFans;
import com.cyveren.myanhui.ui.friends.FragmentPeople;
import com.cyveren.myanhui.ui.friends.InviteFriendActivity;
import com.cyveren.myanhui.ui.friends.MyFansFragment;
import com.cyveren.myanhui.ui.friends.PhoneContactActivity;
import com.cyveren.myanhui.ui.friends.FriendSearchActivity;
import com.cyveren.myanhui.ui.friends.NetSearchActivity;
import com.cyveren.myanhui.ui.friends.ShieldListActivity;
import com.cyveren.myanhui.ui.main.MainActivity;
import com.cyveren.myanhui.ui.mine.info.DynamicListActivity;
import com.cyveren.myanhui.ui.mine.info.FansListActivity;
import com.cyveren.myanhui.ui.mine.info.HomePageActivity;
import com.cyveren.myanhui.ui.mine.setting.SettingsActivity;
import com.judd.trump.entity.BaseMode;
import com.judd.trump.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import stubserver.AppServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends tab, a user's home page, blocked list, @-picker, user search, invites, search. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    /**
     * Shared by every static helper and replaced in setUp before each test, so the helpers are
     * only usable once setUp has run.
     */
    static AppServer server;

    @Before
    public void setUp() {
        server = Server.get();
    }

    /** A user with a phone and password, made on the server as registering would. */
    static Store.User user(String name) {
        // The store assigns the id, and the phone number and password are derived from it, so each
        // user gets distinct, reproducible credentials.
        Store.User u = server.store.newUser();
        u.username = name;
        // Zero-pads the id to eight digits after a three-digit prefix, so id 7 gives 13600000007,
        // an eleven-digit number.
        u.mobile = "136" + String.format("%08d", u.id);
        // login() sends this stored pwd unchanged, so whatever MD5Util.encryption returns for "pw"
        // plus the id is both the record and the credential.
        u.pwd = MD5Util.encryption("pw" + u.id);
        return u;
    }

    /** Logs the user in through the server's login endpoint and keeps the session as the login screen does. */
    static void login(Store.User u) {
        // ok() fails the test unless the reply code is 200, so a wrong phone or password stops
        // here instead of leaving a half-set session.
        UserInfo data = ok(ApiClient.getApi().loginByPhone(u.mobile, u.pwd));
        // These preference keys are what the screens read to know who is signed in. Writing them
        // replaces any earlier user's session, which is how tests switch between users.
        AppContext.getPref().put("token", data.getToken());
        AppContext.getPref().put("uid", data.getId());
        AppContext.getPref().put("username", data.getUsername());
        AppContext.getPref().put("is_login", true);
        AppContext.getPref().put("im_token", data.getImtoken());
        // Connects the IM client after the im_token preference has just been written, so it has to
        // follow the writes above.
        IMUtil.connect(AppContext.getInstance());
    }

    /**
     * Logs u in first, so u is the session user when this returns; a caller that needs another
     * user afterwards must log in again.
     */
    static void post(Store.User u, String text) {
        login(u);
        Map<String, String> fields = new HashMap<>();
        fields.put("threadtype", "2");
        fields.put("content", text);
        ok(ApiClient.getApi().publishW(fields));
    }

    /**
     * Takes the intent that from last started, checks that it targets cls, and builds the activity
     * with that same intent and its extras. The intent is consumed, so a test that must later
     * deliver a result back peeks at it before calling this.
     */
    static <A extends Activity> A follow(Activity from, Class<A> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Runs the call synchronously and unwraps BaseMode. A non-200 code fails the assertion with
     * the server's message as its text, and an IOException is rethrown unchecked so helpers need
     * no throws clause.
     */
    static <T> T ok(Call<BaseMode<T>> call) {
        try {
            BaseMode<T> reply = call.execute().body();
            assertEquals(reply.getMessage(), 200, reply.getCode());
            return reply.getData();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static View row(RecyclerView list, int position) {
        // Rows exist only after the adapter has data and a layout pass has run, so this waits
        // until the holder for the position is bound before returning its view.
        Server.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on a row of the list. */
    static void tap(RecyclerView list, int position) {
        View r = row(list, position);
        // The row's centre in the list's own coordinates, because getLeft and getTop are relative
        // to the RecyclerView the events go to. A row at top 120 with height 80 gives y 160.
        float x = r.getLeft() + r.getWidth() / 2f, y = r.getTop() + r.getHeight() / 2f;
        // Down at time 0 and up 50 ms later at the same point make a short tap with no movement,
        // so the list's touch handling treats it as a click.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // An always-true condition gives Server.await one pass, letting work the tap queued run
        // before the test looks at its outcome.
        Server.await(() -> true);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The rows a list's adapter holds. */
    static List<?> data(Activity a) {
        // Expects the activity to hold a RecyclerView with id recyclerView backed by a
        // BaseQuickAdapter. The data is read afresh on each call, so polling this sees later
        // loads.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    @Test
    public void friendsTabListsFollowsAndFansAndTogglesFollow() {
        // bob and cat become fans of amy and amy follows bob. amy therefore sees one follow and
        // two fans, with bob mutual and cat not.
        Store.User amy = user("amy24"), bob = user("bob24"), cat = user("cat24");
        login(bob);
        ok(ApiClient.getApi().followSomeOne(String.valueOf(amy.id)));
        login(cat);
        ok(ApiClient.getApi().followSomeOne(String.valueOf(amy.id)));
        login(amy);
        ok(ApiClient.getApi().followSomeOne(String.valueOf(bob.id)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_friends).performClick();
        // Fragments are read by position: index 2 is taken to be the friends tab once it is
        // clicked, and its two children are the follow list and then the fan list.
        Fragment friendsTab = main.getSupportFragmentManager().getFragments().get(2);
        Server.await(() -> friendsTab.getChildFragmentManager().getFragments().size() == 2);
        FragmentFans follows = (FragmentFans) friendsTab.getChildFragmentManager().getFragments().get(0);
        FragmentFans fans = (FragmentFans) friendsTab.getChildFragmentManager().getFragments().get(1);
        // Both lists load from the server asynchronously; the counts 1 and 2 match the three
        // follows made above.
        Server.await(() -> follows.mAdapter.getData().size() == 1 && fans.mAdapter.getData().size() == 2);
        RecyclerView fanList = fans.getView().findViewById(R.id.recyclerView);
        View bobRow = row(fanList, 0), catRow = row(fanList, 1);
        assertEquals("bob24", text(bobRow, R.id.name));
        // bob and amy follow each other, so bob's row carries the mutual marker and an action that
        // unfollows. cat only follows amy, so cat's row offers to follow.
        assertEquals(View.VISIBLE, bobRow.findViewById(R.id.follow_eachother).getVisibility());
        assertEquals("取消关注", text(bobRow, R.id.action));
        assertEquals("关注TA", text(catRow, R.id.action));

        // Follows cat from the fan list. The label change shows the view updated, and the Store
        // check shows the server got the request.
        catRow.findViewById(R.id.action).performClick();
        Server.await(() -> "取消关注".equals(text(catRow, R.id.action)));
        assertTrue(amy.following.contains(cat.id));
        // Rebinding every row from the adapter's data checks that the new state was kept in the
        // data, not only painted on the old view.
        fans.mAdapter.notifyDataSetChanged();
        Server.await(() -> true);
        assertEquals("取消关注", text(row(fanList, 1), R.id.action));

        RecyclerView followList = follows.getView().findViewById(R.id.recyclerView);
        // Unfollowing bob from amy's follow list removes his row, so that list empties.
        row(followList, 0).findViewById(R.id.action).performClick();
        Server.await(() -> follows.mAdapter.getData().isEmpty());
        assertFalse(amy.following.contains(bob.id));
    }

    @Test
    public void homePageShowsProfileAndPostsThenFollowsBlocksAndChats() {
        // bob has one post and one fan (cat) and follows nobody, which gives the 0 and 1 counts
        // checked on his page.
        Store.User amy = user("amy25"), bob = user("bob25"), cat = user("cat25");
        post(bob, "bob25 的第一条");
        login(cat);
        ok(ApiClient.getApi().followSomeOne(String.valueOf(bob.id)));
        login(amy);

        // HomePageActivity takes the user id as a string extra named uid.
        Intent open = new Intent().putExtra("uid", String.valueOf(bob.id));
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, open).setup().get();
        Server.await(() -> "bob25".equals(text(home, R.id.name)));
        assertEquals("关注 0", text(home, R.id.followNum));
        assertEquals("粉丝 1", text(home, R.id.fansNum));
        // The first fragment of the page is taken to be bob's posts feed.
        FragmentFeed posts = (FragmentFeed) home.getSupportFragmentManager().getFragments().get(0);
        Server.await(() -> posts.mAdapter.getData().size() == 1);
        assertEquals("bob25 的第一条", posts.mAdapter.getData().get(0).getMessage());

        // After amy follows bob, his fan list holds two people with cat at position 1. amy then
        // follows cat from that list, and the list is rebound to check the data.
        home.findViewById(R.id.follow).performClick();
        Server.await(() -> "取消关注".equals(text(home, R.id.follow)));
        assertTrue(amy.following.contains(bob.id));
        home.findViewById(R.id.fansNum).performClick();
        FansListActivity fans = follow(home, FansListActivity.class);
        Server.await(() -> data(fans).size() == 2);
        assertEquals("cat25", ((UserInfo) data(fans).get(1)).getUsername());
        RecyclerView fanRows = fans.findViewById(R.id.recyclerView);
        row(fanRows, 1).findViewById(R.id.action).performClick();
        Server.await(() -> "取消关注".equals(text(row(fanRows, 1), R.id.action)));
        fanRows.getAdapter().notifyDataSetChanged();
        Server.await(() -> true);
        assertEquals("取消关注", text(row(fanRows, 1), R.id.action));

        // The block toggle lives in the toolbar menu. performIdentifierAction runs the item as a
        // tap would, and its title flips only after the server has recorded the block.
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("屏蔽用户", toolbar.getMenu().findItem(R.id.text).getTitle().toString());
        toolbar.getMenu().performIdentifierAction(R.id.text, 0);
        Server.await(() -> "取消屏蔽".equals(toolbar.getMenu().findItem(R.id.text).getTitle().toString()));
        assertTrue(amy.blocked.contains(bob.id));

        home.findViewById(R.id.chat).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals("rong://com.cyveren.myanhui/conversation/private?targetId=" + bob.id + "&title=bob25", chat.getData().toString());
    }

    @Test
    public void blockedListFromSettingsUnblocks() {
        // amy blocks two users through the API, so the list reached from settings starts with two
        // rows, bob first.
        Store.User amy = user("amy26"), bob = user("bob26"), cat = user("cat26");
        login(amy);
        ok(ApiClient.getApi().sheildPeople(String.valueOf(bob.id)));
        ok(ApiClient.getApi().sheildPeople(String.valueOf(cat.id)));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.menuShield).performClick();
        ShieldListActivity shield = follow(settings, ShieldListActivity.class);
        Server.await(() -> data(shield).size() == 2);
        RecyclerView list = shield.findViewById(R.id.recyclerView);
        assertEquals("bob26", text(row(list, 0), R.id.name));
        // Both action views are fetched before any click, because the first unblock removes a row
        // and would shift the positions.
        View bobAction = row(list, 0).findViewById(R.id.action), catAction = row(list, 1).findViewById(R.id.action);
        bobAction.performClick();
        catAction.performClick();
        // The two requests may finish in either order, so the wait covers both the emptied list
        // and cat's unblock, and bob's unblock is checked afterwards.
        Server.await(() -> data(shield).isEmpty() && !amy.blocked.contains(cat.id));
        assertFalse(amy.blocked.contains(bob.id));
    }

    @Test
    public void mentionPickerFiltersFriendsAndReturnsTheName() {
        // cat follows amy and amy follows Bob27, so each tab of the picker lists one person, two
        // in total.
        Store.User amy = user("amy27"), bob = user("Bob27"), cat = user("cat27");
        login(cat);
        ok(ApiClient.getApi().followSomeOne(String.valueOf(amy.id)));
        login(amy);
        ok(ApiClient.getApi().followSomeOne(String.valueOf(bob.id)));

        FindFriendActivity find = Robolectric.buildActivity(FindFriendActivity.class).setup().get();
        // Fragment 0 is the follow tab and fragment 1 the fan tab; both lists use the swipe_target
        // id.
        RecyclerView follows = find.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.swipe_target);
        RecyclerView fans = find.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.swipe_target);
        Server.await(() -> follows.getAdapter().getItemCount() == 1 && fans.getAdapter().getItemCount() == 1);
        find.findViewById(R.id.btn_search).performClick();
        // Peeked rather than taken, so the same intent can be matched when the result is delivered
        // later; follow() then consumes it.
        Intent toSearch = shadowOf(find).peekNextStartedActivity();
        FriendSearchActivity search = follow(find, FriendSearchActivity.class);

        EditText key = search.findViewById(R.id.search_et);
        // Filtering happens on the text change with no server call, so the count is checked
        // straight away. "B" matches only Bob27 among amy's friends.
        key.setText("B");
        RecyclerView found = search.findViewById(R.id.search_result_rv);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("Bob27", text(row(found, 0), R.id.name));
        // Blank text shows the friend panel with both friends instead of search results.
        key.setText(" ");
        assertEquals(View.VISIBLE, search.findViewById(R.id.my_friend_ll).getVisibility());
        assertEquals(2, ((RecyclerView) search.findViewById(R.id.my_friend_rv)).getAdapter().getItemCount());

        // Picking a row sets the name as the picker's result, and FindFriendActivity passes it on
        // as its own result and finishes.
        key.setText("Bo");
        row(found, 0).performClick();
        assertEquals("Bob27", shadowOf(search).getResultIntent().getStringExtra("userName"));
        shadowOf(find).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(find.isFinishing());
        assertEquals("Bob27", shadowOf(find).getResultIntent().getStringExtra("userName"));
    }

    @Test
    public void mentionPickerFansLoadMoreAfterAFailureAndAReplyAfterTheScreenIsGone() {
        Store.User amy = user("amy31");
        // Writes 21 follows straight into the Store, one more than the first page of 20 checked
        // below, so the second page holds exactly one row.
        for (int i = 0; i < 21; i++) user("fan31_" + i).following.add(amy.id);
        login(amy);
        // The handler returned here is the one the wrapper delegates to and the one put back in
        // finally, so later tests see the route as it was.
        AppServer.Handler fansRoute = server.route("UserCenter/AttentionMe", null);
        CountDownLatch held = new CountDownLatch(1);
        int[] failures = {0};
        // The wrapper blocks each fans request on the latch and may then fail it before handing it
        // to the real handler.
        server.route("UserCenter/AttentionMe", c -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // This is a post-decrement. With failures at 1, the first request throws and the count
            // drops to 0; from then on it goes negative and no request fails. It starts at 0, so
            // nothing fails until the test arms it.
            if (failures[0]-- > 0) throw new AppServer.ApiError(500, "服务器错误");
            return fansRoute.handle(c);
        });
        try {
            // This first screen is torn down while its fans request is still held, so the reply
            // arrives after destroy. The test passes only if the fragment takes that late reply
            // without crashing and fills 20 rows.
            ActivityController<FindFriendActivity> left = Robolectric.buildActivity(FindFriendActivity.class).setup();
            MyFansFragment leftFans = (MyFansFragment) left.get().getSupportFragmentManager().getFragments().get(1);
            left.pause().stop().destroy();
            held.countDown();
            Server.await(() -> leftFans.getFanList().size() == 20);

            FindFriendActivity find = Robolectric.buildActivity(FindFriendActivity.class).setup().get();
            MyFansFragment fans = (MyFansFragment) find.getSupportFragmentManager().getFragments().get(1);
            Server.await(() -> fans.getFanList().size() == 20);
            // Arms one failure: the next load-more gets a 500 and shows its message as a toast.
            // The retry must then load the 21st fan, so a failed page must not advance the paging.
            failures[0] = 1;
            fans.onLoadMore();
            Server.await(() -> ShadowToast.showedToast("服务器错误"));
            fans.onLoadMore();
            Server.await(() -> fans.getFanList().size() == 21);
        } finally {
            // Restores the original route even when an assertion fails, so tests that run
            // afterwards see the normal handler.
            server.route("UserCenter/AttentionMe", fansRoute);
        }
    }

    @Test
    public void netSearchFindsUsersOnTheServerAnyCase() {
        // Two users whose names differ only in case, searched for in upper case, so the server
        // must match regardless of case.
        Store.User amy = user("amy28");
        user("Dan28a");
        user("dan28b");
        login(amy);
        FriendSearchActivity search = Robolectric.buildActivity(FriendSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText("DAN28");
        search.findViewById(R.id.search_net_ll).performClick();
        // Peeked so that the result can be delivered back to the search screen later.
        Intent toNet = shadowOf(search).peekNextStartedActivity();
        NetSearchActivity net = follow(search, NetSearchActivity.class);
        RecyclerView list = net.findViewById(R.id.swipe_target);
        Server.await(() -> list.getAdapter().getItemCount() == 2);
        // Position 1 holds dan28b. Clicking it sets the result, which the search screen forwards
        // as its own.
        assertEquals("dan28b", text(row(list, 1), R.id.name));
        row(list, 1).performClick();
        shadowOf(search).receiveResult(toNet, Activity.RESULT_OK, shadowOf(net).getResultIntent());
        assertEquals("dan28b", shadowOf(search).getResultIntent().getStringExtra("userName"));
    }

    /** The phone's contacts as the contacts provider answers: phone rows, and no photos. */
    public static class Contacts extends ContentProvider {
        /**
         * Any path not ending in phones gets an empty cursor with only the DATA15 column, so photo
         * lookups find nothing. Phone queries get two rows built against the caller's projection,
         * which therefore needs exactly four columns, with the phone number last as the SMS check
         * expects.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (!uri.getPath().endsWith("phones")) return new MatrixCursor(new String[]{ContactsContract.Data.DATA15});
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"bob", "bob", 1, "13800000001"});
            c.addRow(new Object[]{"张伟", "zhang wei", 2, "13800000002"});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void inviteSharesTheServersTextOrTextsAPhoneContact() {
        // The invite text is fetched from the server and kept in the msg_invite preference. The
        // wait checks that it starts with this user's name, so a value left over from another user
        // fails it.
        login(user("amy29"));
        Application app = RuntimeEnvironment.getApplication();
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        Server.await(() -> AppContext.getPref().getString("msg_invite", "").startsWith("amy29邀请你"));
        String msg = AppContext.getPref().getString("msg_invite", "");
        // The QQ item's share intent is read from the application's shadow, which is where this
        // test finds it.
        invite.findViewById(R.id.menuQq).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(msg + " http"));

        // Installs the fake contacts provider and grants read access before the contact list
        // opens, so the list reads the two fake rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        invite.findViewById(R.id.layout1).performClick();
        PhoneContactActivity contacts = follow(invite, PhoneContactActivity.class);
        Server.await(() -> data(contacts).size() == 2);
        RecyclerView list = contacts.findViewById(R.id.recyclerView);
        assertEquals("张伟", text(row(list, 1), R.id.name));
        // The second row, 张伟, is tapped with real touch events and must produce an SMS intent to
        // 13800000002 carrying the invite text as sms_body.
        tap(list, 1);
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals("smsto:13800000002", sms.getDataString());
        assertEquals(msg, sms.getStringExtra("sms_body"));
    }

    @Test
    public void searchShowsHotKeysFromOthersSearchesFindsPostsAndUsersAndKeepsHistory() {
        // bob searches mao30 once, and amy searches mao30 and gou30 through the API. The hot keys
        // therefore come from both users' searches, with mao30 first and gou30 second.
        Store.User amy = user("amy30"), bob = user("bob30");
        user("Mao30fan");
        post(bob, "mao30 在睡觉");
        ok(ApiClient.getApi().doSearch("mao30", 1));
        login(amy);
        ok(ApiClient.getApi().doSearch("mao30", 1));
        ok(ApiClient.getApi().doSearch("gou30", 1));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup hot = search.findViewById(R.id.flowLayout);
        Server.await(() -> hot.getChildCount() == 2);
        assertEquals("mao30", ((TextView) hot.getChildAt(0)).getText().toString());
        assertEquals("gou30", ((TextView) hot.getChildAt(1)).getText().toString());

        EditText key = search.findViewById(R.id.etSearch);
        // Sending with an empty box must not search, so the result area stays hidden.
        key.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(View.GONE, search.findViewById(R.id.layoutResult).getVisibility());
        // The upper-case text still finds bob's post and the user Mao30fan.
        key.setText("MAO30");
        key.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Server.await(() -> search.getSupportFragmentManager().getFragments().size() == 2);
        FragmentFeed posts = (FragmentFeed) search.getSupportFragmentManager().getFragments().get(0);
        FragmentPeople people = (FragmentPeople) search.getSupportFragmentManager().getFragments().get(1);
        Server.await(() -> posts.mAdapter.getData().size() == 1 && people.mAdapter.getData().size() == 1);
        assertEquals("Mao30fan", people.mAdapter.getData().get(0).getUsername());
        RecyclerView peopleRows = people.getView().findViewById(R.id.recyclerView);
        // Follows Mao30fan from the people results, then rebinds to check that the adapter's data
        // kept the new state.
        row(peopleRows, 0).findViewById(R.id.action).performClick();
        Server.await(() -> "取消关注".equals(text(row(peopleRows, 0), R.id.action)));
        people.mAdapter.notifyDataSetChanged();
        Server.await(() -> true);
        assertEquals("取消关注", text(row(peopleRows, 0), R.id.action));

        // A fresh screen shows local history: only the one search typed on screen, kept as typed.
        // Neither the empty send nor the API searches appear.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(1, data(again).size());
        assertEquals("MAO30", ((HotKey) data(again).get(0)).getName());
    }

    @Test
    public void myDynamicsFromTheMineTabFollowThePostsAuthor() {
        Store.User amy = user("amy40"), bob = user("bob40");
        post(bob, "bob40 的帖子");
        // Takes the tid of bob's new post to be the store's post count.
        String tid = String.valueOf(server.store.posts.size());
        login(amy);
        // amy likes bob's post, so her dynamics list holds one entry labelled 赞了主题.
        ok(ApiClient.getApi().priseFeed(tid, "", 1));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.menuDynamic).performClick();
        DynamicListActivity dynamics = follow(main, DynamicListActivity.class);
        Server.await(() -> data(dynamics).size() == 1);
        RecyclerView list = dynamics.findViewById(R.id.recyclerView);
        assertEquals("赞了主题", text(row(list, 0), R.id.posterName2Tip));
        // The follow button on a dynamics row follows the post's author, bob, and its label
        // changes to 已关注.
        row(list, 0).findViewById(R.id.collect_tv).performClick();
        Server.await(() -> "已关注".equals(text(row(list, 0), R.id.collect_tv)));
        assertTrue(amy.following.contains(bob.id));
    }
}
