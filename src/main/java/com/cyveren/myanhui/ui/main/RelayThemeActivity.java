/*
 * Composes a post that forwards an existing feed item, optionally with one added picture and
 * @mentions. initData requires a login, reads the Feed extra and fills the preview of the
 * forwarded item. The publish menu item then either uploads the chosen pictures first and
 * continues in the upload callback, or goes straight to postTheme. postTheme sends the text, the
 * first uploaded picture URL, the source thread id and the stored location, then broadcasts a feed
 * refresh event and closes the screen. selectList, sourceTid and tid are shared between these
 * steps, so initData must have run before publishing.
 */
package com.cyveren.myanhui.ui.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.app.TApp;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.EventId;
import com.cyveren.myanhui.entity.Feed;
import com.cyveren.myanhui.entity.Sourcethread;
import com.cyveren.myanhui.entity.UploadPic;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.lib.PictureSelector;
import com.cyveren.myanhui.lib.config.PictureConfig;
import com.cyveren.myanhui.lib.entity.LocalMedia;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.ui.friends.FindFriendActivity;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.view.mentionView.edit.MentionEditText;
import com.cyveren.myanhui.ui.view.mentionView.text.MentionTextView;
import com.cyveren.myanhui.util.PictureUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class RelayThemeActivity extends BaseActivity {


    @BindView(R.id.postContent)
    MentionEditText mPostContent;
    @BindView(R.id.zf_pic_iv)
    ImageView zfPicIv;
    @BindView(R.id.delete_iv)
    ImageView deleteIv;
    @BindView(R.id.zf_pic_rl)
    RelativeLayout zfPicRl;
    @BindView(R.id.zf_iv)
    ImageView zfIv;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.content_zf_tv)
    MentionTextView contentZfTv;
    @BindView(R.id.zf_cb)
    CheckBox zfCb;
    /**
     * Pictures returned by the picker: null until a pick, reset to an empty list by the delete
     * button, and checked on publish to decide whether to upload first.
     */
    private List<LocalMedia> selectList;
    /**
     * Both start empty so postTheme's emptiness check still works if initData returned early;
     * initData overwrites them from the feed.
     */
    private String sourceTid = "";
    private String tid = "";

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_relay_theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("取消", "编辑主题");
        // Without a login the screen waits for LoginActivity, and onActivityResult re-runs
        // initData on success or finishes the activity otherwise.
        if (!hasLogin()) {
            startActivityForResult(new Intent(mContext, LoginActivity.class), Config.REQUEST_LOGIN);
            return;
        }
        Feed feed = (Feed) getIntent().getSerializableExtra("feed");
        if (feed == null) return;
        int threadType;
        String picUrl, headPictureUrl, userName, subject, message;
        List<String> pictureUrls;
        Sourcethread sourcethread;//转发我，那么我要转发的源消息对象
        // When the feed carries info, every preview field, sourceTid and tid come from info,
        // several through its X-suffixed getters. Otherwise they come from the feed itself. postTheme
        // later uses sourceTid and tid to choose src_tid.
        if (feed.getInfo() != null) {//转发数据实体
            sourceTid = feed.getInfo().getSourcetid();
            threadType = feed.getInfo().getThreadtype();
            picUrl = feed.getInfo().getList_picX();
            headPictureUrl = feed.getInfo().getHead_picX();
            userName = feed.getInfo().getUsernameX();
            subject = feed.getInfo().getSubjectX();
            message = feed.getInfo().getMessageX();
            pictureUrls = feed.getInfo().getHeadline_pic();
            sourcethread = feed.getInfo().getSourcethread();//取转发的源消息,当继续转发要转发的源消息时。
            tid = feed.getInfo().getTidX();
        } else {//非转发数据实体
            threadType = feed.getThreadtype();
            picUrl = feed.getList_pic();
            headPictureUrl = feed.getHead_pic();
            userName = feed.getUsername();
            subject = feed.getSubject();
            message = feed.getMessage();
            pictureUrls = feed.getHeadline_pic();
            sourcethread = feed.getSourcethread();//取转发的源消息
            sourceTid = feed.getSourcetid();
            tid = feed.getTid();
        }
        // Each thread type picks its preview image with a fallback to the author's head picture;
        // for type 1, an empty list picture such as "" makes it load headPictureUrl instead. Type
        // 1 shows the subject, while types 2 and 4 show the message.
        if (threadType == 1) {
            if (!TextUtils.isEmpty(picUrl)) {
                ImageLoader.loadUrl(zfIv, picUrl);
            } else {
                ImageLoader.loadUrl(zfIv, headPictureUrl);
            }
            userNameTv.setText("@" + userName);
            contentZfTv.setText(subject);
        } else if (threadType == 2) {
            userNameTv.setText("@" + userName);
            contentZfTv.setText(message);
            // Only the first headline picture is previewed; a null or empty list falls back to the
            // head picture.
            if (pictureUrls != null && pictureUrls.size() > 0) {
                ImageLoader.loadUrl(zfIv, pictureUrls.get(0));
            } else {
                ImageLoader.loadUrl(zfIv, headPictureUrl);
            }
        } else if (threadType == 4) {
            userNameTv.setText("@" + userName);
            contentZfTv.setText(message);
            if (!TextUtils.isEmpty(picUrl)) {
                ImageLoader.loadUrl(zfIv, picUrl);
            } else {
                ImageLoader.loadUrl(zfIv, headPictureUrl);
            }
        } else if (threadType == 3) {//如果该条主题被转发过。
            // For an already forwarded item with no source thread the method returns here, before
            // the soft keyboard is shown.
            if (sourcethread == null) return;
            //继续转发的是转发的那一条
            if (sourcethread.getThreadtype() == 1) {
                if (!TextUtils.isEmpty(sourcethread.getList_pic())) {
                    ImageLoader.loadUrl(zfIv, sourcethread.getList_pic());
                } else {
                    ImageLoader.loadUrl(zfIv, sourcethread.getHead_pic());
                }
            } else if (sourcethread.getThreadtype() == 2) {
                if (sourcethread.getHeadline_pic() != null && sourcethread.getHeadline_pic().size() > 0) {
                    ImageLoader.loadUrl(zfIv, sourcethread.getHeadline_pic().get(0));
                } else {
                    ImageLoader.loadUrl(zfIv, sourcethread.getHead_pic());
                }
            } else if (sourcethread.getThreadtype() == 4) {
                if (!TextUtils.isEmpty(sourcethread.getList_pic())) {
                    ImageLoader.loadUrl(zfIv, sourcethread.getList_pic());
                } else {
                    ImageLoader.loadUrl(zfIv, sourcethread.getHead_pic());
                }
            }
            // The preview shows the original source thread rather than the item being forwarded,
            // whose author and message move into the editable text instead.
            contentZfTv.setText(sourcethread.getMessage());
            userNameTv.setText("@" + sourcethread.getUsername());
            // The forwarding chain is prefilled as text: user name amy with message hi gives
            // //@amy:hi.
            mPostContent.setText("//@" + userName + ":" + message);
            //让光标放在第一个位置
            mPostContent.post(new Runnable() {
                @Override
                public void run() {
                    // Runs later from the view's message queue, after initData's setup has
                    // finished; cursor 0 puts the user's new text in front of the //@ chain.
                    mPostContent.requestFocus();
                    mPostContent.setSelection(0);
                }
            });
        }
        showSoftKeyboard();
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_menu, menu);
        menu.findItem(R.id.text).setTitle("发布");
        return true;
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The dialog is dismissed by the upload failure callback or by postTheme's success
        // callback.
        showLoadingDialog();
        // With pictures selected the post waits for the upload and continues in callback; a null
        // or empty list publishes text only.
        if (selectList != null && selectList.size() > 0) {
            // These go as plain form fields alongside the files; dateline is the current time in
            // milliseconds, and token falls back to an empty string when none is stored.
            Map<String, String> params = new HashMap<>();//固定参数
            params.put("token", TApp.getPref().getString("token", ""));
            params.put("equipment_name", Build.BRAND + "_" + Build.MODEL);
            params.put("login_type", "3");
            params.put("equipment_version", Build.VERSION.SDK_INT + "");
            params.put("version_name", TApp.getInstance().getAppVersionName());
            params.put("version_code", TApp.getInstance().getAppVersionCode() + "");
            params.put("dateline", String.valueOf(System.currentTimeMillis()));
            params.put("API_version", "2");
            params.put("uid", getUid());
            Map<String, RequestBody> bodyMap = new HashMap<>();
            for (int i = 0; i < selectList.size(); i++) {
                // Each file is read from the picker's compressed path, not from the original one.
                File file = new File(selectList.get(i).getCompressPath());
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The key closes the quoted part name and appends a filename attribute, so every
                // part is named file[] but carries its own file name. Two files with the same name
                // produce the same key, and the later one replaces the earlier in the map.
                bodyMap.put("file[]\"; filename=\"" + file.getName(), requestBody);
            }
            ApiClient.getApi().uploadFileMulti(params, bodyMap).enqueue(callback);
        } else {
            postTheme(null);
        }
        return false;
    }

    @OnClick({R.id.addPic, R.id.send_btn, R.id.delete_iv})
    public void bindClick(View view) {
        switch (view.getId()) {
            case R.id.addPic:
                PictureUtil.setPicMode(this, selectList, 1, false, true, 0, 0);
                break;
            case R.id.delete_iv:
                zfPicRl.setVisibility(View.GONE);
                // An empty list rather than null, so the next publish skips the upload the same
                // way.
                selectList = new ArrayList<>();
                break;
            case R.id.send_btn:
                // REQUEST_SEARCH_RESULT returns a user name that is inserted as an @mention.
                gotoActivityForResult(FindFriendActivity.class, Config.REQUEST_SEARCH_RESULT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://选择图片返回
                    // Replaces any earlier selection; only the first picture is previewed, from
                    // its compressed path.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        zfPicRl.setVisibility(View.VISIBLE);
                        Glide.with(AppContext.getInstance()).load(selectList.get(0).getCompressPath()).into(zfPicIv);
                    }
                    break;
                case Config.REQUEST_LOGIN://登陆注册返回
                    // With a login now present, re-running initData loads the feed preview that
                    // was skipped before.
                    initData(null);
                    break;
                case Config.REQUEST_SEARCH_RESULT:
                    if (data != null) {
                        String uname = data.getStringExtra("userName");
                        mPostContent.inserUser("@" + uname + " ");
                    }
                    break;
            }
        } else {
            // Leaving the login screen without success closes this editor, since it cannot post
            // without a login.
            if (requestCode == Config.REQUEST_LOGIN) {//未登陆退出。
                finish();
            }
        }
    }

    /**
     * Continues the publish flow after the multi-file upload: success hands the returned picture
     * list to postTheme, while failure ends the loading state and tells the user.
     */
    private MyCallback<UploadPic> callback = new MyCallback<UploadPic>() {
        @Override
        public void onSuccess(UploadPic data, String msg) {
            postTheme(data);
        }

        @Override
        public void onFailure(int errCode, String msg) {
            dismissLoadingDialog();
            showToast("图片上传失败");
        }
    };


    private void postTheme(UploadPic data) {
        List<String> pics = new ArrayList<>();
        // A null upload result, or one without pictures, leaves pics empty so picture stays an
        // empty string; only the first returned URL is ever sent.
        if (data != null && data.getPics() != null) {
            pics = data.getPics();
        }
        String picture = "";
        if (pics.size() > 0) {
            picture = pics.get(0);
        }
        String tag = "";
        String is_promulgator = "0";//原帖:0，转发: 1
        // The checkbox state alone decides is_promulgator.
        if (zfCb.isChecked()) {
            is_promulgator = "1";
        } else {
            is_promulgator = "0";
        }
        String src_tid = "";//原帖id
        String equipment_type = "3";
        // Prefers the source thread id and falls back to the item's own id: sourceTid "88" gives
        // src_tid "88", while sourceTid "0" or empty with tid "123" gives "123".
        if (!TextUtils.isEmpty(sourceTid) && !"0".equals(sourceTid)) {//如果tid为0或者为null。
            src_tid = sourceTid;
        } else {
            src_tid = tid;
        }
        // Location is read again from stored preferences at each publish, with empty strings as
        // defaults.
        country = AppContext.getPref().getString("country", "");
        province = AppContext.getPref().getString("province", "");
        city = AppContext.getPref().getString("city", "");
        final String postContent = mPostContent.getContent();
        ApiClient.getApi().publishW(tag, picture, equipment_type, src_tid, is_promulgator, postContent, "", country, province, city)
                .enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
                showToast("发布成功");
                // Subscribers on EventBus for this id can reload their feeds, and RESULT_OK tells
                // the calling screen the post went through.
                EventBus.getDefault().post(EventId.UPDATE_FEED_AFTER_POST.getId());
                dismissLoadingDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errCode, String msg) {
                showRequestError(errCode, msg);
            }
        });
    }

    /**
     * Filled in postTheme just before each publish request and only used there.
     */
    private String country;
    private String province;
    private String city;
}
