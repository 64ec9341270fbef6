/*
 * First step of a password reset: it requests an SMS code for the typed phone number and, on
 * success, opens ForgetPass2Activity with that number under request code 99. When that screen
 * returns RESULT_OK, the reset is done and this screen closes too; any other result leaves it
 * open.
 */
package com.cyveren.myanhui.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.judd.trump.util.CommonUtils;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.base.BaseActivity;

/**
 * 重置密码
 */
public class ForgetPassActivity extends BaseActivity {

    @BindView(R.id.thisTitle)
    TextView mThisTitle;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.sendCode)
    Button mSendCode;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_forget_pass);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("");
        CommonUtils.setBold(mThisTitle);
    }


    @OnClick(R.id.sendCode)
    public void bindClick() {
        // The number is sent exactly as typed, with no trimming or format check, and the
        // callback's message is shown to the user on success.
        ApiClient.getApi().sendPhoneCode(mPhone.getText().toString()).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
                showToast(msg);
                Bundle bundle = new Bundle();
                // The field is read again when the reply arrives, so any edit made while the
                // request was pending is the number that gets forwarded.
                bundle.putString("phone",mPhone.getText().toString());
                gotoActivityForResult(ForgetPass2Activity.class,99,bundle);
            }
            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code,msg);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK){
            finish();
        }
    }
}
