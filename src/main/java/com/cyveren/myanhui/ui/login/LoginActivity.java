/*
 * Signs a user in with phone plus password, phone plus SMS code, or a QQ, WeChat or Weibo
 * authorization, and then stores the session. The byCode flag picks the phone mode: showType
 * rebuilds the form from it, and login() reads it to decide whether the input is hashed and what
 * is kept as user_pwd. Third-party results are wrapped as Messages and handed through UIHandler to
 * callback, which calls thirdLogin on success. The password, code and third-party-with-mobile
 * paths all end in successLogin, which calls the static saveLogin (also used by RegistActivity)
 * and returns RESULT_OK. The register and bind-phone screens close this one when they return
 * RESULT_OK.
 */
package com.cyveren.myanhui.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.judd.trump.util.CommonUtils;
import com.judd.trump.util.CountDownUtils;
import com.judd.trump.util.MD5Util;
import com.mob.tools.utils.UIHandler;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.MessageEvent;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.im.IMUtil;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.ui.mine.setting.BindPhoneActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录：手机号+密码，或手机号+短信验证码；QQ、微信、微博登录
 */
public class LoginActivity extends BaseActivity implements PlatformActionListener {
    /**
     * Request codes for the register and bind-phone screens. onActivityResult does not tell them
     * apart and checks only the result code.
     */
    private static final int REQUEST_REGIST = 1;
    private static final int REQUEST_BIND_PHONE = 2;
    private TextView mLoginType;
    private EditText mPhone;
    private EditText mPasswd;
    private Button mGetCode;
    private TextView mSwitchType;

    /**
     * false (the default) means password login, and only the switchType button flips it. It also
     * decides whether login() hashes the input and what gets saved as user_pwd.
     */
    private boolean byCode;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mLoginType = findViewById(R.id.loginType);
        mPhone = findViewById(R.id.phone);
        mPasswd = findViewById(R.id.passwd);
        mGetCode = findViewById(R.id.getCode);
        mSwitchType = findViewById(R.id.switchType);
        // All eight clickable views share this activity's onClick, which dispatches by view id.
        for (int id : new int[]{R.id.getCode, R.id.login, R.id.switchType, R.id.regist, R.id.forget, R.id.qq, R.id.wechat, R.id.weibo}) {
            findViewById(id).setOnClickListener(this);
        }
        // The title is left empty because the loginType text serves as the heading, and the close
        // icon replaces the default navigation icon.
        initTitle("");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_black);
        CommonUtils.setBold(mLoginType);
        // With the reLogin extra set true, the only difference is a toast saying the login has
        // expired; the form is the same.
        if (getIntent().getBooleanExtra("reLogin", false)) {
            showToast("登录已失效，请重新登录");
        }
        // Applies the starting mode, which is password login because byCode starts false.
        showType();
    }

    /**
     * Keeps the form in step with byCode: the title names the current mode, switchType offers the
     * other one, and the second field switches between masked text and digits only. The field is
     * cleared on every switch so a typed password is never sent as a code, or the other way round.
     * The get-code button exists only in code mode.
     */
    private void showType() {
        mLoginType.setText(byCode ? "验证码登录" : "密码登录");
        mSwitchType.setText(byCode ? "密码登录" : "验证码登录");
        mPasswd.setHint(byCode ? "请输入验证码" : "请输入密码");
        mPasswd.setText("");
        mPasswd.setInputType(byCode ? InputType.TYPE_CLASS_NUMBER
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mGetCode.setVisibility(byCode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switchType:
                byCode = !byCode;
                showType();
                break;
            case R.id.getCode:
                // The trimmed phone is sent without a local check, so an empty field reaches the
                // server as is. The countdown starts only after the server accepts the request.
                ApiClient.getApi().sendPhoneCode(mPhone.getText().toString().trim())
                        .enqueue(new MyCallback<Empty>() {
                            @Override
                            public void onSuccess(Empty data, String message) {
                                showToast(message);
                                new CountDownUtils(mGetCode).start();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                showRequestError(code, msg);
                            }
                        });
                break;
            case R.id.login:
                login();
                break;
            case R.id.regist:
                // Started for a result so that a successful registration, which logs in by itself,
                // also closes this screen through onActivityResult.
                gotoActivityForResult(RegistActivity.class, REQUEST_REGIST);
                break;
            case R.id.forget:
                gotoActivity(ForgetPassActivity.class);
                break;
            case R.id.qq:
                // All three platform buttons run the same authorize flow. thirdLogin later turns
                // the platform name into the server's type code.
                authorize(ShareSDK.getPlatform(QQ.NAME));
                break;
            case R.id.wechat:
                authorize(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.weibo:
                authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
                break;
        }
    }

    private void login() {
        // Checks that both fields are filled, then posts the phone, the credential, the fixed
        // value "3" and the device's push registration ID. Because the input is trimmed, a
        // password with leading or trailing spaces is hashed without them.
        final String phone = mPhone.getText().toString().trim();
        String input = mPasswd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(input)) {
            showToast(byCode ? "请输入验证码" : "请输入密码");
            return;
        }
        // 密码以MD5传输；验证码登录不保存，reLogin 只能重放密码
        final String pwd = byCode ? input : MD5Util.encryption(input);
        showLoadingDialog();
        ApiClient.getApi().loginAccount(phone, pwd, "3", JPushInterface.getRegistrationID(AppContext.getInstance()))
                .enqueue(new MyCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data, String message) {
                        dismissLoadingDialog();
                        // A code login stores an empty user_pwd, so a hash left from an earlier
                        // password login does not stay behind.
                        AppContext.getPref().put("user_pwd", byCode ? "" : pwd);
                        successLogin(data, phone);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showRequestError(code, msg);
                    }
                });
    }

    /**
     * 保存登录信息，连接IM，通知各页面刷新
     */
    public static void saveLogin(UserInfo data, String phone) {
        // The user_phone value comes from the caller: the typed number for password and code
        // login, the server's mobile for third-party login. Every pref and the AppContext user are
        // written before IMUtil.connect and the PersonInfo event run, so the new values are
        // already in place when they do.
        AppContext.getPref().put("token", data.getToken());
        AppContext.getPref().put("im_token", data.getImtoken());
        AppContext.getPref().put("uid", data.getId());
        AppContext.getPref().put("username", data.getUsername());
        AppContext.getPref().put("user_phone", phone);
        AppContext.getPref().put("is_login", true);
        AppContext.getInstance().setUserInfo(data);
        IMUtil.connect(AppContext.getInstance());
        EventBus.getDefault().post(new MessageEvent("PersonInfo"));
    }

    private void successLogin(UserInfo data, String phone) {
        // RESULT_OK tells the caller that a login happened before this screen closes.
        saveLogin(data, phone);
        showToast("登录成功");
        setResult(RESULT_OK);
        finish();
    }

    private void authorize(Platform platform) {
        // If the platform still holds a valid authorization, that account is removed and cookies
        // are cleared on the next authorize, so the user is asked again instead of reusing the
        // stored account. showUser(null) then starts authorization, and the outcome comes back to
        // onComplete, onError or onCancel.
        platform.setPlatformActionListener(this);
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);
        }
        platform.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Each listener callback only wraps the platform in a Message with code 1, 2 or 3 for
        // UIHandler. The profile HashMap is ignored; thirdLogin reads the platform's db instead.
        Message message = new Message();
        message.what = 1;
        message.obj = platform;
        UIHandler.sendMessage(message, callback);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message message = new Message();
        message.what = 2;
        message.obj = platform;
        UIHandler.sendMessage(message, callback);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message message = new Message();
        message.what = 3;
        message.obj = platform;
        UIHandler.sendMessage(message, callback);
    }

    /**
     * Handles the codes from onComplete (1), onError (2) and onCancel (3). Returning false means
     * the Handler's own handleMessage is still called afterwards.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    thirdLogin((Platform) msg.obj);
                    break;
                case 2:
                    showToast("授权失败");
                    break;
                case 3:
                    showToast("授权取消");
                    break;
            }
            return false;
        }
    };

    // 平台类型与 MineInfoActivity 绑定时一致：1 微信，2 QQ，3 新浪微博
    private void thirdLogin(Platform plat) {
        String platname = plat.getDb().getPlatformNname();
        // Any name that is neither "QQ" nor "SinaWeibo" becomes "1", so this covers more than
        // Wechat. For example, QQ.NAME gives "2".
        String otype = "QQ".equals(platname) ? "2" : "SinaWeibo".equals(platname) ? "3" : "1";
        showLoadingDialog();
        // Sends the platform user id, type, name, avatar, gender and push registration ID read
        // from the platform's stored db.
        ApiClient.getApi().thridLogin(plat.getDb().getUserId(), otype, plat.getDb().getUserName(),
                plat.getDb().getUserIcon(), plat.getDb().getUserGender(),
                JPushInterface.getRegistrationID(AppContext.getInstance()))
                .enqueue(new MyCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data, String message) {
                        dismissLoadingDialog();
                        if (TextUtils.isEmpty(data.getMobile())) {
                            // 没有手机号：先保存token，由绑定手机页完成登录
                            AppContext.getPref().put("token", data.getToken());
                            // The full UserInfo goes to BindPhoneActivity. This screen closes only
                            // if that screen returns RESULT_OK.
                            Intent intent = new Intent(mContext, BindPhoneActivity.class);
                            intent.putExtra("userInfo", data);
                            startActivityForResult(intent, REQUEST_BIND_PHONE);
                        } else {
                            // A third-party login has no password to store, so any user_pwd left
                            // from an earlier phone login is cleared.
                            AppContext.getPref().put("user_pwd", "");
                            successLogin(data, data.getMobile());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showRequestError(code, msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way: any RESULT_OK is passed on and closes this
        // screen, and any other result leaves it open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
