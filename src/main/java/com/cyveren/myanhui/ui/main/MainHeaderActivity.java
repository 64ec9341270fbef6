/*
 * Lets a logged-in user write a short post with optional pictures and @mentions, then publish it.
 * If the user is not logged in, initData opens the login screen instead. onActivityResult then
 * re-runs initData after a successful login, or closes this screen when login is cancelled.
 * Pictures picked in the picker are kept in selectList and shown in a three-column grid by
 * addPicAdapter. Publishing comes from the menu item. With pictures, all files go up in one
 * multipart request and the callback hands the returned URLs to postTheme; without pictures,
 * postTheme(null) is called directly. postTheme joins the URLs, adds the stored location,
 * publishes, notifies the feed through EventBus and finishes.
 */
package com.cyveren.myanhui.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.cyveren.myanhui.ui.adapter.AddPicAdapter;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.ui.friends.FindFriendActivity;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.view.mentionView.edit.MentionEditText;
import com.cyveren.myanhui.ui.view.recyclerview.adapter.BaseRecylerAdapter;
import com.cyveren.myanhui.util.PictureUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Also serves as the grid's item-click listener, so taps on picture cells arrive in onItemClick.
 */
public class MainHeaderActivity extends BaseActivity implements BaseRecylerAdapter.OnItemClickLitener {

    private AddPicAdapter addPicAdapter;
    /**
     * Last result from the picker; null until the first pick. The same list is passed back to the
     * picker as the current selection, used for previews, and read when uploading, so all three
     * see the same pictures.
     */
    private List<LocalMedia> selectList;

    @BindView(R.id.postContent)
    MentionEditText mPostContent;
    @BindView(R.id.image_rv)
    RecyclerView imageRv;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results are acted on; of the failed results, only a failed or cancelled
        // login is handled, by closing the screen because nothing here works without login.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Replaces the whole selection with the picker's result, so pictures the user
                    // deselected there also leave the grid.
                    selectList = PictureSelector.obtainMultipleResult(intent);
                    addPicAdapter.setListItem(selectList);
                    break;
                case Config.REQUEST_SEARCH_RESULT:
                    if (intent != null) {
                        String userName = intent.getStringExtra("userName");
                        // Inserts the chosen friend as a mention, e.g. userName "amy" becomes
                        // "@amy " with a trailing space separating it from following text.
                        mPostContent.inserUser("@" + userName + " ");
                    }
                    break;
                case Config.REQUEST_LOGIN:
                    // Login succeeded, so run the setup that initData skipped while logged out.
                    initData(null);
                    break;
            }
        } else {
            if (requestCode == Config.REQUEST_LOGIN) {
                finish();
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main_header);
    }

    @Override
    protected void bindEvent() {

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("取消", "编辑主题");
        if (hasLogin()) {
            String topic = getIntent().getStringExtra("topic");
            if (!TextUtils.isEmpty(topic)) {
                mPostContent.setText(topic);
            }
            // The adapter exists only once logged in; onItemClick and the picker result
            // dereference it and rely on this path having run.
            addPicAdapter = new AddPicAdapter(this);

            // 设置GridLayoutManager
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
            // Three columns, scrolling vertically.
            imageRv.setLayoutManager(gridLayoutManager);
            imageRv.setAdapter(addPicAdapter);
            imageRv.setHasFixedSize(true);
            addPicAdapter.setOnItemClickLitener(this);

        } else {
            startActivityForResult(new Intent(mContext, LoginActivity.class), Config.REQUEST_LOGIN);

        }
    }

    @OnClick({R.id.send_btn, R.id.addPic})
    public void bindClick(View view) {
        switch (view.getId()) {
            case R.id.addPic:
                // The current selection is passed in so the picker opens with the already chosen
                // pictures marked.
                PictureUtil.setPicMode(this, selectList, 2,
                        false, true, 0, 0);
                break;
            case R.id.send_btn:
                // Opens friend search; the chosen name comes back through REQUEST_SEARCH_RESULT
                // and is inserted as a mention.
                gotoActivityForResult(FindFriendActivity.class, Config.REQUEST_SEARCH_RESULT);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The add cell opens the picker. Any other position previews selectList at
        // that index, so the adapter must list the pictures in selectList order.
        if (addPicAdapter.getItem(position) == null) {
            PictureUtil.setPicMode(this, selectList, 2,
                    false, true, 0, 0);
        } else {
            PictureSelector.create(this)
                    .themeStyle(R.style.picture_default_style)
                    .openExternalPreview(position, selectList);
        }
    }

    /**
     * Result of the multi-file upload. On success the loading dialog stays up because postTheme
     * continues with the publish request, whose success dismisses it.
     */
    private MyCallback<UploadPic> callback = new MyCallback<UploadPic>() {
        @Override
        public void onSuccess(UploadPic uploadPic, String msg) {
            postTheme(uploadPic);
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            dismissLoadingDialog();
            showToast("图片上传失败");
        }
    };


    /**
     * Location values are re-read from preferences on every postTheme call, so they reflect
     * whatever was stored last.
     */
    private String country;
    private String province;
    private String city;

    /**
     * A null uploadPic, or one with no pictures, publishes with an empty picture string.
     */
    private void postTheme(UploadPic uploadPic) {
        List<String> pics = null;
        if (uploadPic != null) {
            pics = uploadPic.getPics();
        }
        StringBuilder picsSb = new StringBuilder();
        if (pics != null && pics.size() > 0) {
            for (String img : pics) {
                picsSb.append(img);
                picsSb.append(",");
            }
            // Drops the trailing comma, e.g. ["a.jpg","b.jpg"] builds "a.jpg,b.jpg," and becomes
            // "a.jpg,b.jpg".
            picsSb.replace(picsSb.length() - 1, picsSb.length(), "");
        }
        // 获取当前用户的地理位置信息
        country = AppContext.getPref().getString("country", "");
        province = AppContext.getPref().getString("province", "");
        city = AppContext.getPref().getString("city", "");

        // The publish request takes the body text from MentionEditText.getContent.
        String content = mPostContent.getContent();
        ApiClient.getApi().publishW("", "", "2", content, picsSb.toString(), country, province, city).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty empty, String msg) {
                showToast("发布成功");
                // Broadcasts the feed-update id so screens listening on EventBus can reload after
                // the new post.
                EventBus.getDefault().post(EventId.UPDATE_FEED_AFTER_POST.getId());
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showRequestError(errorCode, msg);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_menu, menu);
        menu.findItem(R.id.text).setTitle("发布");
        // Returning true makes the single "publish" item appear in the toolbar.
        return true;
    }

    /**
     * Every click on the menu starts a publish, showing the loading dialog first.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        showLoadingDialog();
        // Null and empty selections both skip the upload and publish text only.
        if (selectList == null || selectList.size() <= 0) {
            postTheme(null);
        } else {
            // Upload parameters: the token and device and app details from the system, plus the
            // current time in milliseconds as dateline.
            Map<String, String> params = new HashMap<>();
            params.put("token", TApp.getPref().getString("token", ""));
            params.put("equipment_name", android.os.Build.BRAND + "_" + android.os.Build.MODEL);
            params.put("login_type", "3");
            params.put("equipment_version", android.os.Build.VERSION.SDK_INT + "");    // 调用系统api获取
            params.put("version_name", TApp.getInstance().getAppVersionName());
            params.put("version_code", TApp.getInstance().getAppVersionCode() + "");
            params.put("dateline", String.valueOf(System.currentTimeMillis()));
            params.put("API_version", "2");
            params.put("uid", getUid());

            Map<String, RequestBody> bodyMap = new HashMap<>();
            for (int i = 0; i < selectList.size(); i++) {
                // Uses each picture's compressed path, so the picker must have produced compressed
                // copies.
                File file = new File(selectList.get(i).getCompressPath());
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The map key is spliced into the part header: the part is named "file[]" and
                // carries the file's name as its filename. Two picked files with the same name map
                // to one key, and only the last of them is sent.
                bodyMap.put("file[]\"; filename=\"" + file.getName(), fileBody);
            }
            // All pictures go in a single request; its result arrives in callback.
            ApiClient.getApi().uploadFileMulti(params, bodyMap).enqueue(callback);
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click handlers to this activity after the base class has
        // set up.
        ButterKnife.bind(this);
    }

}
