/*
 * Binds a phone number to the account, using the same send-code-then-submit flow as changing a
 * phone but calling bindPhone. If the intent carries a serialized userInfo, a successful bind also
 * completes a login. That login saves the IM token, phone, uid, username and login flag to
 * preferences, connects IM, sets the user on AppContext and posts a PersonInfo event. Without
 * userInfo, only the phone result is returned. In both cases the caller gets the number as the
 * mobile extra with RESULT_OK.
 */
package com.cyveren.myanhui.ui.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.judd.trump.util.CommonUtils;
import com.judd.trump.util.CountDownUtils;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.TApp;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.MessageEvent;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.im.IMUtil;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity {
    private boolean fromLogin;
    @BindView(R.id.loginType)
    TextView mRegistType;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.yzm)
    EditText mYzm;
    @BindView(R.id.getCode)
    Button mGetCode;

    /**
     * Read from the userInfo extra in initData; it is null when the caller passed none, which
     * turns the success path into a plain bind.
     */
    private UserInfo userInfo;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Returns before the extra is read, so userInfo stays null when there is no token.
        if (TextUtils.isEmpty(getToken())) {
            showToast("token is null");
            finish();
            return;
        }
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        initTitle("");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_black);
        CommonUtils.setBold(mRegistType);
    }


    /**
     * getCode and bind both arrive here and are split by view id.
     */
    @OnClick({R.id.getCode, R.id.bind})
    public void bindClick(View view) {
        switch (view.getId()) {
            case R.id.getCode:
                ApiClient.getApi().sendPhoneCode(mPhone.getText().toString().trim())
                        .enqueue(new MyCallback<Empty>() {
                            @Override
                            public void onSuccess(Empty data, String message) {
                                showToast(message);
                                // The countdown starts on the button only after the server accepts
                                // the code request.
                                new CountDownUtils(mGetCode).start();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                showRequestError(code, msg);
                            }
                        });
                break;
            case R.id.bind:
                // The loading dialog is shown only for bind and is dismissed in onSuccess before
                // any login steps.
                showLoadingDialog();
                ApiClient.getApi().bindPhone(mPhone.getText().toString().trim(),
                        mYzm.getText().toString().trim())
                        .enqueue(new MyCallback<Empty>() {
                            @Override
                            public void onSuccess(Empty data, String message) {
                                showToast(message);
                                dismissLoadingDialog();

                                // The login bookkeeping runs only when a userInfo was handed in.
                                if (userInfo != null) {
                                    ToastUtils.showToast("登录成功");
                                    TApp.getPref().put("im_token", userInfo.getImtoken());
                                    AppContext.getPref().put("user_phone", mPhone.getText().toString());
                                    IMUtil.connect(mContext);
                                    //记录用户登录信息
                                    AppContext.getPref().put("uid", userInfo.getId());
                                    AppContext.getPref().put("username", userInfo.getUsername());
                                    AppContext.getPref().put("is_login", true);
                                    AppContext.getInstance().setUserInfo(userInfo);
                                    // Posted last, after every preference is written and the user
                                    // is set on AppContext.
                                    EventBus.getDefault().post(new MessageEvent("PersonInfo"));
                                }

                                // The result is set in both cases, so the caller receives the
                                // bound number whether or not a login took place.
                                Intent intent = new Intent();
                                intent.putExtra("mobile", mPhone.getText().toString());
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                showRequestError(code, msg);
                            }
                        });
                break;
        }
    }
}
