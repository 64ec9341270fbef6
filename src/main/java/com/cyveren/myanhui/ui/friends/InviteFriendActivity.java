/*
 * Offers ways to invite friends: sharing an invite text plus the app link through QQ, WeChat or
 * Weibo, or opening the phone contacts screen. The invite text comes from the server and is cached
 * in preferences under "msg_invite". Each share reads that cache and falls back to
 * Config.TEMPLATE_SEND_SMS when nothing is stored.
 */
package com.cyveren.myanhui.ui.friends;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.judd.trump.widget.commonview.MenuItem;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.ShareUitl;
import com.cyveren.myanhui.ui.base.BaseActivity;

public class InviteFriendActivity extends BaseActivity implements MenuItem.MenuClick {

    @BindView(R.id.menuWechat)
    MenuItem mMenuWechat;
    @BindView(R.id.menuQq)
    MenuItem mMenuQq;
    @BindView(R.id.menuWeibo)
    MenuItem mMenuWeibo;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_invite_friend);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("邀请好友");
        mMenuQq.setMenuClick(this);
        mMenuWechat.setMenuClick(this);
        mMenuWeibo.setMenuClick(this);
        refreshText();
    }

    /**
     * A failed fetch leaves any earlier cached text in place.
     */
    public void refreshText() {
        ApiClient.getApi()
                .getDynamicInviteMsg()
                .enqueue(new MyCallback<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        AppContext.getPref().put("msg_invite", data);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }
                });
    }

    /**
     * The view with id layout1 opens the phone contacts screen; the binding class wires this
     * click.
     */
    @OnClick(R.id.layout1)
    public void bindClick(View v) {
        gotoActivity(PhoneContactActivity.class);
    }

    @Override
    public void click(MenuItem v) {
        // The refresh is asynchronous, so the share just below uses the text stored by an earlier
        // fetch, and the new text serves later shares.
        refreshText();
        switch (v.getId()) {
            case R.id.menuQq:
                ShareUitl.shareQq(mContext, AppContext.getPref().getString("msg_invite", Config.TEMPLATE_SEND_SMS), Config.APP_SHARE_URL);
                break;
            case R.id.menuWechat:
                ShareUitl.shareWechat(mContext, AppContext.getPref().getString("msg_invite", Config.TEMPLATE_SEND_SMS), Config.APP_SHARE_URL);
                break;
            case R.id.menuWeibo:
                ShareUitl.shareWeibo(mContext, AppContext.getPref().getString("msg_invite", Config.TEMPLATE_SEND_SMS), Config.APP_SHARE_URL);
                break;
        }
    }
}
