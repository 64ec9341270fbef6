/*
 * Registers an account from nickname, phone, SMS code and password, then logs in at once with the
 * same phone and password hash. bindClick serves both the get-code and register buttons and reads
 * the phone once for both. On registration success it chains into login(), which stores the
 * session through LoginActivity.saveLogin and returns RESULT_OK, so LoginActivity closes too.
 */
package com.cyveren.myanhui.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.jpush.android.api.JPushInterface;

import com.judd.trump.util.CommonUtils;
import com.judd.trump.util.CountDownUtils;
import com.judd.trump.util.MD5Util;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.base.BaseActivity;

/**
 * 注册：昵称、手机号、验证码、密码；注册成功后直接登录
 */
public class RegistActivity extends BaseActivity {
    TextView mRegistType;
    EditText mNickname;
    EditText mPhone;
    EditText mYzm;
    Button mGetCode;
    EditText mPasswd;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_regist);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_black);
        CommonUtils.setBold(mRegistType);
    }

    /**
     * Public with a single View parameter so it can serve as a click handler. It branches on the
     * view id, and the trimmed phone is shared by both cases.
     */
    public void bindClick(View view) {
        final String phone = mPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.getCode:
                // The phone is not checked here, so an empty number is sent as is. The countdown
                // starts only after the server accepts the request.
                ApiClient.getApi().sendPhoneCode(phone).enqueue(new MyCallback<Empty>() {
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
            case R.id.regist:
                String name = mNickname.getText().toString().trim();
                String code = mYzm.getText().toString().trim();
                String pass = mPasswd.getText().toString().trim();
                // All four fields are required. The password is trimmed before hashing, as in
                // LoginActivity, so the stored hash matches what a later password login sends.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pass)) {
                    showToast("请填写完整信息");
                    return;
                }
                final String pwd = MD5Util.encryption(pass);
                // The same hash and registration ID are used for both the registration and the
                // login that follows.
                final String regId = JPushInterface.getRegistrationID(AppContext.getInstance());
                showLoadingDialog();
                ApiClient.getApi().regist2(name, phone, pwd, code, regId).enqueue(new MyCallback<Empty>() {
                    @Override
                    public void onSuccess(Empty data, String message) {
                        showToast(message);
                        // The loading dialog opened before registration stays up across both
                        // requests until login() succeeds.
                        login(phone, pwd, regId);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showRequestError(code, msg);
                    }
                });
                break;
        }
    }

    /**
     * Sends the same request as LoginActivity's password mode, with type "3". It stores the hash
     * as user_pwd just as a password login would.
     */
    private void login(final String phone, final String pwd, String regId) {
        ApiClient.getApi().loginAccount(phone, pwd, "3", regId).enqueue(new MyCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data, String message) {
                dismissLoadingDialog();
                AppContext.getPref().put("user_pwd", pwd);
                LoginActivity.saveLogin(data, phone);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }
}
