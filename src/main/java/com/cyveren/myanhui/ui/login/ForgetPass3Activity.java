/*
 * Final step of a password reset: it takes the phone and code passed by ForgetPass2Activity,
 * checks the two typed passwords and sends the new password to the server. Only when the request
 * succeeds does it set RESULT_OK and close, which lets the earlier screens close as well.
 */
package com.cyveren.myanhui.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.judd.trump.util.CommonUtils;
import com.judd.trump.util.MD5Util;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.base.BaseActivity;

/**
 * 重置密码
 */
public class ForgetPass3Activity extends BaseActivity {


    @BindView(R.id.thisTitle)
    TextView mThisTitle;
    @BindView(R.id.et_pass)
    EditText mEtPass;
    @BindView(R.id.et_pass2)
    EditText mEtPass2;
    private String phone;
    private String code;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_forget_pass3);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");

        initTitle("");
        CommonUtils.setBold(mThisTitle);
    }

    @OnClick(R.id.submit)
    public void bindClick() {
        // Passwords are not trimmed, so leading or trailing spaces count and must match exactly in
        // both fields.
        String strPass1 = mEtPass.getText().toString();
        String strPass2 = mEtPass2.getText().toString();
        if (TextUtils.isEmpty(strPass1) || TextUtils.isEmpty(strPass2)) {
            showToast("请先输入密码");
            return;
        }
        if (!strPass1.equals(strPass2)) {
            showToast("两次输入密码不一致");
            return;
        }

        // The password is sent as the output of MD5Util.encryption rather than as typed text; the
        // code goes through unchanged from the previous screen.
        ApiClient.getApi().reNewPass(phone, code, MD5Util.encryption(strPass1)).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
                showToast(msg);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure no result is set and the screen stays open, so the user can try
                // again.
                showRequestError(code, msg);
            }
        });

    }
}
