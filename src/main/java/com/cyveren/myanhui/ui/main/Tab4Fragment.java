/*
 * Drives the "mine" tab: a profile header, a column of menu entries and pull-to-refresh. initView
 * registers with EventBus and prepares the Glide options. initData then either resets the header
 * to the logged-out look or requests the user profile, whose success callback fills the header
 * through updateUi and caches the result in userInfo. The profile is reloaded on pull-to-refresh,
 * on a PersonInfo EventBus message, and when the profile, verification or settings screens return
 * RESULT_OK. Menu taps open the matching screens, and the verification entry's behaviour depends
 * on the cached user type.
 */
package com.cyveren.myanhui.ui.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.judd.trump.util.CommonUtils;
import com.judd.trump.util.SystemUtil;
import com.judd.trump.widget.commonview.MenuItem;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.entity.MessageEvent;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.base.BaseFragment;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.mine.info.MineInfoActivity;
import com.cyveren.myanhui.ui.mine.info.DynamicListActivity;
import com.cyveren.myanhui.ui.mine.info.MyCollectActivity;
import com.cyveren.myanhui.ui.mine.info.MyPostActivity;
import com.cyveren.myanhui.ui.mine.setting.FeedbackActivity;
import com.cyveren.myanhui.ui.mine.setting.SettingsActivity;
import com.cyveren.myanhui.ui.mine.verify.InstitutionRegistActivity;
import com.cyveren.myanhui.ui.view.recyclerview.glide.GlideCircleTransform;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的Tab
 */
public class Tab4Fragment extends BaseFragment implements MenuItem.MenuClick,
    SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.headPic)
    ImageView mHeadPic;
    @BindView(R.id.unLoginTip)
    TextView mUnLoginTip;
    @BindView(R.id.nickname)
    TextView mNickname;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.menuMyPost)
    MenuItem mMenuMyPost;
    @BindView(R.id.menuMyCollect)
    MenuItem mMenuMyCollect;
    @BindView(R.id.menuCall)
    MenuItem mMenuCall;
    @BindView(R.id.menuFeedback)
    MenuItem mMenuFeedback;
    @BindView(R.id.menuAuth)
    MenuItem mMenuAuth;
    @BindView(R.id.menuSettings)
    MenuItem mMenuSettings;
    /**
     * 下拉刷新
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.iconV)
    ImageView mIconV;
    /**
     * Built once in initView and applied to every avatar load in updateUi.
     */
    private RequestOptions requestOptions;
    /**
     * Last profile returned by the server. It is null until the first successful getUserInfo, and
     * the verification menu reads it.
     */
    private UserInfo userInfo;

    public static Tab4Fragment newInstance() {

        Bundle args = new Bundle();

        Tab4Fragment fragment = new Tab4Fragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tab4;
    }

    /**
     * REQUEST_QUIT_LOGIN (settings) and REQUEST_PERSON_INFO (profile and verification) are the
     * codes passed to gotoActivityForResult below. Only a RESULT_OK return reloads the data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK &&
            (requestCode == Config.REQUEST_QUIT_LOGIN ||  requestCode == Config.REQUEST_PERSON_INFO)){
            // Passing null is enough because initData never reads its bundle.
            initData(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent event) {
        // Runs on whichever thread posted the event and re-runs initData, so the login state and
        // the header follow profile changes announced elsewhere.
        if ("PersonInfo".equals(event.getMessage())) {
            initData(null);
        }
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // The placeholder and the error image are both the default portrait, and the loaded image
        // is cropped into a circle.
        requestOptions = new RequestOptions()
            .placeholder(R.mipmap.icon_protrait)
            .error(R.mipmap.icon_protrait)
            .transform(new GlideCircleTransform(mContext));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // When logged out, shows the tip, hides the name, signature and badge, and resets the
        // avatar. When logged in, the header is filled later, asynchronously, by getUserInfo.
        if (!hasLogin()) {
            mUnLoginTip.setVisibility(View.VISIBLE);
            mNickname.setVisibility(View.GONE);
            mDesc.setVisibility(View.GONE);
            mIconV.setVisibility(View.GONE);
            mHeadPic.setImageResource(R.mipmap.icon_protrait);
        } else {
            getUserInfo();
        }
        // Runs on both branches, so the menu and refresh listeners are attached even when logged
        // out.
        initListener();
    }

    private void updateUi(UserInfo info) {
        // Cached before drawing, so the verification menu sees the same profile as the header.
        userInfo = info;
        Glide.with(mContext)
            .load(Config.HTTP_PRE_PIC + info.getHead_pic())
            .apply(requestOptions)
            .into(mHeadPic);
        mNickname.setText(info.getUsername() == null ? "" : info.getUsername());
        mDesc.setText(info.getAutograph() == null ? "" : info.getAutograph());
        // The badge icon appears only for type 2, the same type for which the verification entry
        // only shows a toast.
        mIconV.setVisibility(info.getType() == 2 ? View.VISIBLE : View.GONE);
        int totalPost = info.getPosts();
        // A zero count shows no subtext. For example, 5 posts shows "5", and 0 posts shows an
        // empty string.
        mMenuMyPost.setSubText(totalPost == 0 ? "" : totalPost + "");
        int totalCollect = info.getCollects();
        mMenuMyCollect.setSubText(totalCollect == 0 ? "" : totalCollect + "");
        mMenuAuth.setSubText(CommonUtils.getAuthInfo(info.getType()));
    }

    private void initListener() {
        mMenuMyPost.setMenuClick(this);
        mMenuMyCollect.setMenuClick(this);
        ((MenuItem) mRootView.findViewById(R.id.menuDynamic)).setMenuClick(this);
        mMenuCall.setMenuClick(this);
        mMenuFeedback.setMenuClick(this);
        mMenuAuth.setMenuClick(this);
        mMenuSettings.setMenuClick(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(mContext, R.color.mThemeColor));
    }

    @OnClick({R.id.layout_info, R.id.layoutRate})
    public void bindClick(View view) {
        switch (view.getId()) {
            case R.id.layout_info:
                if (hasLogin()) {
                    // REQUEST_PERSON_INFO makes onActivityResult reload the profile on RESULT_OK.
                    gotoActivityForResult(MineInfoActivity.class, Config.REQUEST_PERSON_INFO);
                }else{
                    // A logged-out user goes to login through plain startActivity, so no request
                    // code comes back to onActivityResult.
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.layoutRate:
                try {
                    // Builds a market URI from this app's own package id, which a store app
                    // installed on the device can open.
                    Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    showToast("您未安装任何应用市场");
                }
                break;
        }
    }

    @Override
    public void click(MenuItem item) {
        switch (item.getId()) {
            case R.id.menuMyPost:
                gotoActivity(MyPostActivity.class);
                break;
            case R.id.menuMyCollect:
                gotoActivity(MyCollectActivity.class);
                break;
            case R.id.menuDynamic:
                gotoActivity(DynamicListActivity.class);
                break;
            case R.id.menuCall:
                // Hands a label and a fixed number to SystemUtil.call.
                SystemUtil.call(mContext, "拨打客服电话-", "12345678900");
                break;
            case R.id.menuFeedback:
                gotoActivity(FeedbackActivity.class);
                break;
            case R.id.menuAuth:
                // The tap needs both a login and a loaded profile. Without a login it opens the
                // login screen, and before the first profile load finishes it does nothing.
                if(!hasLogin()){
                    gotoActivity(LoginActivity.class);
                    return;
                }
                if(userInfo == null){
                    return;
                }
                // Types 1 and 4 open the institution registration screen for a result, types 2 and
                // 3 only show a status toast, and any other type does nothing.
                switch (userInfo.getType()) {
                    case 4:
                        gotoActivityForResult(InstitutionRegistActivity.class, Config.REQUEST_PERSON_INFO);
                        break;
                    case 1:
                        gotoActivityForResult(InstitutionRegistActivity.class, Config.REQUEST_PERSON_INFO);
                        break;
                    case 2:
                        showToast("已认证");
                        break;
                    case 3:
                        showToast("认证中");
                        break;
                }
                break;
            case R.id.menuSettings:
                // REQUEST_QUIT_LOGIN reloads the data through onActivityResult on RESULT_OK.
                gotoActivityForResult(SettingsActivity.class, Config.REQUEST_QUIT_LOGIN);
                break;
        }
    }

    //获取用户信息返回
    public void getUserInfo() {
        // Stops a running pull-to-refresh spinner before returning, so a refresh started while
        // logged out still ends.
        if (!hasLogin()) {
            if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()){
                mSwipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        // The request is asynchronous, so the header changes only when one of the callbacks below
        // runs.
        ApiClient.getApi()
            .getUserInfo()
            .enqueue(new MyCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo info, String msg) {
                    try {
                        // Both callbacks stop the spinner, so a refresh gesture ends once the
                        // request finishes. The null check covers a bound field that has been
                        // cleared.
                        if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()){
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        mUnLoginTip.setVisibility(View.GONE);
                        mNickname.setVisibility(View.VISIBLE);
                        mDesc.setVisibility(View.VISIBLE);
                        // Saves the id and the name to preferences, and the whole profile to
                        // AppContext, besides showing them here.
                        AppContext.getPref().put("uid", info.getId());
                        AppContext.getPref().put("username", info.getUsername());
                        updateUi(info);
                        AppContext.getInstance().setUserInfo(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()){
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Error display is left to the base class's showRequestError, using the
                    // server's code and message.
                    showRequestError(code, errorMsg);
                }
            });
    }

    @Override
    public void onRefresh() {
        // The pull gesture triggers the same request as the logged-in path of initData.
        getUserInfo();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initView, so the registration lasts until onDestroy
        // rather than onDestroyView.
        EventBus.getDefault().unregister(this);
    }
}
