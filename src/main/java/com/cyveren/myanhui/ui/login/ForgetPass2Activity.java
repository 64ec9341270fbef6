/*
 * Second step of a password reset: it shows the phone number passed in by the previous screen,
 * lets the user resend the SMS code, and forwards the typed code with that number to
 * ForgetPass3Activity. initData stores the "phone" extra once, and bindClick uses the stored value
 * for both the resend and the forward. The screen then waits for request code 99 to come back with
 * RESULT_OK, reports RESULT_OK upward and closes, so a successful reset closes the whole chain.
 */
package com.cyveren.myanhui.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.judd.trump.util.CommonUtils;
import com.judd.trump.util.CountDownUtils;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.base.BaseActivity;

/**
 * 重置密码  输入验证码
 */
public class ForgetPass2Activity extends BaseActivity {


    @BindView(R.id.thisTitle)
    TextView mThisTitle;
    @BindView(R.id.thisTitle2)
    TextView mThisTitle2;
    @BindView(R.id.code)
    EditText mCode;
    @BindView(R.id.countDown)
    TextView mCountDown;

    /**
     * Phone number from the "phone" extra; if the extra is absent this is null, and the subtitle
     * would print it as "null".
     */
    String phone;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_forget_pass2);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("");
        CommonUtils.setBold(mThisTitle);


        phone = getIntent().getStringExtra("phone");

        mThisTitle2.setText("验证码已发送至："+phone);
        // The countdown starts at once because the previous screen has already requested the code
        // before opening this one.
        new CountDownUtils(mCountDown).start();
    }


    @OnClick({R.id.countDown, R.id.next})
    public void bindClick(View view) {
        switch (view.getId()) {
            case R.id.countDown:
                // A resend happens only while the label reads exactly the resend text; any other
                // label text makes the tap do nothing.
                if ("重发短信验证码".equals(mCountDown.getText().toString())){
                    ApiClient.getApi().sendPhoneCode(phone).enqueue(new MyCallback<Empty>() {
                        @Override
                        public void onSuccess(Empty data, String msg) {
                            showToast(msg);
                            new CountDownUtils(mCountDown).start();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            showRequestError(code,msg);
                        }
                    });
                }
                break;
            case R.id.next:
                Bundle bundle = new Bundle();
                bundle.putString("phone",phone);
                bundle.putString("code",mCode.getText().toString().trim());
                gotoActivityForResult(ForgetPass3Activity.class,99,bundle);

                // Leaving for the next step resets the label to the resend text in the theme
                // color, so on returning here the user can resend at once.
                mCountDown.setText("重发短信验证码");
                mCountDown.setTextColor(ContextCompat.getColor(mContext,R.color.theme_color));


                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
