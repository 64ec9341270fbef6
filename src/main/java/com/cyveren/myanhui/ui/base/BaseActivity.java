/*
 * Base for activities that reads the stored login state from app preferences, routes request
 * errors, and reacts to the account being signed in elsewhere. It registers with EventBus in
 * onStart and unregisters in onStop, so onMessageEvent only gets events while the activity is
 * started. Error codes 420 and 423 lead to gotoLoginTip, which wipes local user data and the IM
 * session before offering the login screen. reLogin instead signs in again with the saved phone
 * and password and reconnects IM. onResume and onPause report page start and end to Umeng
 * analytics under the local class name.
 */
package com.cyveren.myanhui.ui.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.entity.EventId;
import com.cyveren.myanhui.entity.MessageEvent;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.im.IMUtil;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.view.SingleDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类
 */
public abstract class BaseActivity extends TActivity {
	/**
	 * Passes an empty string as the uid default, unlike BaseFragment, which passes "0".
	 */
	protected String getUid() {
		return AppContext.getPref().getString("uid", "");
	}

	protected String getUserName(){
		return AppContext.getPref().getString("username", "");
	}

	protected boolean hasLogin() {
		return AppContext.getPref().getBoolean("is_login", false);
	}

	protected String getToken() {
		return AppContext.getPref().getString("token","");
	}

	public void showRequestError(int code, String message) {
		if(code==420||code==423){//未登录
			gotoLoginTip();
		}else{
			showToast(message);
		}
		// The loading dialog is closed in both branches, so callers need not close it after an
		// error.
		dismissLoadingDialog();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The isRegistered check avoids a second register call, which EventBus rejects for a
		// subscriber that is already registered.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		// unregister is wrapped so that an exception there cannot stop super.onStop from running.
		try {
			EventBus.getDefault().unregister(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onStop();
	}

	//EventBus post过来的事件（post 的Object 只有1个 可根据onMessage携带数据）
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Integer eventId) {
		if(eventId==EventId.LOGIN_BY_OTHER.getId()){//被挤你下线了
			SingleDialog.showLoginByOther(mContext, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The first button clears all stored preferences and posts a PersonInfo
					// MessageEvent instead of signing in again.
					AppContext.getPref().clear();
					EventBus.getDefault().post(new MessageEvent("PersonInfo"));
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//重新登录
					reLogin();
				}
			});
		}
	}

	//用本地保存的账号重新登录
	public void reLogin(){
		showLoadingDialog();
		String phone = AppContext.getPref().getString("user_phone", "");
		String pwd = AppContext.getPref().getString("user_pwd", "");
		// Without a saved phone and password there is nothing to sign in with, so stored data is
		// cleared and the login screen opens directly.
		if(TextUtils.isEmpty(phone)||TextUtils.isEmpty(pwd)){
			AppContext.getPref().clear();
			dismissLoadingDialog();
			gotoActivity(LoginActivity.class);
			return;
		}
		// The JPush registration ID is sent along with the login request.
		String uuid =  JPushInterface.getRegistrationID(AppContext.getInstance());
		ApiClient.getApi().loginAccount(phone, pwd, "3", uuid).enqueue(new MyCallback<UserInfo>() {
			@Override
			public void onSuccess(UserInfo data, String message) {
				dismissLoadingDialog();
				// Only the token and the IM token are refreshed, and IM is connected after both
				// are stored.
				AppContext.getPref().put("token", data.getToken());
				AppContext.getPref().put("im_token", data.getImtoken());
                IMUtil.connect(mContext);
			}
            @Override
            public void onFailure(int code, String message) {
                // A failure goes through showRequestError, which also closes the loading dialog
                // opened at the start.
                showRequestError(code, message);
            }
        });
	}

	public void gotoLoginTip() {
		// Local data and the IM session are cleared only if the user is still marked as logged in.
		// The dialog is shown either way.
		if (hasLogin()) {//清理本地用户信息
			AppContext.getPref().clear();
			IMUtil.logout();
		}
		SingleDialog.show(mContext, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(mContext, LoginActivity.class);
				i.putExtra("reLogin", true);
				startActivity(i);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getLocalClassName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getLocalClassName());
		MobclickAgent.onPause(this);
	}
}
