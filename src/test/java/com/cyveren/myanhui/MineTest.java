/*
 * Robolectric tests of the mine tab and the screens behind it, run against the stub server. Each
 * test logs in a new user with its own mobile number through the login screen. It then works the
 * screens by clicking, typing, answering dialogs and returning picker results, and checks both the
 * views and what the server stored. The field next holds the intent that open last launched, so a
 * test can pass the opened screen's result back to the screen that started it. Waits go through
 * Server.await, and tearDown lets requests still running finish before the next test.
 */
package com.cyveren.myanhui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.entity.Feed;
import com.cyveren.myanhui.http.OKHttpFactory;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.main.MainActivity;
import com.cyveren.myanhui.ui.main.Tab4Fragment;
import com.cyveren.myanhui.ui.mine.info.DynamicListActivity;
import com.cyveren.myanhui.ui.mine.info.MineInfoActivity;
import com.cyveren.myanhui.ui.mine.info.MyPostActivity;
import com.cyveren.myanhui.ui.mine.setting.AboutUsActivity;
import com.cyveren.myanhui.ui.mine.setting.AlterPassActivity;
import com.cyveren.myanhui.ui.mine.setting.AlterPhoneActivity;
import com.cyveren.myanhui.ui.mine.setting.FeedbackActivity;
import com.cyveren.myanhui.ui.mine.setting.SettingsActivity;
import com.cyveren.myanhui.ui.mine.verify.InstitutionRegistActivity;
import com.cyveren.myanhui.ui.view.NativeAdView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.judd.trump.util.MD5Util;
import com.judd.trump.widget.commonview.MenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import stubserver.AppServer;
import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine tab, my info, phone, password, feedback, settings, verification, my lists, and a feed ad slot. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * The shared stub server, read in each test to set up users and posts and to check what
     * requests stored.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = Server.get();
    }

    /** Lets the requests screens left running answer, and runs what they and clicks queued. */
    @After
    public void tearDown() {
        Dispatcher calls = OKHttpFactory.INSTANCE.getOkHttpClient().dispatcher();
        // The wait runs twice, because work done during the first wait can start another request.
        Server.await(() -> calls.runningCallsCount() == 0);
        Server.await(() -> calls.runningCallsCount() == 0);
    }

    /** A user made on the server, logged in through the login screen. */
    Store.User login(String mobile, String name) {
        // The user goes straight into the store. Its password hash is made from "pass" plus the
        // mobile, the same text typed below, e.g. "pass13800000001".
        Store.User u = server.store.newUser();
        u.mobile = mobile;
        u.username = name;
        u.pwd = MD5Util.encryption("pass" + mobile);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, mobile);
        type(login, R.id.passwd, "pass" + mobile);
        login.findViewById(R.id.login).performClick();
        // A finishing login screen is taken as a successful login.
        Server.await(login::isFinishing);
        return u;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String subText(View root, int id) {
        // Reads a menu row's secondary text, e.g. a count or a current value.
        return ((MenuItem) root.findViewById(id)).getSubText().toString();
    }

    /** Clicks, then waits for the toast or the finish the server's answer brings. */
    static String clickForToast(View v, Activity a) {
        // Reset first, so a toast from an earlier step cannot end the wait.
        ShadowToast.reset();
        v.performClick();
        Server.await(() -> a.isFinishing() || ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Set only by open. Tests hand it to receiveResult to answer the screen that started the
     * opened one.
     */
    private Intent next;

    <T extends Activity> T open(Activity from, Class<T> screen) {
        // Takes the started intent off the queue and builds the screen from it, so its extras
        // reach the new activity.
        next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Types into the dialog's text field and confirms. */
    static void answer(String text) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fills the first EditText found depth-first in the dialog's views.
        find(d.getWindow().getDecorView(), EditText.class).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A wait that is met at once. It is used to run the work the confirm click queued.
        Server.await(() -> true);
    }

    /**
     * Depth-first search that checks the view itself before its children in order, and returns
     * null when nothing matches.
     */
    static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Submits a screen's toolbar menu item. */
    static String submit(Activity a) {
        ShadowToast.reset();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // Fires the toolbar action with id text, the screen's submit item, as tapping it would.
        toolbar.getMenu().performIdentifierAction(R.id.text, 0);
        Server.await(() -> a.isFinishing() || ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The fill colour of every picked picture. Server.shows looks for it to confirm the image
     * really reached the screen.
     */
    static final int PICKED = 0xff2e7d32;

    /** A picture file of colour PICKED, handed back as the system picker gives it. */
    static void pick(Activity a) throws IOException {
        // The nanoTime in the name keeps several picks in one run from sharing a file.
        File file = new File(a.getCacheDir(), "picked" + System.nanoTime() + ".png");
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(PICKED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screen must already have started a GET_CONTENT picker. The picker intent is consumed
        // here and answered with a file URI.
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    String smsCode(String mobile) {
        Server.await(() -> {
            // Checked under the store's lock while server threads may still be adding to the log.
            synchronized (server.store) {
                return String.join("\n", server.store.smsLog).contains(mobile + " ");
            }
        });
        // Scans from the newest log entry, so the latest code wins. An entry "13800000033 1234"
        // gives "1234".
        for (int i = server.store.smsLog.size() - 1; i >= 0; i--) {
            String[] sms = server.store.smsLog.get(i).split(" ");
            if (sms[0].equals(mobile)) return sms[1];
        }
        throw new AssertionError("no SMS to " + mobile);
    }

    /** Taps a row of a list whose clicks come through a touch listener. */
    static void tapRow(RecyclerView list, int position) {
        // A down event goes to the list first, because its row clicks come through a touch
        // listener.
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static View mineTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the view of the first Tab4Fragment found among main's fragments.
            if (f instanceof Tab4Fragment) return f.getView();
        }
        throw new AssertionError("no mine tab");
    }

    @Test
    public void mineTabShowsMyProfileAndOpensEachMenu() {
        Store.User me = login("13800000001", "mia");
        // Two posts, so the My Posts row should read "2".
        server.store.newPost(me);
        server.store.newPost(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = mineTab(main);
        Server.await(() -> "mia".equals(((TextView) tab.findViewById(R.id.nickname)).getText().toString()));
        assertEquals(View.GONE, tab.findViewById(R.id.unLoginTip).getVisibility());
        assertEquals("2", subText(tab, R.id.menuMyPost));
        assertEquals("未认证", subText(tab, R.id.menuAuth));
        int[] menus = {R.id.layout_info, R.id.menuMyPost, R.id.menuDynamic, R.id.menuFeedback, R.id.menuAuth, R.id.menuSettings};
        Class<?>[] screens = {MineInfoActivity.class, MyPostActivity.class, DynamicListActivity.class, FeedbackActivity.class,
                InstitutionRegistActivity.class, SettingsActivity.class};
        // Each click should start the screen at the same index. Taking each intent keeps the next
        // check on the next click.
        for (int i = 0; i < menus.length; i++) {
            tab.findViewById(menus[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editMyInfoWithAvatarAndBindThenUnbindQq() throws IOException {
        Store.User me = login("13800000002", "nick");
        MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        info.findViewById(R.id.menuNickname).performClick();
        ShadowToast.reset();
        // A blank name is answered with a toast instead of a save.
        answer(" ");
        Server.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.menuNickname).performClick();
        answer("nora");
        Server.await(() -> "nora".equals(subText(info.getWindow().getDecorView(), R.id.menuNickname)));
        info.findViewById(R.id.menuSign).performClick();
        answer("hello there");
        info.findViewById(R.id.menuSex).performClick();
        ShadowToast.reset();
        // Picks the second option of the sex list; the store then holds 2 and the row shows 女.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
        Server.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("女", subText(info.getWindow().getDecorView(), R.id.menuSex));

        info.findViewById(R.id.layoutHeadPic).performClick();
        pick(info);
        // Waits for the server to hold a new avatar path and for the app's cached user info to
        // match it.
        Server.await(() -> !me.head_pic.isEmpty() && me.head_pic.equals(AppContext.getInstance().getUserInfo().getHead_pic()));
        assertTrue(server.store.files.containsKey(me.head_pic));
        // A fresh main screen should load the uploaded avatar and show the picked colour.
        ImageView avatar = mineTab(Robolectric.buildActivity(MainActivity.class).setup().get()).findViewById(R.id.headPic);
        Server.await(() -> Server.shows(avatar.getDrawable(), PICKED));

        // Set only around the bind and cleared in the finally block, so no other test sees it.
        System.setProperty("sharesdk.QQ.openid", "qq-mine-2");
        try {
            info.findViewById(R.id.qq_rl).performClick();
            Server.await(() -> "已绑定".equals(((TextView) info.findViewById(R.id.qq_bind_tv)).getText().toString()));
            assertEquals("qq-mine-2", me.openids.get("qq"));
        } finally {
            System.clearProperty("sharesdk.QQ.openid");
        }
        // Tapping the same row again unbinds, toasts and drops the openid from the store.
        assertEquals("解绑成功", clickForToast(info.findViewById(R.id.qq_rl), info));
        assertFalse(me.openids.containsKey("qq"));

        // A new screen loads from the server again, so these checks show the edits were saved and
        // not just shown.
        MineInfoActivity again = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        View root = again.getWindow().getDecorView();
        assertEquals("nora", subText(root, R.id.menuNickname));
        assertEquals("女", subText(root, R.id.menuSex));
        assertEquals("hello there", subText(root, R.id.menuSign));
        assertEquals("未绑定", ((TextView) again.findViewById(R.id.qq_bind_tv)).getText().toString());
        assertEquals("nora|2|hello there", me.username + "|" + me.sex + "|" + me.autograph);
    }

    @Test
    public void changeMyPhoneFromMyInfo() {
        Store.User me = login("13800000003", "pat");
        MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        assertEquals("13800000003", subText(info.getWindow().getDecorView(), R.id.menuPhone));
        info.findViewById(R.id.menuPhone).performClick();
        AlterPhoneActivity alter = open(info, AlterPhoneActivity.class);
        type(alter, R.id.phone, "13800000033");
        clickForToast(alter.findViewById(R.id.getCode), alter);
        String code = smsCode("13800000033");
        // Chooses a code sure to differ from the real one: "111111" when the real code is
        // "000000", else "000000".
        type(alter, R.id.yzm, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", clickForToast(alter.findViewById(R.id.submit), alter));
        type(alter, R.id.yzm, code);
        clickForToast(alter.findViewById(R.id.submit), alter);
        assertTrue(alter.isFinishing());
        assertEquals("13800000033", me.mobile);
        // Passes the phone screen's result intent back to my info, which should then show the new
        // number.
        shadowOf(info).receiveResult(next, Activity.RESULT_OK, shadowOf(alter).getResultIntent());
        assertEquals("13800000033", subText(info.getWindow().getDecorView(), R.id.menuPhone));

        MineInfoActivity again = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        assertEquals("13800000033", subText(again.getWindow().getDecorView(), R.id.menuPhone));
        String token = me.token;
        // Logging in again should give a new token, which is kept in preferences as well.
        again.reLogin();
        Server.await(() -> !token.equals(me.token) && me.token.equals(AppContext.getPref().getString("token", "")));
    }

    @Test
    public void changeMyPasswordFromSettings() {
        Store.User me = login("13800000004", "quinn");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.menuPass).performClick();
        AlterPassActivity alter = open(settings, AlterPassActivity.class);
        type(alter, R.id.etPassOld, "wrong");
        type(alter, R.id.etPassNew, "fresh1");
        type(alter, R.id.etPassNew2, "fresh2");
        // Both errors are present here, but the mismatch between the new passwords is reported
        // first.
        assertEquals("两次密码不一致", submit(alter));
        type(alter, R.id.etPassNew2, "fresh1");
        assertEquals("原密码错误", submit(alter));
        type(alter, R.id.etPassOld, "pass13800000004");
        submit(alter);
        assertTrue(alter.isFinishing());
        // The new password is stored on the server and in preferences only as its MD5 hash.
        assertEquals(MD5Util.encryption("fresh1"), me.pwd);
        assertEquals(me.pwd, AppContext.getPref().getString("user_pwd", ""));

        // Logging in with the new password must work.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, "13800000004");
        type(login, R.id.passwd, "fresh1");
        clickForToast(login.findViewById(R.id.login), login);
        assertTrue(login.isFinishing());
    }

    @Test
    public void feedbackWithAPicture() throws IOException {
        Store.User me = login("13800000005", "rita");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // An empty form is refused before anything is sent.
        assertEquals("请填写反馈内容", submit(feedback));
        feedback.findViewById(R.id.type2).performClick();
        type(feedback, R.id.content, "The map screen is slow");
        // Padded with spaces; the server is expected to get it trimmed.
        type(feedback, R.id.contact, " rita@example.org ");
        RecyclerView pics = feedback.findViewById(R.id.recyclerPics);
        // Row 0 is the add-picture cell. After a pick the list holds that cell and the picture, 2
        // items.
        tapRow(pics, 0);
        pick(feedback);
        Server.await(() -> pics.getAdapter().getItemCount() == 2);
        submit(feedback);
        assertTrue(feedback.isFinishing());
        Map<String, String> sent = server.store.feedbacks.get(server.store.feedbacks.size() - 1);
        assertEquals(String.valueOf(me.id), sent.get("uid"));
        // Type 2 comes from the type2 option clicked above.
        assertEquals("2|The map screen is slow|rita@example.org", sent.get("type") + "|" + sent.get("content") + "|" + sent.get("contact"));
        assertTrue(server.store.files.containsKey(sent.get("pic")));
    }

    @Test
    public void verificationRequestPutsTheAccountInReview() throws IOException {
        Store.User me = login("13800000006", "sam");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = mineTab(main);
        Server.await(() -> "未认证".equals(subText(tab, R.id.menuAuth)));
        tab.findViewById(R.id.menuAuth).performClick();
        InstitutionRegistActivity regist = open(main, InstitutionRegistActivity.class);
        type(regist, R.id.companyName, "Hefei No.1 School");
        type(regist, R.id.companyNumber, "Teacher");
        type(regist, R.id.ownerName, "Sam Lee");
        type(regist, R.id.ownerPhone, "13800000066");
        clickForToast(regist.findViewById(R.id.getCode), regist);
        type(regist, R.id.ownerCode, smsCode("13800000066"));
        // Submitting without the uploaded document is refused.
        assertEquals("资料未上传", clickForToast(regist.findViewById(R.id.submit), regist));
        regist.findViewById(R.id.upload_pic_ll).performClick();
        pick(regist);
        Server.await(() -> regist.findViewById(R.id.mLogoLicense).getVisibility() == View.VISIBLE);
        clickForToast(regist.findViewById(R.id.submit), regist);
        assertTrue(regist.isFinishing());
        // The account's type in the store changes once the request is sent.
        assertEquals(3, me.type);
        Map<String, String> sent = server.store.accreditations.get(server.store.accreditations.size() - 1);
        assertEquals("Sam Lee|Teacher", sent.get("operators_name") + "|" + sent.get("operators_position"));

        // Returning to main refreshes the tab. A tap on the row then only toasts the state and
        // does not open the form again.
        shadowOf(main).receiveResult(next, Activity.RESULT_OK, null);
        Server.await(() -> "认证中".equals(subText(tab, R.id.menuAuth)));
        assertEquals("认证中", clickForToast(tab.findViewById(R.id.menuAuth), main));
    }

    @Test
    public void settingsClearCacheDownloadTheUpdateAndShowAboutUs() throws IOException {
        login("13800000007", "tom");
        File old = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.bin");
        // 8192 bytes of cache show as "8.00KB", 8192 / 1024 = 8.00, and clearing it shows "0K".
        Files.write(old.toPath(), new byte[8192]);
        File apk = File.createTempFile("myanhui-9.9-", ".apk");
        byte[] release = "the 9.9 release".getBytes(StandardCharsets.UTF_8);
        Files.write(apk.toPath(), release);
        // These properties shape the stub server's upgrade answer. They are cleared in the finally
        // block.
        System.setProperty("stubserver.upgrade.versionCode", "99");
        System.setProperty("stubserver.upgrade.versionName", "9.9");
        System.setProperty("stubserver.upgrade.file", apk.getPath());
        try {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            View root = settings.getWindow().getDecorView();
            assertEquals("8.00KB", subText(root, R.id.menuCache));
            settings.findViewById(R.id.menuCache).performClick();
            confirm();
            assertEquals("0K", subText(root, R.id.menuCache));
            assertFalse(old.exists());

            Server.await(() -> "发现新版本v9.9".equals(subText(root, R.id.menuVersion)));
            settings.findViewById(R.id.menuVersion).performClick();
            confirm();
            Server.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
            Intent install = shadowOf(settings).getNextStartedActivity();
            // The install intent points at the downloaded file through the app's FileProvider
            // authority. The bytes saved under apk/ in the external cache must equal the served
            // file.
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.cyveren.myanhui.provider", install.getData().getAuthority());
            File saved = new File(settings.getExternalCacheDir(), "apk/" + apk.getName());
            assertTrue(install.getData().getPath().endsWith(apk.getName()));
            assertArrayEquals(release, Files.readAllBytes(saved.toPath()));

            // Points the upgrade at a file that does not exist, so the download fails.
            System.setProperty("stubserver.upgrade.file", apk.getPath() + ".gone");
            SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            Server.await(() -> subText(again.getWindow().getDecorView(), R.id.menuVersion).startsWith("发现"));
            again.findViewById(R.id.menuVersion).performClick();
            confirm();
            NotificationManager nm = (NotificationManager) again.getSystemService(Context.NOTIFICATION_SERVICE);
            // The failure shows as a notification with id 18 and the title 更新失败, and no install
            // screen is started.
            Server.await(() -> "更新失败".equals(shadowOf(nm).getNotification(18).extras.getString(Notification.EXTRA_TITLE)));
            assertEquals(null, shadowOf(again).getNextStartedActivity());

            again.findViewById(R.id.menuAbout).performClick();
            AboutUsActivity about = open(again, AboutUsActivity.class);
            assertEquals("关于我们", ((TextView) about.findViewById(R.id.title)).getText().toString());
        } finally {
            System.clearProperty("stubserver.upgrade.versionCode");
            System.clearProperty("stubserver.upgrade.versionName");
            System.clearProperty("stubserver.upgrade.file");
        }
    }

    /** The row of a list's data item, after any header. */
    static View row(RecyclerView list, int item) {
        // Adds the adapter's header count: with one header, item 0 is at position 1. The list
        // scrolls there and waits until that row is bound.
        int position = item + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        list.scrollToPosition(position);
        Server.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static int rows(RecyclerView list) {
        // Counts the adapter's data items, which leaves out header rows.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void myPostsCommentsAndDynamics() {
        Store.User me = login("13800000009", "vic");
        Store.User other = server.store.newUser();
        other.username = "wes";
        Store.Post mine = server.store.newPost(me);
        mine.threadtype = 2;
        mine.message = "my first post";
        Store.Post theirs = server.store.newPost(other);
        theirs.threadtype = 2;
        theirs.message = "their post";
        Store.Comment comment = server.store.newComment(theirs, me, null);
        comment.message = "nice one";
        // The comment is dated 60 seconds before the post, so the dynamics list shows the post
        // first and the comment second.
        comment.dateline = mine.dateline - 60;

        MyPostActivity posts = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        List<Fragment> tabs = posts.getSupportFragmentManager().getFragments();
        RecyclerView themes = tabs.get(0).getView().findViewById(R.id.recyclerView);
        RecyclerView replied = tabs.get(1).getView().findViewById(R.id.recyclerView);
        Server.await(() -> rows(themes) == 1 && rows(replied) == 1);
        assertEquals("my first post", rowText(themes, 0, R.id.content));
        // The collect button is hidden on the user's own post.
        assertFalse(row(themes, 0).findViewById(R.id.collect_tv).isShown());
        assertEquals("their post", rowText(replied, 0, R.id.content));

        DynamicListActivity dynamics = Robolectric.buildActivity(DynamicListActivity.class).setup().get();
        RecyclerView list = dynamics.findViewById(R.id.recyclerView);
        Server.await(() -> rows(list) == 2);
        assertEquals("发布了主题", rowText(list, 0, R.id.posterName2Tip));
        assertEquals("评论了主题", rowText(list, 1, R.id.posterName2Tip));
        assertEquals("their post", rowText(list, 1, R.id.content));
    }

    @Test
    public void aFeedAdSlotGetsNoAdFromTheSdkAndTheListStillShows() {
        Store.User author = server.store.newUser();
        author.username = "yan";
        // Four posts plus the ad item, so the feed has at least 5 items once loaded.
        for (int i = 1; i <= 4; i++) {
            Store.Post p = server.store.newPost(author);
            p.threadtype = 2;
            p.message = "post " + i;
        }
        Store.Ad slot = server.store.newAd("feed");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        RecyclerView feed = home.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        Server.await(() -> rows(feed) >= 5);
        List<?> data = ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData();
        int at = 0;
        while (!(((Feed) data.get(at)).getItemType() == 5 && String.valueOf(slot.id).equals(((Feed) data.get(at)).getId()))) at++;
        ViewGroup cell = row(feed, at).findViewById(R.id.cell);
        // The ad view is the first child of the row's cell. All three of its layouts stay hidden
        // because the SDK gave no ad.
        NativeAdView ad = (NativeAdView) cell.getChildAt(0);
        for (int id : new int[]{R.id.largeView, R.id.smallView, R.id.groupView}) {
            assertEquals(View.GONE, ad.findViewById(id).getVisibility());
        }
        // The newest post comes first, and the ad item sits just before the oldest post.
        assertEquals("post 4", rowText(feed, 0, R.id.content));
        assertEquals("post 1", rowText(feed, at + 1, R.id.content));
    }
}
