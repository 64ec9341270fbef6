/*
 * Feedback screen that collects a category, required text, up to three uploaded pictures and an
 * optional contact, then submits them through ApiClient's feedback call. Picture URLs live in
 * list_pic, which the horizontal RecyclerView adapter reads directly; a trailing null entry is
 * drawn as the add-picture tile. Tapping that tile opens the picture selector, onActivityResult
 * uploads the chosen file, and uploadCallback inserts the returned URL ahead of the tile, dropping
 * the tile once three pictures exist. Submitting from the toolbar menu joins the URLs with getPics
 * and closes the screen on success.
 */
package com.cyveren.myanhui.ui.mine.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.judd.trump.util.CommonUtils;
import com.judd.trump.util.RecycleViewDivider;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.app.TApp;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.lib.PictureSelector;
import com.cyveren.myanhui.lib.config.PictureConfig;
import com.cyveren.myanhui.lib.entity.LocalMedia;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.util.PictureUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 意见反馈
 */

public class FeedbackActivity extends BaseActivity {

    /**
     * Each category CheckBox pairs with an ImageView tick; showCheckBox checks the chosen box,
     * unchecks the other two and shows only the matching tick.
     */
    @BindView(R.id.type1)
    CheckBox mType1;
    @BindView(R.id.type1Checked)
    ImageView mType1Checked;
    @BindView(R.id.type2)
    CheckBox mType2;
    @BindView(R.id.type2Checked)
    ImageView mType2Checked;
    @BindView(R.id.type3)
    CheckBox mType3;
    @BindView(R.id.type3Checked)
    ImageView mType3Checked;
    @BindView(R.id.content)
    EditText mContent;
    @BindView(R.id.recyclerPics)
    RecyclerView mRecyclerViewPic;
    @BindView(R.id.contact)
    EditText mContact;


    /**
     * Holds the latest picker result; only its first entry is ever uploaded.
     */
    private List<LocalMedia> selectList;
    QuickAdapter_Pic mPicAdapter;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("意见反馈");

        selectList = new ArrayList<>();
        initPics();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_menu, menu);
        // Reuses a single-item menu and retitles its text item as the submit action, whose taps
        // arrive in onMenuItemClick.
        menu.findItem(R.id.text).setTitle("提交");
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String content = mContent.getText().toString().trim();
        // Empty or whitespace-only content stops here with a toast and sends no request.
        if (TextUtils.isEmpty(content)) {
            showToast("请填写反馈内容");
            return false;
        }

        // Category code: the first box gives 1, the second gives 2, and anything else, the third
        // box or none checked, gives 99.
        int type = (mType1.isChecked() ? 1 : (mType2.isChecked() ? 2 : 99));
        // Contact is trimmed but may be empty; pictures go as one comma-joined string from
        // getPics.
        ApiClient.getApi().feedback(type, content, getPics(), mContact.getText().toString().trim())
                .enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty empty, String message) {
                // Success shows the server's message and closes the screen, while a failure leaves
                // it open through showRequestError.
                showToast(message);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });

        return false;
    }


    public void initPics() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewPic.setLayoutManager(layoutManager);
        mRecyclerViewPic.addItemDecoration(
                new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                        CommonUtils.dp2px(mContext, 5),
                        ContextCompat.getColor(mContext, R.color.recyclerDividerColor)));


        mPicAdapter = new QuickAdapter_Pic();
        mRecyclerViewPic.setAdapter(mPicAdapter);

        // null entry stands for the "add picture" button
        list_pic.add(null);
        // The adapter was also built over list_pic, so later in-place edits to the list followed
        // by notifyDataSetChanged refresh the strip.
        mPicAdapter.setNewData(list_pic);


        //图片
        mRecyclerViewPic.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the trailing empty entry, the add tile, reacts; taps on real pictures do
                // nothing here.
                if (position == list_pic.size() - 1 && TextUtils.isEmpty(list_pic.get(position))) {
                    // list_pic.size() - 1 counts the pictures ahead of the tile; at three the
                    // picker is not opened.
                    if (list_pic.size() - 1 == 3) {
                        showToast("最多3张");
                        return;
                    }
                    // The chosen picture comes back through onActivityResult under
                    // PictureConfig.CHOOSE_REQUEST.
                    PictureUtil.setPicMode(FeedbackActivity.this, null,
                            1, false, true, 0, 0);
                }
            }
        });
        mRecyclerViewPic.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override

            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.del:
                        // The position indexes list_pic directly because the adapter shows that
                        // same list.
                        list_pic.remove(position);
                        // removing from a full list brings back the "add picture" placeholder
                        if (list_pic.size() == 2 && list_pic.get(1) != null) {
                            // Example: [a,b,c] minus b gives [a,c]; index 1 holds c, so null is
                            // appended, giving [a,c,null]. With [a,b,null], removing a leaves
                            // [b,null] and nothing is added.
                            list_pic.add(null);
                        }
                        mPicAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * Row adapter over list_pic: empty entries draw the add icon with the delete button hidden,
     * and URLs load into the image and expose the delete child click handled in initPics.
     */
    class QuickAdapter_Pic extends BaseQuickAdapter<String, BaseViewHolder> {
        public QuickAdapter_Pic() {
            super(R.layout.item_feedback_pic, list_pic);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            if (TextUtils.isEmpty(item)) {
                helper.setImageResource(R.id.image, R.mipmap.icon_tianjiatu)
                        .setVisible(R.id.del, false);
            } else {
                ImageLoader.loadUrl((ImageView) helper.getView(R.id.image), item);
                helper.setVisible(R.id.del, true).addOnClickListener(R.id.del);
            }
        }
    }

    /**
     * Field initializers run before any lifecycle callback, so this list exists when initData
     * calls initPics and the adapter is built.
     */
    List<String> list_pic = new ArrayList<>();

    /**
     * Shared handler for every picture upload started in onActivityResult.
     */
    private MyCallback uploadCallback = new MyCallback<String>() {
        @Override
        public void onSuccess(String url, String message) {
            dismissLoadingDialog();
            // Inserts before the last element, which is the add tile whenever an upload can start.
            // Example: [a,b,null] plus c gives [a,b,c,null]; size 4 with index 3 null then removes
            // the tile, leaving [a,b,c].
            list_pic.add(list_pic.size() - 1, url);
            if (list_pic.size() == 4 && list_pic.get(3) == null) {
                list_pic.remove(3);
            }
            mPicAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int code, String msg) {
            // The list is left unchanged on failure, so the add tile stays for another try.
            dismissLoadingDialog();
            showToast("图片上传失败");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Common request parameters sent alongside the file: stored token, device brand and
            // model, SDK level, app version name and code, current time in milliseconds, fixed
            // login_type and API_version values, and the user id.
            Map<String, String> map = new HashMap();
            map.put("token", TApp.getPref().getString("token", ""));
            map.put("equipment_name", Build.BRAND + "_" + Build.MODEL);
            map.put("login_type", "3");
            map.put("equipment_version", Build.VERSION.SDK_INT + "");
            map.put("version_name", TApp.getInstance().getAppVersionName());
            map.put("version_code", TApp.getInstance().getAppVersionCode() + "");
            map.put("dateline", String.valueOf(System.currentTimeMillis()));
            map.put("API_version", "2");
            map.put("uid", getUid());

            // Only the first selection is used, and new File needs its compressed path to be
            // non-null.
            selectList = PictureSelector.obtainMultipleResult(data);
            File file = new File(selectList.get(0).getCompressPath());
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            //将file变成RequestBody类型
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
            ApiClient.getApi().uploadFile(map, part).enqueue(uploadCallback);
        }
    }

    /**
     * Clicks on any of the three category boxes come here and become a single selection.
     */
    @OnClick({R.id.type1, R.id.type2, R.id.type3})
    public void bindClick(View view) {
        switch (view.getId()) {
            case R.id.type1:
                showCheckBox(1);
                break;
            case R.id.type2:
                showCheckBox(2);
                break;
            case R.id.type3:
                showCheckBox(3);

                break;
        }
    }


    /**
     * Any type other than 1, 2 or 3 unchecks all three boxes and hides every tick.
     */
    public void showCheckBox(int type) {
        mType1.setChecked(type == 1);
        mType2.setChecked(type == 2);
        mType3.setChecked(type == 3);

        mType1Checked.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        mType2Checked.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        mType3Checked.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins non-empty list_pic entries with commas, skipping the null tile. Example: [a,b,null]
     * yields "a,b", and a list holding only the tile yields "".
     */
    public String getPics() {
        String pics = "";
        for (int i = 0; i < list_pic.size(); i++) {
            if (!TextUtils.isEmpty(list_pic.get(i))) {
                pics += list_pic.get(i) + ",";
            }
        }
        // Drops the comma left after the last URL.
        if (pics.endsWith(",")) {
            pics = pics.substring(0, pics.length() - 1);
        }
        return pics;
    }
}
