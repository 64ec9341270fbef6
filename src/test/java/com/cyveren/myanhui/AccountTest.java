/*
 * Drives the login, third-party binding, registration, password reset and logout screens under
 * Robolectric against the shared stub server, and checks toasts, activity results, stored
 * preferences and the server's Store. Activities are built by hand from the intents the previous
 * screen started, because Robolectric records those intents without launching them. Users are
 * created straight in the store with MD5-hashed passwords, the same form the app's user_pwd
 * preference is expected to hold. SMS codes are read back from the store's SMS log, so no test
 * needs to know how codes are generated.
 */
package com.cyveren.myanhui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.entity.EventId;
import com.cyveren.myanhui.ui.login.ForgetPass2Activity;
import com.cyveren.myanhui.ui.login.ForgetPass3Activity;
import com.cyveren.myanhui.ui.login.ForgetPassActivity;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.login.RegistActivity;
import com.cyveren.myanhui.ui.main.MainActivity;
import com.cyveren.myanhui.ui.mine.setting.BindPhoneActivity;
import com.cyveren.myanhui.ui.mine.setting.SettingsActivity;
import com.judd.trump.util.MD5Util;

import org.greenrobot.eventbus.EventBus;

import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, third-party log in with phone binding, register, reset password, log out and re-login. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Taken from Server.get before each test; its store holds the users, SMS log and tokens the
     * assertions read.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = Server.get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // The condition already holds, so this is for clicks whose effect the caller checks
        // directly rather than by waiting on a toast or a finish.
        Server.await(() -> true);
    }

    /** Clicks, then waits for the toast or the finish the server's answer brings. */
    private static void clickAndWait(Activity a, int id) {
        // Cleared first so a toast left by an earlier step cannot end the wait at once.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        Server.await(() -> a.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    private String smsCode(String mobile) {
        // Walks from the newest entry back, so a resent code wins over an older one for the same
        // number. Each entry is split on a space into mobile then code.
        for (int i = server.store.smsLog.size() - 1; i >= 0; i--) {
            String[] sms = server.store.smsLog.get(i).split(" ");
            if (sms[0].equals(mobile)) return sms[1];
        }
        // Reached when no entry matches the number, including when the log is empty.
        throw new AssertionError("no SMS to " + mobile);
    }

    private Store.User user(String mobile, String name, String password) {
        // Bypasses registration; because the password is stored hashed, tests type the plain text
        // at login.
        Store.User u = server.store.newUser();
        u.mobile = mobile;
        u.username = name;
        u.pwd = MD5Util.encryption(password);
        return u;
    }

    private static boolean loggedIn() {
        // Reads the app's login flag, which counts as false when the key was never written.
        return AppContext.getPref().getBoolean("is_login", false);
    }

    /**
     * A wrong password must give the error toast and no login. The right one must finish with
     * RESULT_OK and store the name and the hashed password.
     */
    @Test
    public void loginWithPasswordOrSmsCodeShowsUserOnMineTab() {
        user("13700000001", "amy", "secret1");
        user("13700000002", "bob", "secret2");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, "13700000001");
        type(login, R.id.passwd, "wrong");
        clickAndWait(login, R.id.login);
        assertEquals("密码或验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(loggedIn());

        type(login, R.id.passwd, "secret1");
        clickAndWait(login, R.id.login);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(loggedIn());
        assertEquals("amy", AppContext.getPref().getString("username", ""));
        assertEquals(MD5Util.encryption("secret1"), AppContext.getPref().getString("user_pwd", ""));
        // A new main screen must load the logged-in user's name into the nickname view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Server.await(() -> "amy".equals(((TextView) main.findViewById(R.id.nickname)).getText().toString()));

        // A second login screen switched to code mode; the code sent to the second number goes
        // into the password field.
        LoginActivity byCode = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(byCode, R.id.switchType);
        type(byCode, R.id.phone, "13700000002");
        clickAndWait(byCode, R.id.getCode);
        type(byCode, R.id.passwd, smsCode("13700000002"));
        clickAndWait(byCode, R.id.login);
        assertTrue(byCode.isFinishing());
        assertEquals("bob", AppContext.getPref().getString("username", ""));
    }

    @Test
    public void thirdPartyLoginWithoutPhoneBindsOneThenLogsIn() {
        // Set here for the third-party login and cleared in finally, so later tests start without
        // them even if an assertion fails.
        System.setProperty("sharesdk.QQ.openid", "qq-openid-1");
        System.setProperty("sharesdk.QQ.name", "qqcat");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.qq).performClick();
            // A third-party account with no phone must start the bind-phone screen instead of
            // finishing.
            Server.await(() -> shadowOf(login).peekNextStartedActivity() != null);
            Intent bind = shadowOf(login).getNextStartedActivity();
            assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());

            // Built from the very intent the login screen sent, so any extras it carried reach the
            // bind screen.
            BindPhoneActivity bindPhone = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
            type(bindPhone, R.id.phone, "13700000003");
            clickAndWait(bindPhone, R.id.getCode);
            type(bindPhone, R.id.yzm, smsCode("13700000003"));
            clickAndWait(bindPhone, R.id.bind);
            assertTrue(bindPhone.isFinishing());
            assertTrue(loggedIn());
            assertEquals("qqcat", AppContext.getPref().getString("username", ""));
            // The store must now hold the bound number on the account named after the third-party
            // name.
            assertEquals("13700000003", server.store.byName("qqcat").mobile);

            // Handing RESULT_OK from the bind screen back to login must make login finish too.
            shadowOf(login).receiveResult(bind, Activity.RESULT_OK, null);
            assertTrue(login.isFinishing());
        } finally {
            System.clearProperty("sharesdk.QQ.openid");
            System.clearProperty("sharesdk.QQ.name");
        }
    }

    @Test
    public void registerWithSmsCodeLogsTheNewUserIn() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.nickname, "carol");
        type(regist, R.id.phone, "13700000004");
        clickAndWait(regist, R.id.getCode);
        type(regist, R.id.passwd, "secret4");
        // Picks a code sure to differ from the real one: if the sent code is 000000 it types
        // 111111, otherwise it types 000000.
        type(regist, R.id.yzm, "000000".equals(smsCode("13700000004")) ? "111111" : "000000");
        clickAndWait(regist, R.id.regist);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(regist, R.id.yzm, smsCode("13700000004"));
        // Only finishing is awaited here, because success is judged by the activity closing.
        regist.findViewById(R.id.regist).performClick();
        Server.await(regist::isFinishing);
        assertTrue(loggedIn());
        assertEquals("carol", AppContext.getPref().getString("username", ""));
        assertEquals(MD5Util.encryption("secret4"), server.store.byName("carol").pwd);
    }

    @Test
    public void resetPasswordInThreeStepsFromLogin() {
        user("13700000005", "dan", "oldpass");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forget link starts step one; the test builds that activity from the recorded intent.
        click(login, R.id.forget);
        Intent step1 = shadowOf(login).getNextStartedActivity();
        ForgetPassActivity forget = Robolectric.buildActivity(ForgetPassActivity.class, step1).setup().get();
        type(forget, R.id.phone, "13700000005");
        forget.findViewById(R.id.sendCode).performClick();
        Server.await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Intent step2 = shadowOf(forget).getNextStartedActivity();
        assertEquals(ForgetPass2Activity.class.getName(), step2.getComponent().getClassName());

        ForgetPass2Activity forget2 = Robolectric.buildActivity(ForgetPass2Activity.class, step2).setup().get();
        // Counts the log before tapping resend. Right after step two opens the tap must send
        // nothing, because a countdown is running.
        int sent = server.store.smsLog.size();
        click(forget2, R.id.countDown);
        assertEquals(sent, server.store.smsLog.size());
        // Moves the main looper clock 61 seconds so that countdown can run out, after which a tap
        // must add an SMS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        forget2.findViewById(R.id.countDown).performClick();
        Server.await(() -> server.store.smsLog.size() > sent);
        type(forget2, R.id.code, smsCode("13700000005"));
        click(forget2, R.id.next);
        Intent step3 = shadowOf(forget2).getNextStartedActivity();
        ForgetPass3Activity forget3 = Robolectric.buildActivity(ForgetPass3Activity.class, step3).setup().get();
        type(forget3, R.id.et_pass, "newpass");
        // The second password is one letter short and must be refused with a toast.
        type(forget3, R.id.et_pass2, "newpas");
        clickAndWait(forget3, R.id.submit);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(forget3, R.id.et_pass2, "newpass");
        forget3.findViewById(R.id.submit).performClick();
        Server.await(forget3::isFinishing);
        // Returning step three's RESULT_OK to step two must finish step two.
        shadowOf(forget2).receiveResult(step3, Activity.RESULT_OK, null);
        assertTrue(forget2.isFinishing());

        // After the reset, the old password must fail and leave login open, and the new one must
        // succeed.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.phone, "13700000005");
        type(again, R.id.passwd, "oldpass");
        clickAndWait(again, R.id.login);
        assertFalse(again.isFinishing());
        type(again, R.id.passwd, "newpass");
        clickAndWait(again, R.id.login);
        assertTrue(again.isFinishing());
    }

    @Test
    public void logoutThenReLoginAfterBeingSignedOutElsewhere() {
        user("13700000006", "eve", "secret6");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, "13700000006");
        type(login, R.id.passwd, "secret6");
        clickAndWait(login, R.id.login);
        // Kept so the wait below can see a different token arrive.
        String firstToken = AppContext.getPref().getString("token", "");

        // signed in on another device: the IM layer tells the app
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Posts the LOGIN_BY_OTHER id on the default EventBus while settings is alive; a dialog is
        // expected in response.
        EventBus.getDefault().post(EventId.LOGIN_BY_OTHER.getId());
        AlertDialog kicked = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming must bring a new token that differs from the first and equals the one the
        // store now holds for this user.
        kicked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Server.await(() -> !AppContext.getPref().getString("token", "").equals(firstToken));
        assertEquals(server.store.byName("eve").token, AppContext.getPref().getString("token", ""));

        // Logout must finish settings, clear the login flag and empty the stored token.
        settings.findViewById(R.id.menuLogout).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(loggedIn());
        assertEquals("", AppContext.getPref().getString("token", ""));
    }
}
