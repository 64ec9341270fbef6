/*
 * Lets a signed-in user compose a short-video post: pick or receive a local video, write text with
 * @mentions, and publish it. Picking a video shows a preview and saves its first frame as a PNG
 * cover in the disk cache, keeping the path in coverImg. Publishing runs as a chain: the menu
 * action uploads the video with the short-video uploader, the upload-success listener stores the
 * returned key in videourl and uploads the cover, and the cover callback calls postTheme, which
 * sends the publish request. The loading dialog opened at the start is closed when the video or
 * cover upload fails, or after a successful publish.
 */
package com.cyveren.myanhui.ui.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.judd.trump.entity.BaseMode;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.app.TApp;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.EventId;
import com.cyveren.myanhui.entity.UploadPic;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.lib.PictureSelector;
import com.cyveren.myanhui.lib.config.PictureConfig;
import com.cyveren.myanhui.lib.entity.LocalMedia;
import com.cyveren.myanhui.lib.tools.PictureFileUtils;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.ui.friends.FindFriendActivity;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.view.mentionView.edit.MentionEditText;
import com.cyveren.myanhui.util.PictureUtil;
import com.cyveren.myanhui.util.ToastUtils;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.yalantis.ucrop.util.BitmapUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own upload progress and result listener; initView registers it with the
 * uploader.
 */
public class MainVideoActivity extends BaseActivity implements PLUploadProgressListener, PLUploadResultListener {


    @BindView(R.id.postContent)
    MentionEditText mPostContent;

    @BindView(R.id.add_iv)
    ImageView addIv;

    @BindView(R.id.rlVideoPic)
    RelativeLayout rlVideoPic;

    /**
     * Created in initView, started by the publish menu action and cancelled in onDestroy.
     */
    private PLShortVideoUploader mVideoUploadManager;

    private Map<String, String> publishParams;

    /**
     * Video key read from the "key" field of the upload result; null until an upload result
     * carries it.
     */
    private String videourl;
    /**
     * Absolute path of the cover PNG written when a video is attached; checked after the video
     * upload to decide whether a cover is sent.
     */
    private String coverImg;
    private String province, city, country;
    /**
     * Video currently attached to the post; null means none, and the publish action then refuses
     * to start.
     */
    private LocalMedia localMedia;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Config.REQUEST_LOGIN:
                    // After a successful login, setup runs again so the topic and any passed-in
                    // video are loaded for the signed-in user.
                    initData(null);
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used, even if several come back.
                    localMedia = selectList.get(0);
                    rlVideoPic.setVisibility(View.VISIBLE);
                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.centerCrop();
                    options.placeholder(R.drawable.image_placeholder);
                    Glide.with(this).asBitmap().load(localMedia.getPath()).apply(options).into(addIv);

                    PLMediaFile mediaFile = new PLMediaFile(localMedia.getPath());
                    // Grabs the frame at time 0, requested at 500 by 360, to serve as the cover
                    // image.
                    PLVideoFrame frame = mediaFile.getVideoFrameByTime(0, true, 500, 360);
                    // A millisecond timestamp names the file, so picks made at different moments
                    // write separate PNGs instead of overwriting one.
                    coverImg = PictureFileUtils.getDiskCacheDir(getApplicationContext()) + File.separator + System.currentTimeMillis() + ".png";
                    BitmapUtils.saveBitmap(frame.toBitmap(), coverImg);
                    break;
                case Config.REQUEST_SEARCH_RESULT:
                    if (data != null) {
                        String username = data.getStringExtra("userName");
                        // Inserts the chosen user as an @mention followed by a space into the post
                        // text.
                        mPostContent.inserUser("@" + username + " ");
                    }
                    break;
            }
        } else {

            switch (requestCode) {
                case Config.REQUEST_LOGIN:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main_video);
    }

    @Override
    protected void initView() {
        PLUploadSetting setting = new PLUploadSetting();
        mVideoUploadManager = new PLShortVideoUploader(getApplicationContext(),
                setting);
        mVideoUploadManager.setUploadProgressListener(this);
        mVideoUploadManager.setUploadResultListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("取消", "编辑主题");
        // Without a session the login screen is started for a result; onActivityResult then either
        // reruns this setup or finishes.
        if (hasLogin()) {
            Intent intent = getIntent();
            String topic = intent.getStringExtra("topic");
            if (!TextUtils.isEmpty(topic)) {
                mPostContent.setText(topic);
            }
            // The caller may hand in a video; it then gets the same preview and cover extraction
            // as one picked on this screen.
            localMedia= intent.getParcelableExtra("localMedia");
            if (localMedia!=null){
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                options.placeholder(R.drawable.image_placeholder);
                Glide.with(this).asBitmap().load(localMedia.getPath()).apply(options).into(addIv);

                PLMediaFile mediaFile = new PLMediaFile(localMedia.getPath());
                PLVideoFrame frame = mediaFile.getVideoFrameByTime(0, true, 500, 360);
                coverImg = PictureFileUtils.getDiskCacheDir(getApplicationContext()) + File.separator + System.currentTimeMillis() + ".png";
                BitmapUtils.saveBitmap(frame.toBitmap(), coverImg);
            }
        } else {
            startActivityForResult(new Intent(mContext, LoginActivity.class), Config.REQUEST_LOGIN);
        }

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
        // The publish action only starts the video upload; the rest of the chain continues in
        // onUploadVideoSuccess. The token comes from preferences under "videoToken", empty if
        // absent, and the remote name is short_video_android_ plus the current milliseconds plus
        // .mp4.
        if (localMedia!=null){
        showLoadingDialog("正在发布");
        mVideoUploadManager.startUpload(localMedia.getPath(), "short_video_android_" + System.currentTimeMillis() + ".mp4", AppContext.getPref().getString("videoToken", ""));
        } else showToast("请先选择视频");
        return false;
    }

    @OnClick({R.id.addPic, R.id.send_btn, R.id.add_iv, R.id.ll_del})
    public void bindClick(View view) {
        switch (view.getId()) {
            case R.id.addPic:
                PictureUtil.setVideoMode(MainVideoActivity.this, null);
                break;
            case R.id.add_iv:
                PictureSelector.create(MainVideoActivity.this)
                        .externalPictureVideo(localMedia.getPath());
                break;
            case R.id.ll_del:
                rlVideoPic.setVisibility(View.GONE);
                // Clearing localMedia makes the publish action refuse to start until another video
                // is attached.
                localMedia = null;
                break;
            case R.id.send_btn:
                gotoActivityForResult(FindFriendActivity.class, Config.REQUEST_SEARCH_RESULT);
                break;
        }
    }


    /**
     * Receives the cover upload result; on success the returned picture list feeds postTheme.
     */
    private MyCallback<UploadPic> callback = new MyCallback<UploadPic>() {
        @Override
        public void onSuccess(UploadPic uploadPic, String msg) {
            postTheme(uploadPic);
        }

        @Override
        public void onFailure(int code, String msg) {
            dismissLoadingDialog();
            showToast("图片上传失败");
        }
    };

    /**
     * Held so onDestroy can cancel a publish request still in flight.
     */
    private Call<BaseMode<Empty>> publishCall;

    /**
     * Builds the publish form and sends it. Location fields come from preferences and default to
     * empty strings; list_pic is added only when the cover upload returned at least one picture,
     * so passing null publishes without a cover. threadtype is fixed at "4" here.
     */
    private void postTheme(UploadPic uploadPic) {
        country = AppContext.getPref().getString("country", "");
        province = AppContext.getPref().getString("province", "");
        city = AppContext.getPref().getString("city", "");
        String content = mPostContent.getContent();
        publishParams = new HashMap<String, String>();
        publishParams.put("threadtype", "4");
        if (uploadPic != null && uploadPic.getPics() != null && !uploadPic.getPics().isEmpty()) {
            publishParams.put("list_pic", uploadPic.getPics().get(0));
        }
        publishParams.put("videourl", videourl);
        publishParams.put("content", content);
        publishParams.put("country", country);
        publishParams.put("province", province);
        publishParams.put("city", city);
        (publishCall = ApiClient.getApi().publishW(publishParams)).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty empty, String msg) {
                showToast("发布成功");
                // Posts the feed-update event id on the default event bus before the screen
                // closes.
                EventBus.getDefault().post(EventId.UPDATE_FEED_AFTER_POST.getId());
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the pending publish request and any running video upload when the screen goes
        // away.
        super.onDestroy();
        if (publishCall != null) publishCall.cancel();
        mVideoUploadManager.cancelUpload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after the base onCreate and looks views up in the window's decor view, so
        // the layout has to be set by then.
        ButterKnife.bind(this);
    }

    @Override
    public void onUploadProgress(String s, double v) {
    }

    @Override
    public void onUploadVideoSuccess(JSONObject jsonObject) {
        try {
            videourl = jsonObject.getString("key");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Upload the cover frame, then publish the post with the video key
        runOnUiThread(new Runnable() {
            public void run() {
                File imgFile = new File(coverImg);
                // With no cover file, the post is published without one.
                if (imgFile.exists()) {
                    Map<String, String> params = new HashMap<>();
                    // The form describes the session and device: token from preferences,
                    // brand_model as the device name, SDK level, app version name and code,
                    // current time in milliseconds and API version 2.
                    params.put("token", TApp.getPref().getString("token", ""));
                    params.put("equipment_name", Build.BRAND + "_" + Build.MODEL);
                    params.put("login_type", "3");
                    params.put("equipment_version", Build.VERSION.SDK_INT + "");
                    params.put("version_name", TApp.getInstance().getAppVersionName());
                    params.put("version_code", TApp.getInstance().getAppVersionCode() + "");
                    params.put("dateline", System.currentTimeMillis() + "");
                    params.put("API_version", "2");
                    params.put("uid", getUid());
                    Map<String, RequestBody> bodyMap = new HashMap<>();
                    RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
                    // When sent as a Retrofit part map, the key is placed inside the part's name
                    // header, so a file named 123.png yields name="file[]"; filename="123.png" and
                    // the server receives it as a file.
                    bodyMap.put("file[]\"; filename=\"" + imgFile.getName(), imgBody);
                    ApiClient.getApi().uploadFileMulti(params, bodyMap).enqueue(callback);
                } else postTheme(null);
            }
        });
    }

    @Override
    public void onUploadVideoFailed(final int statusCode, final String errMsg) {
        // The dialog is dismissed directly, while the toast with the status code and message is
        // posted to the UI thread.
        dismissLoadingDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast("Upload failed, statusCode = " + statusCode + " error = " + errMsg);
            }
        });
    }
}
