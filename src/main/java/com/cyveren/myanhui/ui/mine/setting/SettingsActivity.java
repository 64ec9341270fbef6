/*
 * System settings screen with password change, cache clearing, version check, about, blocked list
 * and logout entries, all handled in click. initData fetches version info asynchronously, and the
 * version entry stays disabled until a successful response stores it in info. click then compares
 * the server's version code with the installed one to offer a download. Logout clears stored
 * preferences and the IM session, posts an outLogin event and closes with RESULT_OK.
 */
package com.cyveren.myanhui.ui.mine.setting;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.judd.trump.util.DataCleanManager;
import com.judd.trump.widget.commonview.MenuItem;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.entity.MessageEvent;
import com.cyveren.myanhui.entity.VersionInfo;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.http.UpdateDataTask;
import com.cyveren.myanhui.im.IMUtil;
import com.cyveren.myanhui.listener.OnDialogButtonClickListener;
import com.cyveren.myanhui.manager.DialogManager;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.ui.friends.ShieldListActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统设置
 */
public class SettingsActivity extends BaseActivity implements MenuItem.MenuClick {

    @BindView(R.id.menuPass)
    MenuItem mMenuPass;
    @BindView(R.id.menuCache)
    MenuItem mMenuCache;
    @BindView(R.id.menuVersion)
    MenuItem mMenuVersion;
    @BindView(R.id.menuAbout)
    MenuItem mMenuAbout;
    @BindView(R.id.menuLogout)
    MenuItem mMenuLogout;

    private int flagChannel = 0;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_settings);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("系统设置");
        getVersionInfo();
        // Shows the current cache size; the same call refreshes it after clearing.
        mMenuCache.setSubText(DataCleanManager.getTotalCacheSize(mContext));
        mMenuVersion.setSubText("v" + AppContext.getInstance().getAppVersionName());

        mMenuPass.setMenuClick(this);
        mMenuCache.setMenuClick(this);
        mMenuVersion.setMenuClick(this);
        mMenuAbout.setMenuClick(this);
        mMenuLogout.setMenuClick(this);
        ((MenuItem) findViewById(R.id.menuShield)).setMenuClick(this);

        // getVersionInfo enables it on success; a failed request leaves it disabled.
        mMenuVersion.setEnabled(false);

        // Password and logout entries appear only for a logged-in user.
        mMenuLogout.setVisibility(hasLogin() ? View.VISIBLE : View.GONE);
        mMenuPass.setVisibility(hasLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void click(MenuItem item) {
        switch (item.getId()) {
            case R.id.menuPass:
                gotoActivity(AlterPassActivity.class);
                break;
            case R.id.menuCache:
                // Caches are cleared only on confirm, and the size label is recomputed afterwards.
                showDialog("确定清空缓存？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ImageLoader.clearCache(mContext);
                        DataCleanManager.clearAllCache(mContext);
                        mMenuCache.setSubText(DataCleanManager.getTotalCacheSize(mContext));
                    }
                });
                break;
            case R.id.menuVersion:
                if (info != null) {
                    // An empty version code counts as 0, so it never looks newer than the
                    // installed code.
                    int code = TextUtils.isEmpty(info.getVersionCode()) ? 0 : Integer.valueOf(info.getVersionCode());
                    if (code > AppContext.getInstance().getAppVersionCode()) {
                        String link = info.getDownUrl();
                        // A newer version without a download link shows neither a dialog nor a
                        // toast.
                        if (!TextUtils.isEmpty(link)) {
                            // The download file name is the text after the last slash, e.g.
                            // "dl/app.apk" gives "app.apk".
                            String name = link.substring(link.lastIndexOf("/") + 1);
                            UpdateDataTask updateDataTask = new UpdateDataTask(this, name);
                            DialogManager.getInstance().initDialog(this,
                                    "更新到" + info.getVersionName() + "版本", new OnDialogButtonClickListener() {
                                @Override
                                public void onDialogConfirmClick() {
                                    updateDataTask.execute(link);
                                    // The entry is disabled once the download task starts.
                                    mMenuVersion.setEnabled(false);
                                }

                                @Override
                                public void onDialogCancelClick() {

                                }
                            }).show();
                        }
                    } else {
                        showToast("已是最新版本");
                    }
                }
                break;
            case R.id.menuAbout:
                gotoActivity(AboutUsActivity.class);
                break;
            case R.id.menuShield:
                gotoActivity(ShieldListActivity.class);
                break;
            case R.id.menuLogout:
                // Preferences are cleared and IM logged out before outLogin is posted and the
                // screen closes with RESULT_OK for its caller.
                AppContext.getPref().clear();
                IMUtil.logout();
                setResult(RESULT_OK);
                EventBus.getDefault().post(new MessageEvent("outLogin"));
                finish();
                break;
        }
    }

    /**
     * Last version response; while it is null, tapping the version entry does nothing.
     */
    private VersionInfo info;

    private void getVersionInfo() {
        ApiClient.getApi().updateVersion().enqueue(new MyCallback<VersionInfo>() {
            @Override
            public void onSuccess(VersionInfo data, String message) {
                // Enabled on any successful response, even when data is null.
                mMenuVersion.setEnabled(true);
                info = data;

                if (info != null) {
                    int code = 0;
                    if (!TextUtils.isEmpty(info.getVersionCode())) {
                        code = Integer.valueOf(info.getVersionCode());
                    }
                    // The sub text names the server's version when its code is higher, otherwise
                    // the installed version name.
                    if (code > AppContext.getInstance().getAppVersionCode()) {
                        mMenuVersion.setSubText("发现新版本v" + info.getVersionName());
                    } else {
                        mMenuVersion.setSubText("已是最新版本v" + AppContext.getInstance().getAppVersionName());
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Reads the UMENG_CHANNEL value from the app's manifest meta-data and returns an empty string
     * if the package lookup fails.
     */
    public String getChannels() {
        String channel = "";
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }
}
