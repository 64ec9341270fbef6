package com.cyveren.myanhui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.ui.friends.FragmentFans;
import com.cyveren.myanhui.ui.main.MainActivity;
import com.judd.trump.entity.BaseMode;
import com.judd.trump.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import stubserver.AppServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 24-30: friends tab, a user's home page, blocked list, @-picker, user search, invites, search. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    static AppServer server;

    @Before
    public void setUp() {
        server = Server.get();
    }

    /** A user with a phone and password, made on the server as registering would. */
    static Store.User user(String name) {
        Store.User u = server.store.newUser();
        u.username = name;
        u.mobile = "136" + String.format("%08d", u.id);
        u.pwd = MD5Util.encryption("pw" + u.id);
        return u;
    }

    /** Logs the user in through the server's login endpoint and keeps the session as the login screen does. */
    static void login(Store.User u) {
        UserInfo data = ok(ApiClient.getApi().loginByPhone(u.mobile, u.pwd));
        AppContext.getPref().put("token", data.getToken());
        AppContext.getPref().put("uid", data.getId());
        AppContext.getPref().put("username", data.getUsername());
        AppContext.getPref().put("is_login", true);
    }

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
        Server.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void friendsTabListsFollowsAndFansAndTogglesFollow() {
        Store.User amy = user("amy24"), bob = user("bob24"), cat = user("cat24");
        login(bob);
        ok(ApiClient.getApi().followSomeOne(String.valueOf(amy.id)));
        login(cat);
        ok(ApiClient.getApi().followSomeOne(String.valueOf(amy.id)));
        login(amy);
        ok(ApiClient.getApi().followSomeOne(String.valueOf(bob.id)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_friends).performClick();
        Fragment tab3 = main.getSupportFragmentManager().getFragments().get(2);
        Server.await(() -> tab3.getChildFragmentManager().getFragments().size() == 2);
        FragmentFans follows = (FragmentFans) tab3.getChildFragmentManager().getFragments().get(0);
        FragmentFans fans = (FragmentFans) tab3.getChildFragmentManager().getFragments().get(1);
        Server.await(() -> follows.mAdapter.getData().size() == 1 && fans.mAdapter.getData().size() == 2);
        RecyclerView fanList = fans.getView().findViewById(R.id.recyclerView);
        View bobRow = row(fanList, 0), catRow = row(fanList, 1);
        assertEquals("bob24", text(bobRow, R.id.name));
        assertEquals(View.VISIBLE, bobRow.findViewById(R.id.follow_eachother).getVisibility());
        assertEquals("取消关注", text(bobRow, R.id.action));
        assertEquals("关注TA", text(catRow, R.id.action));

        catRow.findViewById(R.id.action).performClick();
        Server.await(() -> "取消关注".equals(text(catRow, R.id.action)));
        assertTrue(amy.following.contains(cat.id));

        RecyclerView followList = follows.getView().findViewById(R.id.recyclerView);
        row(followList, 0).findViewById(R.id.action).performClick();
        Server.await(() -> follows.mAdapter.getData().isEmpty());
        assertFalse(amy.following.contains(bob.id));
    }
}
