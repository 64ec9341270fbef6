/*
 * Lets a logged-in user write an article with a title, one selected tag, an optional cover image
 * and a body with inline pictures and @mentions. Login is checked as in the post screen: a
 * successful login re-runs initData and a failed one closes the activity. Tags are fetched into a
 * four-column grid with the first one preselected. Each picture button sets picMode before opening
 * the picker. onActivityResult uploads the first chosen picture, and the shared callback reads
 * picMode to decide whether the URL becomes the cover or an inline body image. The publish menu
 * item sends the title, tag id, cover, plain text and full content, plus the stored location.
 */
package com.cyveren.myanhui.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.judd.trump.util.CommonUtils;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.adapter.PostThemeAdapter;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.app.TApp;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.EventId;
import com.cyveren.myanhui.entity.Tag;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.lib.PictureSelector;
import com.cyveren.myanhui.lib.config.PictureConfig;
import com.cyveren.myanhui.lib.entity.LocalMedia;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.ui.friends.FindFriendActivity;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.view.mentionView.edit.MentionEditText;
import com.cyveren.myanhui.ui.view.recyclerview.MyRecyclerview;
import com.cyveren.myanhui.ui.view.recyclerview.adapter.BaseRecylerAdapter;
import com.cyveren.myanhui.util.PictureUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class MainPostActivity extends BaseActivity implements BaseRecylerAdapter.OnItemClickLitener {


    @BindView(R.id.addCoverImg)
    ImageView mAddCoverImg;
    @BindView(R.id.pic_del)
    TextView mPicDel;
    @BindView(R.id.coverImage)
    ImageView mCoverImage;
    @BindView(R.id.flowLayout)
    MyRecyclerview mFlowLayout;
    @BindView(R.id.postTitle)
    EditText mPostTitle;
    @BindView(R.id.postContent)
    MentionEditText mPostContent;

    private PostThemeAdapter mTagAdapter;
    /**
     * Latest picker result; only its first entry is uploaded.
     */
    private List<LocalMedia> selectList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // Stays null unless picMode is 1 or 2, in which case no upload starts.
            File file = null;   // 获取要上传的图片文件
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(intent);
                    // Both modes upload only the first picked picture's compressed file; only
                    // callback treats the two modes differently.
                    if (1 == picMode) {
                        file = new File(selectList.get(0).getCompressPath());
                    } else if (2 == picMode) {
                        file = new File(selectList.get(0).getCompressPath());
                    }
                    if (file != null) {
                        showLoadingDialog();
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

                        // 创建 RequestBody，用于封装构建RequestBody
                        RequestBody requestFile =
                                RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        // MultipartBody.Part  和后端约定好Key，这里的partName是用file
                        MultipartBody.Part body =
                                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

                        // callback reads picMode when the response arrives, so picMode must still
                        // hold the mode that opened the picker.
                        ApiClient.getApi().uploadFile(params, body).enqueue(callback);
                    }
                    break;
                case Config.REQUEST_SEARCH_RESULT:
                    if (intent != null) {
                        String userName = intent.getStringExtra("userName");
                        mPostContent.inserUser("@" + userName + " ");
                    }
                    break;
                case Config.REQUEST_LOGIN:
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
        setContentView(R.layout.activity_main_post);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("取消", "编辑主题");
        CommonUtils.setBold(mPostTitle);
        // When logged out, returning here leaves the tag grid unset until a successful login
        // re-runs initData.
        if (!hasLogin()) {
            startActivityForResult(new Intent(mContext, LoginActivity.class), Config.REQUEST_LOGIN);
            return;
        }
        mTagAdapter = new PostThemeAdapter(this);
        mFlowLayout.setLayoutManager(new GridLayoutManager(this, 4));
        // setOnItemClickLitener returns the adapter itself, which lets it be passed straight to
        // setAdapter.
        mFlowLayout.setAdapter(mTagAdapter.setOnItemClickLitener(this));
        // Tags are requested only after mTagAdapter exists, because their success handler fills
        // it.
        getTags();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_menu, menu);
        menu.findItem(R.id.text).setTitle("发布");
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any menu click publishes; the loading dialog is dismissed only on success.
        showLoadingDialog();
        // 获取当前用户的地理位置信息
        country = AppContext.getPref().getString("country", "");
        province = AppContext.getPref().getString("province", "");
        city = AppContext.getPref().getString("city", "");

        String content = mPostContent.getContent();
        // With no uploaded cover (coverImgStr empty), the first image found in the body is used as
        // the cover.
        ApiClient.getApi().publish(mPostTitle.getText().toString(), getSelectedTagId(),
                TextUtils.isEmpty(coverImgStr) ? mPostContent.findFistImgStr() : coverImgStr,
                mPostContent.getTextWithOutPic(), content, country, province, city).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty empty, String msg) {
                showToast("发布成功");
                EventBus.getDefault().post(EventId.UPDATE_FEED_AFTER_POST.getId());
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showRequestError(errorCode, msg);
            }
        });
        return false;
    }

    /**
     * Empty means no cover. It is set by a successful cover upload and cleared by the delete
     * button.
     */
    private String coverImgStr = "";
    /**
     * 1 means the pick is for the cover and 2 means an inline body picture; it stays 0 until a
     * picture button is pressed.
     */
    private int picMode;

    @OnClick({R.id.addCoverImg, R.id.pic_del, R.id.addPic, R.id.send_btn})
    public void bindClick(View view) {
        switch (view.getId()) {
            case R.id.addCoverImg:
                // Set before opening the picker because both onActivityResult and callback read it
                // later.
                picMode = 1;
                PictureUtil.setPicMode(this, null, 1,
                        true, true, 5, 3);
                break;
            case R.id.pic_del:
                // Removing the cover also swaps the views back so the add-cover button shows
                // again.
                coverImgStr = "";
                mCoverImage.setVisibility(View.GONE);
                mPicDel.setVisibility(View.GONE);
                mAddCoverImg.setVisibility(View.VISIBLE);
                break;
            case R.id.addPic:
                picMode = 2;
                PictureUtil.setPicMode(this, null, 1,
                        false, true, 1, 1);
                break;
            case R.id.send_btn:
                gotoActivityForResult(FindFriendActivity.class, Config.REQUEST_SEARCH_RESULT);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter tracks the selection; getSelectedTagId later reads it through each tag's
        // isSelected flag.
        mTagAdapter.setSelectItem(position);
    }


    // 获取当前选中的文章标签Id
    public String getSelectedTagId() {
        if (mTagAdapter != null) {
            List<Tag> list = mTagAdapter.getListItem();
            for (Tag tag : list) {
                if (tag.isSelected()) {
                    return tag.getId();
                }
            }
        }
        return "0";
    }

    // 获取标签列表
    public void getTags() {
        ApiClient.getApi().getTopicList().enqueue(new MyCallback<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> tagList, String msg) {
                if (tagList != null && tagList.size() > 0) {
                    // Preselecting the first tag means publishing sends a real tag id unless the
                    // user changes it.
                    tagList.get(0).setSelected(true);
                    mTagAdapter.setListItem(tagList);
                } else {
                    showToast("无标签");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showRequestError(errorCode, msg);
            }
        });
    }

    /**
     * Shared by both picture modes; receives the uploaded picture's URL.
     */
    private MyCallback<String> callback = new MyCallback<String>() {
        @Override
        public void onSuccess(String url, String msg) {
            dismissLoadingDialog();
            if (picMode == 1) {
                // Cover mode stores the URL for publishing, shows and loads the cover, and reveals
                // the delete button in place of the add button.
                coverImgStr = url;
                mCoverImage.setVisibility(View.VISIBLE);
                mPicDel.setVisibility(View.VISIBLE);
                mAddCoverImg.setVisibility(View.GONE);
                ImageLoader.loadUrl(mCoverImage, coverImgStr);
            } else if (picMode == 2) {
                // Body mode inserts the uploaded picture into the editor at the URL.
                mPostContent.insertBitmap(url);
            }
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            dismissLoadingDialog();
            showToast("图片上传失败");
        }
    };

    private String country;
    private String province;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click handlers once the base class has set up.
        ButterKnife.bind(this);
    }
}
