/*
 * Fragment counterpart of the activity base. It reads the login state and user fields from app
 * preferences. It turns request errors with code 420 or 423 into a login prompt and any other
 * error into a toast. gotoLoginTip clears stored user data and logs out of IM while still logged
 * in, then its dialog button calls direct2Login, which subclasses can override.
 */
package com.cyveren.myanhui.ui.base;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.im.IMUtil;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.view.SingleDialog;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends TFragment {
	protected boolean hasLogin() {
		return AppContext.getPref().getBoolean("is_login", false);
	}

	public void gotoLoginTip() {
		if (hasLogin()) {//清理本地用户信息
			AppContext.getPref().clear();
            IMUtil.logout();
		}
		SingleDialog.show(mContext, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				direct2Login();
			}
		});
	}

	protected void direct2Login() {
		Intent i = new Intent(mContext, LoginActivity.class);//回到登录页重新登录
		i.putExtra("reLogin", true);
		startActivity(i);
	}

	protected String getUid(){
		// Falls back to "0" rather than an empty string.
		return AppContext.getPref().getString("uid","0");
	}

	protected String getUserName(){
		return AppContext.getPref().getString("username","");
	}

	/**
	 *  弹出错误提示
	 */
	public void showRequestError(int code,String message){
		if(code==420 ||code==423){//登录提示
			gotoLoginTip();
		}else{
			showToast(message);
		}
		dismissLoadingDialog();
	}
}
