/*
 * Changes the account's phone number in two steps. The getCode button asks the server to send a
 * verification code to the typed number, and submit sends that number with the entered code to
 * updatePhone. initData closes the screen at once when there is no token; otherwise it sets an
 * empty title and a close icon on the toolbar. On success the new number is saved in the
 * user_phone preference and handed back to the caller as the mobile extra with RESULT_OK.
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
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.base.BaseActivity;

/**
 * 换绑手机号
 */
public class AlterPhoneActivity extends BaseActivity {
    @BindView(R.id.loginType)
    TextView mRegistType;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.yzm)
    EditText mYzm;
    @BindView(R.id.getCode)
    Button mGetCode;



    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_alter_phone);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Checked before any view setup, so the screen never stays open without a token; the
        // return skips the toolbar code.
        if (TextUtils.isEmpty(getToken())) {
            showToast("token is null");
            finish();
            return;
        }
        initTitle("");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_black);
        CommonUtils.setBold(mRegistType);
    }

    /**
     * Both buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.getCode, R.id.submit})
    public void bindClick(View view) {
        switch (view.getId()) {
            case R.id.getCode:
                ApiClient.getApi().sendPhoneCode(mPhone.getText().toString().trim())
                        .enqueue(new MyCallback<Empty>() {
                            @Override
                            public void onSuccess(Empty data, String message) {
                                showToast(message);
                                // The countdown on the button starts only after the server accepts
                                // the code request, not when the button is tapped.
                                new CountDownUtils(mGetCode).start();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                showRequestError(code, msg);
                            }
                        });
                break;
            case R.id.submit:
                // Only submit shows the loading dialog; onSuccess dismisses it before finishing.
                showLoadingDialog();
                ApiClient.getApi().updatePhone(mPhone.getText().toString().trim(),
                        mYzm.getText().toString().trim())
                        .enqueue(new MyCallback<Empty>() {
                            @Override
                            public void onSuccess(Empty data, String message) {
                                dismissLoadingDialog();
                                showToast(message);
                                // Saves the trimmed number, the same value that was sent to
                                // updatePhone.
                                AppContext.getPref().put("user_phone", mPhone.getText().toString().trim());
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
