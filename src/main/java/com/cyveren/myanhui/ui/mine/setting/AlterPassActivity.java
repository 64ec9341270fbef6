/*
 * Changes the account password from a three-field form whose submit button sits in the toolbar
 * menu. onCreateOptionsMenu inflates a single item and retitles it as submit. onMenuItemClick
 * reads the old password and the new one typed twice, and checks that the two new entries match.
 * It then sends the old and new values, each passed through MD5Util.encryption, to the updatePass
 * API. On success the stored user_pwd preference is replaced and the screen closes.
 */
package com.cyveren.myanhui.ui.mine.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;

import com.judd.trump.util.MD5Util;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.base.BaseActivity;

/**
 * 修改密码
 */
public class AlterPassActivity extends BaseActivity {
    @BindView(R.id.etPassOld)
    EditText mEtPassOld;
    @BindView(R.id.etPassNew)
    EditText mEtPassNew;
    @BindView(R.id.etPassNew2)
    EditText mEtPassNew2;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_alter_pass);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("修改密码");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_menu, menu);
        menu.findItem(R.id.text).setTitle("提交");
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String oldPass = mEtPassOld.getText().toString();
        String newPass = mEtPassNew.getText().toString();
        String newPass2 = mEtPassNew2.getText().toString();

        // Nothing is sent, and no message shown, unless both new-password fields hold text.
        if (!TextUtils.isEmpty(newPass) && !TextUtils.isEmpty(newPass2)) {
            if (!newPass.equals(newPass2)) {
                showToast("两次密码不一致");
                return false;
            }
            ApiClient.getApi().updatePass(MD5Util.encryption(oldPass),
                    MD5Util.encryption(newPass))
                    .enqueue(new MyCallback<Empty>() {
                        @Override
                        public void onSuccess(Empty data, String message) {
                            showToast(message);
                            // Stores the encrypted form, the same value sent to the server, so the
                            // saved password matches the account after the change.
                            AppContext.getPref().put("user_pwd", MD5Util.encryption(newPass));
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            showRequestError(code, msg);
                        }
                    });
        }

        // Every path returns false, including the one that has just started the request.
        return false;
    }


}
