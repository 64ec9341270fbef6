/*
 * Collects an institution's name, code, contact person, phone, SMS code and one uploaded image,
 * then sends them as one registration request. A login is required first: without one the user is
 * sent to LoginActivity, and this screen closes unless that returns RESULT_OK. Tapping the upload
 * area opens a picture picker, the chosen image is uploaded in onActivityResult, and
 * uploadCallback stores the returned URL in logoPic1, which submit requires. A successful submit
 * marks the cached user as type 3 and returns RESULT_OK to the caller.
 */
package com.cyveren.myanhui.ui.mine.verify;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.judd.trump.util.CountDownUtils;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.app.TApp;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.lib.PictureSelector;
import com.cyveren.myanhui.lib.config.PictureConfig;
import com.cyveren.myanhui.lib.entity.LocalMedia;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.util.IdnoUtil;
import com.cyveren.myanhui.util.PictureUtil;
import com.cyveren.myanhui.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 单位机构入驻
 */
public class InstitutionRegistActivity extends BaseActivity {


    @BindView(R.id.companyName)
    EditText mCompanyName;
    @BindView(R.id.companyNumber)
    EditText mCompanyNumber;
    @BindView(R.id.mLogoLicense)
    ImageView mLogoLicense;
    @BindView(R.id.ownerName)
    EditText mOwnerName;
    @BindView(R.id.ownerPhone)
    EditText mOwnerPhone;
    @BindView(R.id.getCode)
    Button mGetCode;
    @BindView(R.id.ownerCode)
    EditText mOwnerCode;
    @BindView(R.id.submit)
    Button mSubmit;
    @BindView(R.id.upload_pic_ll)
    LinearLayout uploadPicLl;

    /**
     * Picker results, replaced on each CHOOSE_REQUEST result; only the first entry is ever
     * uploaded.
     */
    private List<LocalMedia> selectList;
    /**
     * URL returned by the image upload; it stays null until uploadCallback succeeds, and submit
     * refuses to send while it is empty.
     */
    private String logoPic1;
    private String logoPic2;

    /**
     * Copies of the form text taken at click time; both the get-code and submit branches overwrite
     * phoneNum.
     */
    private String companyName, companyCode, name, phoneNum, verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fails on any view ID it cannot find in the window, so the layout must already be
        // set when this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_institution_regist_new);
    }

    @Override
    protected void initView() {
        initTitle("填写认证信息");
        // Starts empty so selectList is not null before any picture has been chosen.
        selectList = new ArrayList<LocalMedia>();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The screen needs a login: REQUEST_LOGIN re-runs this check on RESULT_OK and closes the
        // screen on any other result.
        if (!hasLogin()){
            startActivityForResult(new Intent(mContext,LoginActivity.class),Config.REQUEST_LOGIN);
        }
    }

    public void disableAll(){
    }

    @OnClick({R.id.getCode, R.id.submit,R.id.upload_pic_ll})
    public void bindClick(View view){
        switch (view.getId()) {
            case R.id.getCode:
                //发送验证码
                phoneNum = mOwnerPhone.getText().toString().trim();
                if (!IdnoUtil.isMobilePhone(phoneNum)) {
                    showToast("手机号输入有误");
                    return;
                }
                ApiClient.getApi().sendPhoneCode(phoneNum).enqueue(new MyCallback<Empty>() {
                    @Override
                    public void onSuccess(Empty data, String msg) {
                        showToast(msg);
                        // The countdown on the button starts only after the server accepts the
                        // request, so a failed send leaves the button untouched.
                        new CountDownUtils(mGetCode).start();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        showRequestError(errorNo,strMsg);
                    }
                });
                break;
            case R.id.submit:
                // Fields are checked top to bottom and the first failure shows its toast and
                // stops; text is not trimmed here, so whitespace-only input counts as filled.
                companyName = mCompanyName.getText().toString();
                if (TextUtils.isEmpty(companyName)) {
                    ToastUtils.showSingleToast("单位、组织、学校不能为空");
                    return;
                }
                // The toast for this input asks for a position or title; whatever is typed is sent
                // as companyCode.
                companyCode = mCompanyNumber.getText().toString();
                if (TextUtils.isEmpty(companyCode)) {
                    ToastUtils.showSingleToast("职位、称号、身份不能为空");
                    return;
                }
                name = mOwnerName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showSingleToast("姓名不能为空");
                    return;
                }
                phoneNum = mOwnerPhone.getText().toString();
                if (!IdnoUtil.isMobilePhone(phoneNum)) {
                    showToast("手机号输入有误");
                    return;
                }
                verifyCode = mOwnerCode.getText().toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.showSingleToast("验证码不能为空");
                    return;
                }
                // This passes only after an image upload has succeeded, since logoPic1 is set
                // nowhere but in uploadCallback.
                if (TextUtils.isEmpty(logoPic1)) {
                    ToastUtils.showSingleToast("资料未上传");
                    return;
                }
                showLoadingDialog();
                // Arguments go in the order unit name, person's name, companyCode, phone, image
                // URL, SMS code, which differs from the order of the fields on screen.
                ApiClient.getApi().personRegiter(companyName, name, companyCode, phoneNum, logoPic1, verifyCode).enqueue(new MyCallback<Empty>() {
                    @Override
                    public void onSuccess(Empty data, String msg) {
                        showToast("提交成功");
                        // The cached user is changed to type 3 locally and written back to
                        // AppContext, so later readers of the user info see the new type.
                        UserInfo userInfo = AppContext.getInstance().getUserInfo();
                        userInfo.setType(3);
                        AppContext.getInstance().setUserInfo(userInfo);
                        dismissLoadingDialog();
                        // RESULT_OK tells the screen that started this one that the registration
                        // was accepted.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                       showRequestError(errorNo,strMsg);
                    }
                });
                break;
            case R.id.upload_pic_ll:
                // Opens the picture picker through PictureUtil; the selection comes back to
                // onActivityResult.
                PictureUtil.setPicMode(this, null, 1, true, true, 5, 3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_LOGIN is the login screen; CHOOSE_REQUEST is the picture selection result.
        if (resultCode == RESULT_OK) {
            if (requestCode == Config.REQUEST_LOGIN){
                initData(null);
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Common fields sent with the upload: the stored token (empty string if none is
                // saved), the device as BRAND_MODEL, SDK level, app version name and code, current
                // time in milliseconds and the user id; numbers become strings by appending "", so
                // SDK level 30 is sent as "30".
                Map<String, String> map = new HashMap<>();
                map.put("token", TApp.getPref().getString("token", ""));
                map.put("equipment_name", Build.BRAND + "_" + Build.MODEL);
                map.put("login_type", "3");
                map.put("equipment_version", Build.VERSION.SDK_INT + "");
                map.put("version_name", TApp.getInstance().getAppVersionName());
                map.put("version_code", TApp.getInstance().getAppVersionCode() + "");
                map.put("dateline", System.currentTimeMillis() + "");
                map.put("API_version", "2");
                map.put("uid", getUid());
                selectList = PictureSelector.obtainMultipleResult(data);
                // Only the first selected item is uploaded, from its compressed path; an empty
                // result list would throw at get(0).
                File file = new File(selectList.get(0).getCompressPath());
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // MultipartBody.Part 的partName用file
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                // uploadCallback closes this dialog in both outcomes.
                showLoadingDialog();
                ApiClient.getApi().uploadFile(map,body).enqueue(uploadCallback);
            }
        } else if (requestCode == Config.REQUEST_LOGIN){
            finish();
        }
    }

    /**
     * Shared by every upload; on success it swaps the tap-to-upload area for the image view, so
     * the picker cannot be opened again from this screen, and the URL in logoPic1 lets submit
     * proceed.
     */
    private  MyCallback uploadCallback = new MyCallback<String>() {
        @Override
        public void onSuccess(String url, String msg) {
            dismissLoadingDialog();
            uploadPicLl.setVisibility(View.GONE);
            mLogoLicense.setVisibility(View.VISIBLE);
            logoPic1 = url;
            ImageLoader.loadUrl(mLogoLicense,logoPic1);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            dismissLoadingDialog();
            // On failure logoPic1 keeps its previous value, so submit stays blocked if no upload
            // has succeeded yet.
            showToast("图片上传失败");
        }
    };
}
