/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, signature, profile text,
 * phone number and QQ, WeChat and Weibo account links. Every screen value comes from the UserInfo
 * held by AppContext. Each edit is sent to the server through ApiClient, and on success the same
 * fields are written back into that shared UserInfo and the rows are redrawn. An avatar change
 * runs from the picker result in onActivityResult, to the upload, to uploadCallback, to updateInfo
 * with the new head_pic. Account linking goes through ShareSDK authorization, then the listener
 * callbacks, then a UIHandler message, then a server bind call, and finally a reload of the user
 * info that refreshes the link labels.
 */
package com.cyveren.myanhui.ui.mine.info;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.judd.trump.util.KeyboardUtil;
import com.judd.trump.widget.commonview.MenuItem;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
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
import com.cyveren.myanhui.ui.mine.setting.AlterPhoneActivity;
import com.cyveren.myanhui.ui.mine.setting.BindPhoneActivity;
import com.cyveren.myanhui.ui.view.OptionsPopupDialog;
import com.cyveren.myanhui.util.PictureUtil;
import com.cyveren.myanhui.util.ToastUtils;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as the MenuClick for the five profile rows and as the PlatformActionListener for every
 * ShareSDK authorization started from this screen.
 */
public class MineInfoActivity extends BaseActivity implements MenuItem.MenuClick, PlatformActionListener {

    @BindView(R.id.headPic)
    ImageView mHeadPic;
    @BindView(R.id.menuNickname)
    MenuItem mMenuNickname;
    @BindView(R.id.menuSex)
    MenuItem mMenuSex;
    @BindView(R.id.menuSign)
    MenuItem mMenuSign;
    @BindView(R.id.menuDesc)
    MenuItem mMenuDesc;
    @BindView(R.id.menuPhone)
    MenuItem mMenuPhone;
    @BindView(R.id.wx_rl)
    RelativeLayout wxRl;
    @BindView(R.id.sina_unbind_ll)
    LinearLayout sinaUnbindLl;
    @BindView(R.id.qq_rl)
    RelativeLayout qqRl;
    @BindView(R.id.wx_unbind_ll)
    LinearLayout wxUnbindLl;
    @BindView(R.id.qq_bind_tv)
    TextView qqBindTv;
    @BindView(R.id.wx_bind_tv)
    TextView wxBindTv;
    @BindView(R.id.sina_bind_tv)
    TextView sinaBindTv;
    @BindView(R.id.sina_rl)
    RelativeLayout sinaRl;
    @BindView(R.id.qq_unbind_ll)
    LinearLayout qqUnbindLl;
    /**
     * Replaced by the picker result in onActivityResult, and only its first element is read there.
     */
    private List<LocalMedia> selectList;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_mine_info);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("个人信息");
        initListener();
        selectList = new ArrayList<>();
        setData();
        setBindData();
    }

    /**
     * Called here at start-up and again after every successful updateInfo, so it always redraws
     * from the shared UserInfo and not from dialog input. Sex is stored as a code: "1" shows 男,
     * "2" shows 女, and any other value is shown as stored, so "0" appears as "0".
     */
    private void setData() {
        UserInfo userInfo = AppContext.getInstance().getUserInfo();
        ImageLoader.loadUrlRound(mHeadPic, userInfo.getHead_pic());
        mMenuNickname.setSubText(userInfo.getUsername());
        mMenuSex.setSubText("1".equals(userInfo.getSex()) ? "男" : "2".equals(userInfo.getSex()) ? "女" : userInfo.getSex());
        mMenuSign.setSubText(userInfo.getAutograph());
        mMenuDesc.setSubText(userInfo.getProfile());
        mMenuPhone.setSubText(userInfo.getMobile());
    }

    /**
     * Also refreshes the info field. Each platform counts as linked exactly when its openid is
     * non-empty. This is rerun after an unbind and after a bind reloads the user info.
     */
    private void setBindData() {
        info = AppContext.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(info.getQq_openid())) {
            qqBindTv.setText("已绑定");
        } else {
            qqBindTv.setText("未绑定");
        }
        if (!TextUtils.isEmpty(info.getWechat_openid())) {
            wxBindTv.setText("已绑定");
        } else {
            wxBindTv.setText("未绑定");
        }
        if (!TextUtils.isEmpty(info.getSina_openid())) {
            sinaBindTv.setText("已绑定");
        } else {
            sinaBindTv.setText("未绑定");
        }
    }

    private void initListener() {
        mMenuNickname.setMenuClick(this);
        mMenuSex.setMenuClick(this);
        mMenuSign.setMenuClick(this);
        mMenuDesc.setMenuClick(this);
        mMenuPhone.setMenuClick(this);
    }

    /**
     * A snapshot of the shared UserInfo, reloaded in bindClick and setBindData before use. unBind
     * reads the mobile number from it.
     */
    private UserInfo info;

    @OnClick({R.id.layoutHeadPic, R.id.qq_rl, R.id.wx_rl, R.id.sina_rl})
    public void bindClick(View v) {
        info = AppContext.getInstance().getUserInfo();
        switch (v.getId()) {
            case R.id.layoutHeadPic:
                // onActivityResult handles the picked image under PictureConfig.CHOOSE_REQUEST.
                PictureUtil.setPicMode(this, null, 1, true, true, 1, 1);
                break;
            case R.id.qq_rl:
                if (!TextUtils.isEmpty(info.getQq_openid())) {
                    unBind("2");
                } else {
                    // An existing valid authorization is removed together with its cookies before
                    // showUser, so the platform prompts a fresh login. The outcome comes back
                    // through onComplete, onError or onCancel.
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.setPlatformActionListener(this);
                    if (qq.isAuthValid()) {
                        qq.removeAccount(true);
                        ShareSDK.removeCookieOnAuthorize(true);
                    }
                    qq.showUser(null);
                }
                break;
            case R.id.sina_rl:
                if (!TextUtils.isEmpty(info.getSina_openid())) {
                    unBind("3");
                } else {
                    Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                    sina.setPlatformActionListener(this);
                    if (sina.isAuthValid()) {
                        sina.removeAccount(true);
                        ShareSDK.removeCookieOnAuthorize(true);
                    }
                    sina.showUser(null);
                }
                break;
            case R.id.wx_rl:
                if (!TextUtils.isEmpty(info.getWechat_openid())) {
                    unBind("1");
                } else {
                    // WeChat authorization needs the WeChat client installed. Without it only a
                    // toast is shown and no authorization starts.
                    Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                    wx.setPlatformActionListener(this);
                    if (wx.isClientValid()) {
                        if (wx.isAuthValid()) {
                            wx.removeAccount(true);
                            ShareSDK.removeCookieOnAuthorize(true);
                        }
                        wx.showUser(null);
                    } else {
                        ToastUtils.showSingleToast("您未安装微信，请安装后重试");
                    }
                }
                break;
        }
    }


    /**
     * Unlinking is refused while no mobile number is stored, so the account keeps a way to sign
     * in. On success the openid matching otype is cleared to "" and saved, and the labels are
     * redrawn. An unknown otype clears nothing but still redraws and shows the success toast.
     */
    private void unBind(final String otype) {
        if (TextUtils.isEmpty(info.getMobile())) {
            ToastUtils.showToast("请绑定手机号");
            return;
        } else {
            ApiClient.getApi().unBindThrid(otype).enqueue(new MyCallback<Empty>() {
                @Override
                public void onSuccess(Empty data, String msg) {
                    UserInfo userInfo = AppContext.getInstance().getUserInfo();
                    if ("1".equals(otype)) {
                        userInfo.setWechat_openid("");
                    } else if ("2".equals(otype)) {
                        userInfo.setQq_openid("");
                    } else if ("3".equals(otype)) {
                        userInfo.setSina_openid("");
                    }
                    AppContext.getInstance().setUserInfo(userInfo);
                    setBindData();
                    ToastUtils.showToast("解绑成功");
                }

                @Override
                public void onFailure(int code, String msg) {
                    showRequestError(code, msg);
                }
            });
        }
    }

    @Override
    public void click(MenuItem v) {
        switch (v.getId()) {
            case R.id.menuNickname:
                final EditText nicknameEt = new EditText(this);
                new AlertDialog.Builder(this).setTitle("修改昵称")
                        .setView(nicknameEt, 50, 20, 50, 0)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button dismisses the dialog in any case, so an
                                // empty name only shows a toast and sends nothing. The nickname
                                // row itself changes only after the server accepts, inside
                                // updateInfo.
                                final String input = nicknameEt.getText().toString().trim();
                                if (TextUtils.isEmpty(input)) {
                                    showToast("用户名不能为空");
                                    return;
                                }
                                updateInfo(input, 0, "", "", "", "", "", "", "", "");
                            }
                        }).show();
                break;
            case R.id.menuSex:
                final String[] sexOptions = new String[]{"男", "女"};
                OptionsPopupDialog.newInstance(mContext, sexOptions)
                        .setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                            @Override
                            public void onOptionsItemClicked(int which) {
                                mMenuSex.setSubText(sexOptions[which]);
                                // The option index maps to the stored code: 0 (男) sends sex 1 and
                                // 1 (女) sends sex 2. This matches setData's decoding, and sex 0 is
                                // never sent because updateInfo treats it as unchanged.
                                updateInfo("", which == 0 ? 1 : 2, "", "", "", "", "", "", "", "");
                            }
                        }).show();
                break;
            case R.id.menuSign:
                final EditText signEt = new EditText(this);
                new AlertDialog.Builder(this).setTitle("个性签名")
                        .setView(signEt, 50, 20, 50, 0)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final String input = signEt.getText().toString().trim();
                                // The row is updated before the request. An empty entry adds no
                                // autograph field, so the stored signature stays as it was and
                                // setData redraws the old value on success.
                                mMenuSign.setSubText(input);
                                updateInfo("", 0, input, "", "", "", "", "", "", "");
                            }
                        }).show();
                break;
            case R.id.menuDesc:
                final EditText descEt = new EditText(this);
                new AlertDialog.Builder(this).setTitle("个人简介")
                        .setView(descEt, 50, 20, 50, 0)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final String input = descEt.getText().toString().trim();
                                // The profile text follows the same pattern as the signature:
                                // shown at once, omitted from the request when empty, then redrawn
                                // from stored data after success.
                                mMenuDesc.setSubText(input);
                                updateInfo("", 0, "", "", "", "", "", input, "", "");
                            }
                        }).show();
                break;
            case R.id.menuPhone:
                // An empty phone row means no number is linked, which opens the binding screen.
                // Otherwise the change-number screen opens. Both use request 1002, whose result
                // carries the new number in the "mobile" extra.
                if (TextUtils.isEmpty(mMenuPhone.getSubText())) {
                    //未绑定
                    gotoActivityForResult(BindPhoneActivity.class, 1002);
                } else {
                    gotoActivityForResult(AlterPhoneActivity.class, 1002);
                }
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Sends only the first selected item's compressed file, posted as multipart field
                // "file" along with device, version, token and uid fields. The returned URL is
                // handled by uploadCallback.
                case PictureConfig.CHOOSE_REQUEST://选图结果
                    // The upload carries the saved token, device brand and model, SDK level, app
                    // version name and code, a millisecond timestamp, API version 2 and the user
                    // id alongside the file.
                    Map params = new HashMap<>();
                    params.put("token", TApp.getPref().getString("token", ""));
                    params.put("equipment_name", Build.BRAND + "_" + Build.MODEL);
                    params.put("login_type", "3");
                    params.put("equipment_version", Build.VERSION.SDK_INT + "");
                    params.put("version_name", TApp.getInstance().getAppVersionName());
                    params.put("version_code", TApp.getInstance().getAppVersionCode() + "");
                    params.put("dateline", String.valueOf(System.currentTimeMillis()));
                    params.put("API_version", "2");
                    params.put("uid", getUid());
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Reads the compressed path of the first selection, so the picker result must
                    // contain at least one item with a compressed copy.
                    File file = new File(selectList.get(0).getCompressPath());
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    //表单字段名为 file
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                    ApiClient.getApi().uploadFile(params, body).enqueue(uploadCallback);
                    break;
                case 1002:
                    // The new number is shown on the row and saved into the shared UserInfo
                    // directly, with no further server call from this screen.
                    String mobile = data.getStringExtra("mobile");
                    mMenuPhone.setSubText(mobile);
                    UserInfo userInfo = AppContext.getInstance().getUserInfo();
                    userInfo.setMobile(mobile);
                    AppContext.getInstance().setUserInfo(userInfo);
                    break;
            }
        }
    }

    /**
     * Sends a partial update. An empty string or sex 0 means leave unchanged, and that field is
     * omitted. Some server keys differ from the parameter names: sign is sent as "autograph" and
     * district as "area". For example, updateInfo("", 2, "", ...) sends only {sex: 2}. On success
     * it stores sex "2", and setData then shows 女.
     */
    public void updateInfo(final String name, final int sex, final String sign, String province, String city, String district, String industry, String profile, String headPic, String cover_pic) {
        Map params = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (sex != 0) {
            params.put("sex", sex);
        }
        if (!TextUtils.isEmpty(sign)) {
            params.put("autograph", sign);
        }
        if (!TextUtils.isEmpty(province)) {
            params.put("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        if (!TextUtils.isEmpty(district)) {
            params.put("area", district);
        }
        if (!TextUtils.isEmpty(industry)) {
            params.put("industry", industry);
        }
        if (!TextUtils.isEmpty(profile)) {
            params.put("profile", profile);
        }
        if (!TextUtils.isEmpty(headPic)) {
            params.put("head_pic", headPic);
        }
        if (!TextUtils.isEmpty(cover_pic)) {
            params.put("cover_pic", cover_pic);
        }
        // The success handler copies exactly the fields that were sent into the shared UserInfo,
        // so the local copy matches what the server accepted without a reload.
        ApiClient.getApi().updateUserInfo(params).enqueue(new MyCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                showToast(msg);
                // This also sets the nickname row to "" when no name was sent. setData then
                // rewrites the row from the stored username, so the blank does not stay.
                mMenuNickname.setSubText(name);
                UserInfo userInfo = AppContext.getInstance().getUserInfo();
                if (!TextUtils.isEmpty(name)) {
                    userInfo.setUsername(name);
                }
                if (sex != 0) {
                    userInfo.setSex(sex + "");
                }
                if (!TextUtils.isEmpty(sign)) {
                    userInfo.setAutograph(sign);
                }
                if (!TextUtils.isEmpty(province)) {
                    userInfo.setProvince(province);
                }
                if (!TextUtils.isEmpty(city)) {
                    userInfo.setCity(city);
                }
                if (!TextUtils.isEmpty(district)) {
                    userInfo.setArea(district);
                }
                if (!TextUtils.isEmpty(industry)) {
                    userInfo.setIndustry(industry);
                }
                if (!TextUtils.isEmpty(profile)) {
                    userInfo.setProfile(profile);
                }
                if (!TextUtils.isEmpty(headPic)) {
                    userInfo.setHead_pic(headPic);
                }
                if (!TextUtils.isEmpty(cover_pic)) {
                    userInfo.setHead_pic(cover_pic);
                }
                // The updated UserInfo is stored before setData runs, because setData reads from
                // AppContext rather than from these parameters.
                AppContext.getInstance().setUserInfo(userInfo);
                setData();
                KeyboardUtil.hideKeyboard(MineInfoActivity.this);
                // Reports RESULT_OK to the screen that started this one, so that caller can tell
                // the profile changed.
                setResult(Activity.RESULT_OK);
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });

    }

    /**
     * On success, data is the uploaded image's URL. It is shown on the avatar right away and then
     * saved as head_pic through updateInfo. A failure only closes the loading dialog and shows a
     * toast, leaving the old avatar.
     */
    private MyCallback uploadCallback = new MyCallback<String>() {

        @Override
        public void onSuccess(String data, String msg) {
            dismissLoadingDialog();
            ImageLoader.loadUrlRound(mHeadPic, data);
            updateInfo("", 0, "", "", "", "", "", "", data, "");

        }

        @Override
        public void onFailure(int code, String msg) {
            dismissLoadingDialog();
            showToast("图片上传失败");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message message = new Message();
        message.what = 1;
        message.obj = platform;
        UIHandler.sendMessage(message, callback);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        Message message = new Message();
        message.what = 2;
        message.arg1 = action;
        message.obj = platform;
        UIHandler.sendMessage(message, callback);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message message = new Message();
        message.what = 3;
        message.arg1 = action;
        message.obj = platform;
        UIHandler.sendMessage(message, callback);
    }

    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    //成功

                    Platform platform = (Platform) msg.obj;
                    String userId = platform.getDb().getUserId();
                    platform.getDb().getToken();
                    platform.getDb().getUserIcon();
                    platform.getDb().getUserName();
                    platform.getDb().getUserGender();
                    String platformName = platform.getDb().getPlatformNname();
                    JPushInterface.getRegistrationID(AppContext.getInstance());
                    String otype = null;
                    if ("QQ".equals(platformName)) {
                        otype = "2";
                    } else if ("SinaWeibo".equals(platformName)) {
                        otype = "3";
                    } else if ("Wechat".equals(platformName)) {
                        ShareSDK.getPlatform(Wechat.NAME);
                        otype = "1";
                    }
                    ApiClient.getApi().bindAccount(userId, otype).enqueue(new MyCallback<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo data, String msg) {
                            successLogin();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            showRequestError(code, msg);
                        }
                    });
                }


                break;
                case 2: {
                    //失败
                    ToastUtils.showToast("绑定失败");
                }
                break;
                case 3: {
                    //取消
                    ToastUtils.showToast("绑定取消");
                }

                break;
            }
            return false;
        }
    };

    /**
     * Fetches the complete UserInfo after a bind and saves its uid and username to preferences. It
     * replaces the shared UserInfo and then redraws only the link labels, leaving the profile rows
     * as they were.
     */
    private void successLogin() {
        ApiClient.getApi().getUserInfo().enqueue(new MyCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data, String msg) {
                AppContext.getPref().put("uid", data.getId());
                AppContext.getPref().put("username", data.getUsername());
                AppContext.getInstance().setUserInfo(data);
                ToastUtils.showToast("绑定成功");
                setBindData();

            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }
}
